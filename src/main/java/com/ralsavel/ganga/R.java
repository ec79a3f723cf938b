package com.ralsavel.ganga;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int amber_300 = 0x7f06001b;

    public static int amber_500 = 0x7f06001c;

    public static int amber_700 = 0x7f06001d;

    public static int black = 0x7f060024;

    public static int darken_10 = 0x7f06003e;

    public static int darken_20 = 0x7f06003f;

    public static int darken_30 = 0x7f060040;

    public static int darken_40 = 0x7f060041;

    public static int darken_50 = 0x7f060042;

    public static int darken_60 = 0x7f060043;

    public static int darken_70 = 0x7f060044;

    public static int darken_80 = 0x7f060045;

    public static int darken_90 = 0x7f060046;

    public static int disabled = 0x7f060071;

    public static int ic_launcher_background = 0x7f06007f;

    public static int lighten_10 = 0x7f060080;

    public static int lighten_20 = 0x7f060081;

    public static int lighten_30 = 0x7f060082;

    public static int lighten_40 = 0x7f060083;

    public static int lighten_50 = 0x7f060084;

    public static int lighten_60 = 0x7f060085;

    public static int lighten_70 = 0x7f060086;

    public static int lighten_80 = 0x7f060087;

    public static int lighten_90 = 0x7f060088;

    public static int lime_300 = 0x7f060089;

    public static int lime_500 = 0x7f06008a;

    public static int lime_700 = 0x7f06008b;

    public static int otl_colorWhite = 0x7f06031c;

    public static int otl_lecture_num = 0x7f06031d;

    public static int otl_lecture_num_bg = 0x7f06031e;

    public static int primary = 0x7f06031f;

    public static int primary_dark = 0x7f060320;

    public static int primary_item_bg_color = 0x7f060323;

    public static int primary_item_fg_color = 0x7f060324;

    public static int primary_light = 0x7f060325;

    public static int purple_200 = 0x7f06032c;

    public static int purple_500 = 0x7f06032d;

    public static int purple_700 = 0x7f06032e;

    public static int secondary = 0x7f060331;

    public static int secondary_dark = 0x7f060332;

    public static int secondary_item_bg_color = 0x7f060333;

    public static int secondary_item_fg_color = 0x7f060334;

    public static int secondary_light = 0x7f060335;

    public static int teal_200 = 0x7f060340;

    public static int teal_700 = 0x7f060341;

    public static int white = 0x7f060344;
  }

  public static final class dimen {
    private dimen() {}

    public static int fab_margin = 0x7f0700b3;

    public static int fragment_horizontal_margin = 0x7f0700b7;

    public static int item_transform_image_length = 0x7f0700c2;

    public static int reflow_text_block_horizontal_gap = 0x7f070341;

    public static int reflow_text_block_max_percent = 0x7f070342;

    public static int reflow_text_description_size = 0x7f070343;

    public static int reflow_text_title_size = 0x7f070344;
  }

  public static final class drawable {
    private drawable() {}

    public static int ganga = 0x7f0800ec;

    public static int ic_add_cam = 0x7f0800ef;

    public static int ic_assessment = 0x7f0800f1;

    public static int ic_back = 0x7f0800f2;

    public static int ic_book = 0x7f0800f3;

    public static int ic_close = 0x7f0800fc;

    public static int ic_contact = 0x7f0800fd;

    public static int ic_delete = 0x7f0800fe;

    public static int ic_error = 0x7f0800ff;

    public static int ic_flip = 0x7f080100;

    public static int ic_hamburger = 0x7f080101;

    public static int ic_help = 0x7f080102;

    public static int ic_home = 0x7f080103;

    public static int ic_info = 0x7f080104;

    public static int ic_launcher_background = 0x7f080106;

    public static int ic_launcher_foreground = 0x7f080107;

    public static int ic_notify = 0x7f08010f;

    public static int ic_record = 0x7f080110;

    public static int ic_settings = 0x7f080112;

    public static int ic_splash_logo = 0x7f080113;

    public static int ic_stop = 0x7f080114;

    public static int ic_study = 0x7f080115;

    public static int ic_upload = 0x7f080116;

    public static int ic_video_file = 0x7f080117;

    public static int ic_video_setting = 0x7f080118;

    public static int noti_icon = 0x7f080156;

    public static int otl_black_board_frame_bg = 0x7f080164;

    public static int otl_btn_backward = 0x7f080165;

    public static int otl_btn_forward = 0x7f080166;

    public static int otl_btn_next = 0x7f080167;

    public static int otl_btn_pause = 0x7f080168;

    public static int otl_btn_play = 0x7f080169;

    public static int otl_btn_playlist = 0x7f08016a;

    public static int otl_btn_previous = 0x7f08016b;

    public static int otl_img_btn_backward = 0x7f08016c;

    public static int otl_img_btn_backward_pressed = 0x7f08016d;

    public static int otl_img_btn_forward = 0x7f08016e;

    public static int otl_img_btn_forward_pressed = 0x7f08016f;

    public static int otl_img_btn_next = 0x7f080170;

    public static int otl_img_btn_next_pressed = 0x7f080171;

    public static int otl_img_btn_pause = 0x7f080172;

    public static int otl_img_btn_pause_pressed = 0x7f080173;

    public static int otl_img_btn_play = 0x7f080174;

    public static int otl_img_btn_play_pressed = 0x7f080175;

    public static int otl_img_btn_playlist = 0x7f080176;

    public static int otl_img_btn_playlist_pressed = 0x7f080177;

    public static int otl_img_btn_previous = 0x7f080178;

    public static int otl_img_btn_previous_pressed = 0x7f080179;

    public static int otl_img_seekbar_bg = 0x7f08017a;

    public static int otl_img_seekbar_progress_blue = 0x7f08017b;

    public static int otl_lecture_play_back = 0x7f08017c;

    public static int otl_left_control = 0x7f08017d;

    public static int otl_pointer_stick_tool_cursor = 0x7f08017e;

    public static int otl_pop_blinker1_tool_cursor = 0x7f08017f;

    public static int otl_pop_blinker2_tool_cursor = 0x7f080180;

    public static int otl_pop_blinker3_tool_cursor = 0x7f080181;

    public static int otl_right_control = 0x7f080182;

    public static int otl_seek_handler = 0x7f080183;

    public static int otl_seekbar_progress = 0x7f080184;

    public static int otl_seekbar_progress_bg = 0x7f080185;

    public static int otl_speed_minus = 0x7f080186;

    public static int otl_speed_plus = 0x7f080187;

    public static int otl_thumb = 0x7f080188;

    public static int otl_txt_box = 0x7f080189;

    public static int otl_volume_minus = 0x7f08018a;

    public static int otl_volume_plus = 0x7f08018b;

    public static int otl_white_board_frame_bg = 0x7f08018c;

    public static int otl_white_note_frame_bg = 0x7f08018d;

    public static int otl_zoom_minus = 0x7f08018e;

    public static int otl_zoom_plus = 0x7f08018f;

    public static int primary_item_bg_color_portable = 0x7f080190;

    public static int round_white_background = 0x7f080191;

    public static int spalsh = 0x7f080192;

    public static int verified_user = 0x7f080196;
  }

  public static final class font {
    private font() {}

    public static int noto_sans_kr = 0x7f090000;

    public static int noto_sans_kr_semibold = 0x7f090001;
  }

  public static final class id {
    private id() {}

    public static int ButtonPlayStop = 0x7f0a0003;

    public static int activity_container = 0x7f0a0048;

    public static int appNameTextView = 0x7f0a0056;

    public static int app_bar_main = 0x7f0a0057;

    public static int appbarLayout = 0x7f0a0058;

    public static int btnBackward = 0x7f0a006d;

    public static int btnClose = 0x7f0a006e;

    public static int btnForward = 0x7f0a006f;

    public static int btnNext = 0x7f0a0070;

    public static int btnPlaylist = 0x7f0a0071;

    public static int btnPrevious = 0x7f0a0072;

    public static int btnRecord = 0x7f0a0073;

    public static int btnSwitchCamera = 0x7f0a0074;

    public static int close = 0x7f0a008a;

    public static int content_main = 0x7f0a0094;

    public static int coordinator_layout = 0x7f0a0098;

    public static int copyrightTextView = 0x7f0a0099;

    public static int displayLectureControl = 0x7f0a00b6;

    public static int drawerCloseButton = 0x7f0a00bf;

    public static int drawerUserId = 0x7f0a00c0;

    public static int drawerUserName = 0x7f0a00c1;

    public static int drawer_layout = 0x7f0a00c2;

    public static int errorMessageTextView = 0x7f0a00d1;

    public static int errorNameView = 0x7f0a00d2;

    public static int exo_speed = 0x7f0a0100;

    public static int guest_menugroup_assessment = 0x7f0a0129;

    public static int guest_menugroup_settings = 0x7f0a012a;

    public static int imageView = 0x7f0a013a;

    public static int layoutPlayer = 0x7f0a0148;

    public static int lecturePlayerCloseButton = 0x7f0a0149;

    public static int lectureView = 0x7f0a014a;

    public static int linearLayoutPlayControl = 0x7f0a0152;

    public static int llRecordingTimeBlock = 0x7f0a0155;

    public static int llVideoContainer = 0x7f0a0156;

    public static int loadingOverlay = 0x7f0a0157;

    public static int logoImageView = 0x7f0a0159;

    public static int mobile_navigation = 0x7f0a0178;

    public static int nav_error_info = 0x7f0a0199;

    public static int nav_guest_about = 0x7f0a019a;

    public static int nav_guest_freshman_assessment = 0x7f0a019b;

    public static int nav_guest_help = 0x7f0a019c;

    public static int nav_guest_login = 0x7f0a019d;

    public static int nav_guest_session_expire = 0x7f0a019e;

    public static int nav_guest_settings = 0x7f0a019f;

    public static int nav_host_fragment_content_main = 0x7f0a01a1;

    public static int nav_settings = 0x7f0a01a2;

    public static int nav_student_about = 0x7f0a01a3;

    public static int nav_student_examstudy = 0x7f0a01a4;

    public static int nav_student_extern_prestudy_record = 0x7f0a01a5;

    public static int nav_student_help = 0x7f0a01a6;

    public static int nav_student_home = 0x7f0a01a7;

    public static int nav_student_notify = 0x7f0a01a8;

    public static int nav_student_ot = 0x7f0a01a9;

    public static int nav_student_settings = 0x7f0a01aa;

    public static int nav_student_workbook_study = 0x7f0a01ab;

    public static int nav_tutor_about = 0x7f0a01ac;

    public static int nav_tutor_codestudy = 0x7f0a01ad;

    public static int nav_tutor_examstudy = 0x7f0a01ae;

    public static int nav_tutor_help = 0x7f0a01af;

    public static int nav_tutor_home = 0x7f0a01b0;

    public static int nav_tutor_notify = 0x7f0a01b1;

    public static int nav_tutor_prestudy = 0x7f0a01b2;

    public static int nav_tutor_settings = 0x7f0a01b3;

    public static int nav_view = 0x7f0a01b4;

    public static int player_footer_bg = 0x7f0a01e9;

    public static int player_view = 0x7f0a01ea;

    public static int previewView = 0x7f0a01ef;

    public static int progressBar = 0x7f0a01f0;

    public static int progressGroup = 0x7f0a01f1;

    public static int progressText = 0x7f0a01f2;

    public static int realtiveLayoutSpeedStatus = 0x7f0a01f7;

    public static int realtiveLayoutVolumeStatus = 0x7f0a01f8;

    public static int realtiveLayoutZoomStatus = 0x7f0a01f9;

    public static int relativeLayoutPlayControlbar = 0x7f0a01fb;

    public static int scrollButton = 0x7f0a020b;

    public static int scrollView = 0x7f0a020e;

    public static int seekBar = 0x7f0a021a;

    public static int speedMinusButton = 0x7f0a0231;

    public static int speedPlusButton = 0x7f0a0232;

    public static int student_menugroup_settings = 0x7f0a0247;

    public static int student_menugroup_study = 0x7f0a0248;

    public static int suggestTextView = 0x7f0a024b;

    public static int textVIewLectureNo = 0x7f0a0263;

    public static int textViewCurrent = 0x7f0a0264;

    public static int textViewRemain = 0x7f0a0265;

    public static int timerDisplay = 0x7f0a0271;

    public static int toolbar = 0x7f0a0276;

    public static int tutor_menugroup_settings = 0x7f0a0285;

    public static int tutor_menugroup_study = 0x7f0a0286;

    public static int tvAddNewRecordFile = 0x7f0a0287;

    public static int tvCountdown = 0x7f0a0288;

    public static int tvDeleteCurrentFile = 0x7f0a0289;

    public static int tvEmptyFiles = 0x7f0a028a;

    public static int tvRecordedVideos = 0x7f0a028b;

    public static int tvRecordingTime = 0x7f0a028c;

    public static int tvRemainTime = 0x7f0a028d;

    public static int tvSpeedStatus = 0x7f0a028e;

    public static int tvTitle = 0x7f0a028f;

    public static int tvUploadCurrentFile = 0x7f0a0290;

    public static int tvVolumeStatus = 0x7f0a0291;

    public static int tvZoomStatus = 0x7f0a0292;

    public static int versionTextView = 0x7f0a0298;

    public static int volumeMinusButton = 0x7f0a02a4;

    public static int volumePlusButton = 0x7f0a02a5;

    public static int webView = 0x7f0a02a6;

    public static int zoomMinusButton = 0x7f0a02b3;

    public static int zoomPlusButton = 0x7f0a02b4;
  }

  public static final class layout {
    private layout() {}

    public static int activity_lecture_download = 0x7f0d001c;

    public static int activity_lecture_player = 0x7f0d001d;

    public static int activity_main = 0x7f0d001e;

    public static int activity_prestudy_recorded_files = 0x7f0d001f;

    public static int activity_prestudy_recorder = 0x7f0d0020;

    public static int activity_video_player = 0x7f0d0021;

    public static int app_bar_main = 0x7f0d0022;

    public static int content_main = 0x7f0d0023;

    public static int custom_exo_player_control_view = 0x7f0d0025;

    public static int fragment_about = 0x7f0d003f;

    public static int fragment_error_info = 0x7f0d0040;

    public static int fragment_webview = 0x7f0d0041;

    public static int nav_header_main = 0x7f0d0077;
  }

  public static final class menu {
    private menu() {}

    public static int menu_guest = 0x7f0f0000;

    public static int menu_student = 0x7f0f0001;

    public static int menu_student_ot = 0x7f0f0002;

    public static int menu_tutor = 0x7f0f0003;

    public static int overflow = 0x7f0f0004;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f100000;

    public static int ic_launcher_background = 0x7f100001;

    public static int ic_launcher_foreground = 0x7f100002;

    public static int ic_launcher_monochrome = 0x7f100003;

    public static int ic_launcher_round = 0x7f100004;
  }

  public static final class navigation {
    private navigation() {}

    public static int mobile_navigation = 0x7f110000;
  }

  public static final class string {
    private string() {}

    public static int default_web_client_id = 0x7f140047;

    public static int about = 0x7f14001b;

    public static int action_settings = 0x7f14001c;

    public static int add_new_record_file = 0x7f14001d;

    public static int app_name = 0x7f14001f;

    public static int backward = 0x7f140022;

    public static int close = 0x7f140034;

    public static int delete_current_file = 0x7f140049;

    public static int descript_close_button = 0x7f14004a;

    public static int descript_common = 0x7f14004b;

    public static int empty_recorded_files = 0x7f14004d;

    public static int extern_prestudy_record = 0x7f140085;

    public static int firebase_database_url = 0x7f140089;

    public static int forward = 0x7f14008a;

    public static int gcm_defaultSenderId = 0x7f14008b;

    public static int google_api_key = 0x7f14008c;

    public static int google_app_id = 0x7f14008d;

    public static int google_crash_reporting_api_key = 0x7f14008e;

    public static int google_storage_bucket = 0x7f14008f;

    public static int guest_menu_freshman_assessment = 0x7f140090;

    public static int guest_menu_help = 0x7f140091;

    public static int guest_menu_login = 0x7f140092;

    public static int guest_menu_settings = 0x7f140093;

    public static int guest_menugroup_assessment = 0x7f140094;

    public static int guest_menugroup_settings = 0x7f140095;

    public static int nav_header_desc = 0x7f140108;

    public static int nav_header_subtitle = 0x7f140109;

    public static int nav_header_title = 0x7f14010a;

    public static int navigation_drawer_close = 0x7f14010b;

    public static int navigation_drawer_open = 0x7f14010c;

    public static int next = 0x7f14010d;

    public static int play = 0x7f140113;

    public static int play_speed_name = 0x7f140114;

    public static int playlist = 0x7f140115;

    public static int previous = 0x7f140116;

    public static int progress_info = 0x7f140117;

    public static int project_id = 0x7f140118;

    public static int recorded_files = 0x7f140119;

    public static int scroll_off = 0x7f14011a;

    public static int scroll_on = 0x7f14011b;

    public static int speed_start_value = 0x7f140122;

    public static int speedminus = 0x7f140123;

    public static int speedplus = 0x7f140124;

    public static int student_menu_examstudy = 0x7f140126;

    public static int student_menu_help = 0x7f140127;

    public static int student_menu_home = 0x7f140128;

    public static int student_menu_notify = 0x7f140129;

    public static int student_menu_ot = 0x7f14012a;

    public static int student_menu_settings = 0x7f14012b;

    public static int student_menu_workbook_study = 0x7f14012c;

    public static int student_menugroup_settings = 0x7f14012d;

    public static int student_menugroup_study = 0x7f14012e;

    public static int terminate = 0x7f14012f;

    public static int tutor_menu_codestudy = 0x7f140130;

    public static int tutor_menu_examstudy = 0x7f140131;

    public static int tutor_menu_help = 0x7f140132;

    public static int tutor_menu_home = 0x7f140133;

    public static int tutor_menu_notify = 0x7f140134;

    public static int tutor_menu_prestudy = 0x7f140135;

    public static int tutor_menu_settings = 0x7f140136;

    public static int tutor_menugroup_settings = 0x7f140137;

    public static int tutor_menugroup_study = 0x7f140138;

    public static int upload_video = 0x7f140139;

    public static int volume_start_value = 0x7f14013a;

    public static int volumeminus = 0x7f14013b;

    public static int volumeplus = 0x7f14013c;

    public static int zoom_start_value = 0x7f14013d;

    public static int zoomminus = 0x7f14013e;

    public static int zoomplus = 0x7f14013f;
  }

  public static final class style {
    private style() {}

    public static int GangA_App_Splash = 0x7f150149;

    public static int TextAppearance_GangA_Menu = 0x7f1501fb;

    public static int Theme_App_Fullscreen = 0x7f150234;

    public static int Theme_GangA = 0x7f150251;

    public static int Theme_GangA_AppBarOverlay = 0x7f150252;

    public static int Theme_GangA_NoActionBar = 0x7f150253;

    public static int Theme_GangA_PopupOverlay = 0x7f150254;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f170000;

    public static int data_extraction_rules = 0x7f170001;
  }
}

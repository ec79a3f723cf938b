/*
 * Plays a lecture one page at a time: each page's sound file runs through OTLLectureAudioManager
 * while its drawing data is replayed by OTLLectureDrawingManager onto OTLLectureView. During
 * playback a main-looper Runnable runs every 72 ms. It reads the audio's current frame, advances
 * the drawing to that frame, redraws and moves the seek bar, whose progress counts frames. Jumps,
 * page changes and seek-bar drags all stop playback, move the audio, rebuild the drawing up to the
 * target frame through the shared OTLLecturePacketPlayResult, and then optionally restart.
 * Settings, playing state and the furthest frame reached live in OTLLectureInfo, and the
 * preference helpers persist volume, speed, zoom, auto-scroll and the stop position. readyUI must
 * run before initLecture and loadOTLFile because it creates the views and managers they use.
 */
package com.ralsavel.ganga.ui.common.otlplayer

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ToggleButton

import androidx.appcompat.app.AppCompatActivity

import com.ralsavel.ganga.R
import com.ralsavel.ganga.data.lecture.LectureSkipModeEo
import com.ralsavel.ganga.data.lecture.LectureSpeedModeEo
import com.ralsavel.ganga.data.system.AppEnvSto
import com.ralsavel.ganga.data.user.UserLevelEo
import com.ralsavel.ganga.util.confirmMessage
import com.ralsavel.ganga.util.showToast

import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 강의 플레이어 Activity
 */
class OTLLecturePlayerActivity : AppCompatActivity(), SeekBar.OnSeekBarChangeListener {

    // XML elements
    private lateinit var tvLectureNo: TextView
    private lateinit var btnPlayStop: ImageButton
    private lateinit var btnForward: ImageButton
    private lateinit var btnBackward: ImageButton
    private lateinit var btnNext: ImageButton
    private lateinit var btnPrevious: ImageButton
    private lateinit var btnPlaylist: ImageButton
    private lateinit var btnZoomMinus: ImageButton
    private lateinit var btnZoomPlus: ImageButton
    private lateinit var btnVolumeMinus: ImageButton
    private lateinit var btnVolumePlus: ImageButton
    private lateinit var btnSpeedMinus: ImageButton
    private lateinit var btnSpeedPlus: ImageButton
    private lateinit var btnPlayerClose: ImageButton
    /**
     * The checked state mirrors the auto-scroll preference. During a zoom pinch it stays checked
     * while the runtime auto-scroll is switched off.
     */
    private lateinit var btnAutoScroll: ToggleButton
    private lateinit var tvZoomStatus: TextView
    private lateinit var tvSpeedStatus: TextView
    private lateinit var tvVolumeStatus: TextView
    private lateinit var tvCurrent: TextView
    private lateinit var tvRemain: TextView
    /**
     * Hidden and shown together with rlPlayControlBlock by the single-tap handler.
     */
    private lateinit var flControllerLayer: FrameLayout
    private lateinit var rlPlayControlBlock: RelativeLayout
    /**
     * Its isShown() decides whether a single tap hides or shows the controls.
     */
    private lateinit var rlPlayControlToolbar: RelativeLayout
    private lateinit var llPlayTimeBlock: LinearLayout
    /**
     * Progress and max are frame numbers, with max set to the page's total frame count. Each
     * progress change refreshes the elapsed and remaining time labels through onProgressChanged.
     */
    private lateinit var sbPlayTimeLine: SeekBar
    private lateinit var lectureView: OTLLectureView

    // Audio controller
    private lateinit var audioManager: OTLLectureAudioManager

    // Drawing controller
    private lateinit var drawingManager: OTLLectureDrawingManager

    // Telephony
    private lateinit var tm: TelephonyManager
    // Unregisters the call listener that setPhoneCallListener registered; run at destroy
    private var unregisterCallListener: (() -> Unit)? = null

    // Property value
    private var lectureKey: Long = 0

    // Packet Play Result
    private lateinit var savePacketPlayResult: OTLLecturePacketPlayResult

    // Flag value
    private var savePlayingStatus: Boolean = false
    /**
     * At most one fractional digit and no trailing zero, so 1.5 prints as "1.5" and 2.0 prints as
     * "2".
     */
    private val decimalFormat = DecimalFormat("#.#")

    // Video Listener
    private val nullOnTouchListener = View.OnTouchListener { v, event -> true }

    // Handler
    private val tickTimerHandler = Handler(Looper.getMainLooper())

    // 별필 그리기 등의 출력간격
    private val TIMER_DELAY_MILLISECONDS: Long = 72

    /**
     * The zoom captured when a zoom pinch starts. Move and end events scale from it, so
     * changeScale 1.2 on a starting 150 gives 180 rather than compounding on every move event.
     */
    private var saveZoom: Int = 0

    /**
     * Order matters here. lectureKey is read before readyUI shows it, readyUI creates the views
     * and both managers, and only then can initLecture and loadOTLFile use them. A missing extra
     * yields 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Screen On
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // LectureKey
        lectureKey = intent.getLongExtra("lectureKey", 0)

        // UI 준비
        readyUI()

        // Full Screen Mode
        enableImmersiveMode()

        initLecture()
        // Loads the lecture and its first page, then either autoplays or restores the saved stop
        // position.
        loadOTLFile()
    }

    /**
     * On API 30 and later, the insets controller hides the system bars and a swipe shows them
     * briefly. If the controller is null, nothing is hidden. Older versions use the sticky
     * immersive flags, whose layout flags let content extend under the bars.
     */
    private fun enableImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller = window.insetsController
            if (controller != null) {
                controller.hide(WindowInsets.Type.systemBars())
                controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }

    }

    /**
     * Stopping pauses audio, cancels the pending tick and saves the current page and frame as the
     * resume position. onStop and onDestroy repeat this and save the position again.
     */
    override fun onPause() {
        stopLecturePlaying()
        super.onPause()
    }

    override fun onStop() {
        stopLecturePlaying()
        super.onStop()
    }

    /**
     * stopLecturePlaying reads the audio frame to save the resume position, so it must run before
     * the audio is unloaded and the player released below.
     */
    override fun onDestroy() {
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        stopLecturePlaying()
        clearLecture()
        OTLLectureInfo.clearGlobalResource()

        // MediaPlayer 해제
        audioManager.unloadAudio()
        audioManager.releasePlayer()

        // 전화벨 수신 대기 해제
        unregisterCallListener?.invoke()

        // Hands the layoutPlayer view tree to OTLViewUnbindHelper once the audio and the call
        // listener are released.
        OTLViewUnbindHelper.unbindReferences(this, R.id.layoutPlayer)

        // The single-tap listener touches this activity's views, so it is detached. The pinch
        // listeners set in readyUI are left as they are.
        lectureView.setOnOTLLectureViewSingleTapUpListener(null)

        System.gc()
        super.onDestroy()
    }

    /**
     * Prepares session state before any page loads: the stop-ask flag, the skip and speed modes
     * copied from AppEnvSto, a reset furthest-frame counter, the seek-bar and call listeners, and
     * the global material images (cleared, then loaded).
     */
    private fun initLecture() {

        // 강의정지 요청유무 설정
        OTLLectureInfo.lectureAskStop = checkLectureAsk()

        // 스킵 및 속도 모드 설정
        OTLLectureInfo.lectureSkipMode = AppEnvSto.lectureSkipMode
        OTLLectureInfo.lectureSpeedMode = AppEnvSto.lectureSpeedMode

        // lectureFrameNo holds the furthest frame reached and only increases inside the tick.
        // Starting at 0 means restricted forward seeks in this session can't pass frames not yet
        // played in it.
        OTLLectureInfo.lectureFrameNo = 0

        // The activity itself receives the timeline seek-bar events through onProgressChanged,
        // onStartTrackingTouch and onStopTrackingTouch.
        sbPlayTimeLine.setOnSeekBarChangeListener(this)

        // 플레이어 컨트롤 블럭, 클릭 수신 해제
        rlPlayControlBlock.setOnTouchListener(nullOnTouchListener)
        // Each listener returns true and so consumes touches on the control areas. Those touches
        // are not passed on to views beneath these areas.
        llPlayTimeBlock.setOnTouchListener(nullOnTouchListener)
        rlPlayControlToolbar.setOnTouchListener(nullOnTouchListener)

        // 전화수신 대기
        setPhoneCallListener()

        // Material Image 데이터 초기화
        OTLLectureInfo.clearGlobalResource()

        // Material Image 로딩
        OTLLectureInfo.loadGlobalResource(this)

    }

    /**
     * Also runs from the replay choice at the end of the lecture, after the stop position has been
     * reset to page 0, frame 0.
     */
    private fun loadOTLFile() {
        clearLecture()
        loadLecture()

        // With a single page, the page list and previous/next buttons are hidden. INVISIBLE keeps
        // their layout space.
        if (OTLLectureInfo.getPageCount() == 1) {
            btnPlaylist.visibility = View.INVISIBLE
            btnPrevious.visibility = View.INVISIBLE
            btnNext.visibility = View.INVISIBLE
        }

        // Page 0 is loaded first even when a saved position on a later page follows. gotoPage then
        // clears it and loads the saved page.
        clearLecturePage()
        loadLecturePage(0)

        // These restore the saved settings without writing the preferences back. The set* variants
        // are used for user changes.
        getPlayingVolume()
        getPlayingSpeed()
        getPlayingZoom()
        getAutoScrollStatus()

        // 다운로드 화면에서 시작
        val isFirstStart = OTLLectureInfo.isStartedByDownloadActivity

        // The flag is consumed here, so later calls such as the end-of-lecture replay take the
        // resume branch instead of autoplaying.
        OTLLectureInfo.isStartedByDownloadActivity = false

        if(isFirstStart){
            playLecturePlaying(true)
        }
        else {
            // 이전에 정지한 위치가 있으면 해당 위치로 이동
            val prefStopPage: Int = OTLLectureInfo.getPrefStopPageIndex(this)
            val prefStopFrameNo: Int = OTLLectureInfo.getPrefStopFrameNo(this)

            // A value of -1 in either preference means no saved position. With both present, the
            // page and frame are restored without starting playback, so a resumed lecture waits
            // for the play button.
            if (prefStopPage != -1 && prefStopFrameNo != -1) {
                gotoPage(prefStopPage, false, true)
                gotoLectureFrameNo(prefStopFrameNo, false, true)
            }
        }
    }

    /**
     * Returns false when AppEnvSto holds a no-ask date no more than 7 days back, and true
     * otherwise. A blank value, the string "null", or an unparseable date also gives true. For
     * example, a date 8 days back gives diffDays 8 and true, while 7 days back gives false.
     */
    fun checkLectureAsk(): Boolean {
        var isLectureAsk = true

        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.KOREA)
        val currentDateString = simpleDateFormat.format(Date())

        val lastAskDateString: String = AppEnvSto.lectureNoAskRequestDate

        if (lastAskDateString.isBlank() == false && lastAskDateString != "null") {
            // 현재 date
            var currentDate: Date? = null
            var lastAskDate: Date? = null

            try {
                lastAskDate = simpleDateFormat.parse(lastAskDateString)
                // Today's date is formatted and then parsed back, so both dates sit at midnight
                // and the difference counts whole days rather than elapsed hours.
                currentDate = simpleDateFormat.parse(currentDateString)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            if (lastAskDate != null && currentDate != null) {
                // 마지막 요청 날짜와의 날짜 차이
                val diff = currentDate.time - lastAskDate.time
                // Milliseconds are divided by 86,400,000 and truncated. A stored date in the
                // future gives a negative value, which also counts as within 7 days.
                val diffDays = diff / (24 * 60 * 60 * 1000)

                if (diffDays <= 7) {
                    isLectureAsk = false
                }
            }
        }

        return isLectureAsk
    }

    //전화벨 수신 대기
    private fun setPhoneCallListener() {
        // Registers only when READ_PHONE_STATE is not denied. Otherwise unregisterCallListener
        // stays null and onDestroy skips it.
        if (checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED) {
            try {
                // API 31 and later uses a TelephonyCallback on the main executor, and older
                // versions use PhoneStateListener. Both react only to ringing, which stops
                // playback and saves the position, and each stores its matching unregister lambda.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                {
                    tm = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
                    val callback = object : TelephonyCallback(),
                        TelephonyCallback.CallStateListener {
                        override fun onCallStateChanged(state: Int) {
                            when (state) {
                                TelephonyManager.CALL_STATE_RINGING -> stopLecturePlaying()
                            }
                        }
                    }
                    tm.registerTelephonyCallback(mainExecutor, callback)
                    unregisterCallListener = { tm.unregisterTelephonyCallback(callback) }
                }
                else
                {
                    tm = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
                    val listener = object : PhoneStateListener() {
                        @Deprecated("Deprecated in Java")
                        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
                            when (state) {
                                TelephonyManager.CALL_STATE_IDLE -> {
                                }
                                TelephonyManager.CALL_STATE_OFFHOOK -> {}
                                TelephonyManager.CALL_STATE_RINGING -> {
                                    this@OTLLecturePlayerActivity.stopLecturePlaying()
                                }
                                else -> {}
                            }
                        }
                    }
                    tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
                    unregisterCallListener = { tm.listen(listener, PhoneStateListener.LISTEN_NONE) }
                }
            } catch (e: Exception) {
                // Exceptions and errors thrown while registering are printed and swallowed. In
                // that case no unregister lambda is set.
                e.printStackTrace();
            } catch (e: Error) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Inflates the layout and binds the views, then creates the packet result, the audio manager
     * with its player initialised, and the drawing manager. lectureView.init receives the same
     * drawing manager that the tick and seek paths later update.
     */
    private fun readyUI() {
        setContentView(R.layout.activity_lecture_player)

        tvLectureNo = findViewById(R.id.textVIewLectureNo)

        btnPlayStop = findViewById(R.id.ButtonPlayStop)
        btnForward = findViewById(R.id.btnForward)
        btnBackward = findViewById(R.id.btnBackward)
        btnNext = findViewById(R.id.btnNext)
        btnPrevious = findViewById(R.id.btnPrevious)
        btnPlaylist = findViewById(R.id.btnPlaylist)
        btnZoomMinus = findViewById(R.id.zoomMinusButton)
        btnZoomPlus = findViewById(R.id.zoomPlusButton)
        btnVolumeMinus = findViewById(R.id.volumeMinusButton)
        btnVolumePlus = findViewById(R.id.volumePlusButton)
        btnSpeedMinus = findViewById(R.id.speedMinusButton)
        btnSpeedPlus = findViewById(R.id.speedPlusButton)
        btnPlayerClose = findViewById(R.id.lecturePlayerCloseButton)
        tvZoomStatus = findViewById(R.id.tvZoomStatus)
        tvSpeedStatus = findViewById(R.id.tvSpeedStatus)
        tvVolumeStatus = findViewById(R.id.tvVolumeStatus)
        tvCurrent = findViewById(R.id.textViewCurrent)
        tvRemain = findViewById(R.id.textViewRemain)
        flControllerLayer = findViewById(R.id.displayLectureControl)
        rlPlayControlBlock = findViewById(R.id.relativeLayoutPlayControlbar)
        rlPlayControlToolbar = findViewById(R.id.player_footer_bg)
        llPlayTimeBlock = findViewById(R.id.timerDisplay)
        sbPlayTimeLine = findViewById(R.id.seekBar)
        btnAutoScroll = findViewById(R.id.scrollButton)
        lectureView = findViewById(R.id.lectureView)

        // lectureKey was read in onCreate before this call, so the label shows it.
        tvLectureNo.setText("강의번호: " + lectureKey)

        initClickListener()

        // Packet 재생 결과 Class
        savePacketPlayResult = OTLLecturePacketPlayResult()

        // 오디오 파일 준비
        audioManager = OTLLectureAudioManager(this)
        audioManager.initPlayer()

        // LectureView 설정 및 초기화
        drawingManager = OTLLectureDrawingManager()
        lectureView.init(baseContext, drawingManager)

        // Set Listener
        lectureView.setOnOTLLectureViewSingleTapUpListener(lectureViewOnSingleTapUpListener)
        // TOUCH_MODE_ZOOM drives zoom, TOUCH_MODE_LEFT_CONTROL drives speed and
        // TOUCH_MODE_RIGHT_CONTROL drives volume in the handlers below.
        lectureView.setOnOTLLectureViewPinchZoomStartListener(lectureViewOnPinchZoomStartListener)
        lectureView.setOnOTLLectureViewPinchZoomMoveListener(lectureViewOnPinchZoomMoveListener)
        lectureView.setOnOTLLectureViewPinchZoomEndListener(lectureViewOnPinchZoomEndListener)
    }

    private fun setFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller = window.insetsController
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars());
                controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    /**
     * Previous, the page list and backward apply no skip check. Next, forward and seek-bar drags
     * apply the skip rule unless the lecture type is "A" or the user is a tutor.
     */
    private fun initClickListener() {
        // 재생 / 재생일시정지
        btnPlayStop.setOnClickListener {
            // Starting from this button always hides the toolbar.
            if (OTLLectureInfo.isPlaying) {
                stopLecturePlaying()
            } else {
                playLecturePlaying(true)
            }
        }

        // 자동 스크롤 켜기 / 끄기
        btnAutoScroll.setOnClickListener { setAutoScrollStatus(btnAutoScroll.isChecked) }

        // 이전
        btnPrevious.setOnClickListener {
            prevPage(OTLLectureInfo.isPlaying)
        }

        // 다음
        btnNext.setOnClickListener {
            // Type "A" lectures and tutors can always go to the next page. Others are blocked only
            // when AppEnvSto's skip mode is CAN_NOT_SKIP, and this check does not consider the
            // furthest frame reached.
            if (OTLLectureInfo.lectureType == "A" || AppEnvSto.userLevel == UserLevelEo.TUTOR) {
                nextPage(OTLLectureInfo.isPlaying)
            } else {
                if (AppEnvSto.lectureSkipMode == LectureSkipModeEo.CAN_NOT_SKIP) {
                    showToast("강의 Skip 기능이 제한되어 있습니다.")
                } else {
                    nextPage(OTLLectureInfo.isPlaying)
                }
            }
        }

        // Forward
        btnForward.setOnClickListener {
            forward()
        }

        // Backward
        btnBackward.setOnClickListener {
            backward()
        }

        // Page list
        btnPlaylist.setOnClickListener {
            // Builds one "N페이지" label per page. The clicked position `which` is zero-based and
            // matches gotoPage's index, so with 3 pages, choosing "2페이지" passes 1.
            val pageCount: Int = OTLLectureInfo.getPageCount()
            val cs = arrayOfNulls<CharSequence>(pageCount)

            for (i in 0 until pageCount) {
                cs[i] = (i + 1).toString() + "페이지"
            }

            val builder = AlertDialog.Builder(this)
            builder.setTitle("페이지 선택")
            builder.setItems(cs) { dialog, which ->
                gotoPage(which, OTLLectureInfo.isPlaying, false)
            }

            val dialog = builder.create()
            dialog.show()
        }

        // Zoom minus
        btnZoomMinus.setOnClickListener(View.OnClickListener { v: View? ->
            var zoom: Int = OTLLectureInfo.zoom
            // Steps down one ZOOM_UNIT only while above ZOOM_MIN. Passing true re-centres the view
            // on the lecture point at the new scale.
            if (zoom > OTLLectureInfo.ZOOM_MIN) {
                zoom -= OTLLectureInfo.ZOOM_UNIT
                setPlayingZoom(zoom, true)
            }
        })

        // Zoom plus
        btnZoomPlus.setOnClickListener(View.OnClickListener { v: View? ->
            var zoom: Int = OTLLectureInfo.zoom
            if (zoom < OTLLectureInfo.ZOOM_MAX) {
                zoom += OTLLectureInfo.ZOOM_UNIT
                setPlayingZoom(zoom, true)
            }
        })

        // Volume minus
        btnVolumeMinus.setOnClickListener(View.OnClickListener { v: View? ->
            var volume: Int = OTLLectureInfo.volume
            // Steps by VOLUME_UNIT and clamps, so a step from just above VOLUME_MIN lands exactly
            // on VOLUME_MIN. The plus button mirrors this against VOLUME_MAX.
            if (volume > OTLLectureInfo.VOLUME_MIN) {
                volume -= OTLLectureInfo.VOLUME_UNIT
                if (volume < OTLLectureInfo.VOLUME_MIN) {
                    volume = OTLLectureInfo.VOLUME_MIN
                }

                setPlayingVolume(volume)
            }
        })

        // Volume plus
        btnVolumePlus.setOnClickListener(View.OnClickListener { v: View? ->
            var volume: Int = OTLLectureInfo.volume
            if (volume < OTLLectureInfo.VOLUME_MAX) {
                volume += OTLLectureInfo.VOLUME_UNIT
                if (volume > OTLLectureInfo.VOLUME_MAX) {
                    volume = OTLLectureInfo.VOLUME_MAX
                }

                setPlayingVolume(volume)
            }
        })

        // Speed minus
        btnSpeedMinus.setOnClickListener(View.OnClickListener { v: View? ->
            var speed: Int = OTLLectureInfo.speed
            // Speed steps are gated by the current value against SPEED_MIN and SPEED_MAX but are
            // not clamped afterwards.
            if (speed > OTLLectureInfo.SPEED_MIN) {
                speed -= OTLLectureInfo.SPEED_UNIT
                setPlayingSpeed(speed)
            }
        })

        // Speed plus
        btnSpeedPlus.setOnClickListener(View.OnClickListener { v: View? ->
            var speed: Int = OTLLectureInfo.speed
            if (speed < OTLLectureInfo.SPEED_MAX) {
                speed += OTLLectureInfo.SPEED_UNIT

                // Under CAN_NOT_SPEED, the plus button refuses any step that would go above 130,
                // so from 130 a further press does nothing. The minus button has no such check.
                if (AppEnvSto.lectureSpeedMode == LectureSpeedModeEo.CAN_NOT_SPEED && speed > 130) {
                    return@OnClickListener
                }

                setPlayingSpeed(speed)
            }
        })

        // Player close
        btnPlayerClose.setOnClickListener {
            // Stopping first saves the current page and frame as the resume position before the
            // activity finishes.
            stopLecturePlaying()
            finish()
        }

    }

    /**
     * Values below 10 show "MIN", values above 90 show "MAX", and anything else shows the number,
     * so 50 shows "50".
     */
    private fun getVolumeDisplayStr(volume: Int): String {
        if (volume < 10) {
            return "MIN"
        }

        if (volume > 90) {
            return "MAX"
        }

        return volume.toString()
    }

    /**
     * Shown as the value times 0.01: 150 gives "1.5배" and 200 gives "2배". Values below 110 show
     * "MIN" and values above 290 show "MAX".
     */
    private fun getZoomDisplayStr(zoom: Int): String {
        if (zoom < 110) {
            return "MIN"
        }

        if (zoom > 290) {
            return "MAX"
        }

        return decimalFormat.format(zoom.toDouble() * 0.01) + "배"
    }

    /**
     * Speed uses the same scheme: 120 gives "1.2배", values below 90 show "MIN" and values above
     * 160 show "MAX".
     */
    private fun getSpeedDisplayStr(speed: Int): String {
        if (speed < 90) {
            return "MIN"
        }

        if (speed > 160) {
            return "MAX"
        }

        return decimalFormat.format(speed * 0.01) + "배"
    }


    /**
     * Restores the saved volume into OTLLectureInfo, the audio manager and the label without
     * saving it. setPlayingVolume does the same and also writes the preference.
     */
    private fun getPlayingVolume() {
        val volume: Int = OTLLectureInfo.getPrefVolume(this)

        // Volume 적용
        OTLLectureInfo.updatePlayingVolume(volume)
        audioManager.setPlayingVolume(volume)
        tvVolumeStatus.setText(getVolumeDisplayStr(volume))
    }

    /**
     * Called by the volume buttons and at the end of a volume pinch. Both callers clamp the value
     * first.
     */
    private fun setPlayingVolume(volume: Int) {

        // 볼륨설정 정보를 Preference 에 저장
        OTLLectureInfo.savePrefVolume(this, volume)

        // Volume 적용
        OTLLectureInfo.updatePlayingVolume(volume)
        audioManager.setPlayingVolume(volume)
        tvVolumeStatus.setText(getVolumeDisplayStr(volume))
    }


    /**
     * Restores the saved speed without writing it back, mirroring getPlayingVolume.
     */
    private fun getPlayingSpeed() {
        val speed: Int = OTLLectureInfo.getPrefSpeed(this)

        // Speed 적용
        OTLLectureInfo.updatePlayingSpeed(speed)
        audioManager.setPlayingSpeed(speed)
        tvSpeedStatus.setText(getSpeedDisplayStr(speed))
    }

    /**
     * Called by the speed buttons and at the end of a speed pinch. It saves first and then applies
     * the value to OTLLectureInfo, the audio and the label.
     */
    private fun setPlayingSpeed(speed: Int) {
        // 속도설정 정보를 Preference 에 저장
        OTLLectureInfo.savePrefSpeed(this, speed)

        // Speed 적용
        OTLLectureInfo.updatePlayingSpeed(speed)
        audioManager.setPlayingSpeed(speed)
        tvSpeedStatus.setText(getSpeedDisplayStr(speed))
    }

    private fun getPlayingZoom() {
        val zoom: Int = OTLLectureInfo.getPrefZoom(this)

        // Zoom 적용
        OTLLectureInfo.updatePlayingZoom(zoom)
        tvZoomStatus.setText(getZoomDisplayStr(zoom))
        // Unlike setPlayingZoom, restoring the zoom also calls lectureView.initView().
        lectureView.initView()
    }

    /**
     * With isForcedMove true (the zoom buttons), the view is re-centred on the current lecture
     * point at the new scale. The pinch end passes false and only saves and applies the value.
     */
    private fun setPlayingZoom(zoom: Int, isForcedMove: Boolean) {

        // Zoom 정보를 Preference 에 저장
        OTLLectureInfo.savePrefZoom(this, zoom)

        // Zoom 적용
        OTLLectureInfo.updatePlayingZoom(zoom)

        tvZoomStatus.setText(getZoomDisplayStr(zoom))

        // 현재 강의 좌표를 새로운 Zoom 배율로 graphics View 에 강제이동 처리한다.
        if (isForcedMove == true) {
            val forcePointer = lectureView.lecturePoint
            lectureView.resetZoomScale(forcePointer)
        }
    }

    /**
     * Copies the preference into OTLLectureInfo and the toggle. setAutoScrollStatus also saves and
     * is called with the toggle's new checked state on click.
     */
    private fun getAutoScrollStatus() {
        val autoScroll = OTLLectureInfo.getPrefAutoScroll(this)
        OTLLectureInfo.updateAutoScroll(autoScroll)
        btnAutoScroll.isChecked = autoScroll
    }

    private fun setAutoScrollStatus(autoScroll: Boolean) {
        OTLLectureInfo.savePrefAutoScroll(this, autoScroll)
        OTLLectureInfo.updateAutoScroll(autoScroll)
        btnAutoScroll.isChecked = autoScroll
    }

    /**
     * Toggles the control block and controller layer. Returning true marks the tap as handled.
     */
    private val lectureViewOnSingleTapUpListener: OTLLectureView.OnOTLLectureViewSingleTapUpListener = object : OTLLectureView.OnOTLLectureViewSingleTapUpListener {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // 툴바 표시 / 숨김 전환
            if (rlPlayControlToolbar.isShown()) {
                hideToolbar()
            } else {
                showToolbar()
            }

            return true
        }
    }

    // touchMode 2: 스크롤 잠금 Zoom, 3: 배속조절, 4: 음량조절
    private val lectureViewOnPinchZoomStartListener: OTLLectureView.OnOTLLectureViewPinchZoomStartListener = object : OTLLectureView.OnOTLLectureViewPinchZoomStartListener {
        // Only zoom pinches need setup. The starting zoom is kept for scaling, and if the toggle
        // is checked, runtime auto-scroll is paused for the gesture while the preference and the
        // toggle stay unchanged.
        override fun onPinchZoomStart(touchMode: Int) {
            if (touchMode == OTLLectureView.TOUCH_MODE_ZOOM) {
                // 현재 설정되어 있는 기존 Zoom 배율을 임시 저장
                saveZoom = OTLLectureInfo.zoom

                // AutoScroll 설정되어 있다면 AutoScroll 을 일시 해제
                if (btnAutoScroll.isChecked) {
                    // savePlayingStatus is shared with seek-bar dragging, where it stores whether
                    // playback was running. Here it records that auto-scroll was on, so the end
                    // handler can restore it.
                    savePlayingStatus = true
                    OTLLectureInfo.updateAutoScroll(false)
                } else {
                    savePlayingStatus = false
                }
            }
        }
    }

    private val lectureViewOnPinchZoomMoveListener: OTLLectureView.OnOTLLectureViewPinchZoomMoveListener = object : OTLLectureView.OnOTLLectureViewPinchZoomMoveListener {
        // During the gesture, zoom updates only its label. Speed and volume go straight to the
        // audio but reach OTLLectureInfo and the preferences only in the end handler.
        override fun onPinchZoomMove(touchMode: Int, changeScale: Float) {
            when (touchMode) {
                OTLLectureView.TOUCH_MODE_ZOOM -> {
                    // For example, saveZoom 150 with changeScale 1.3 gives 195 before clamping and
                    // snapping.
                    val zoom: Int = calcZoom(saveZoom, changeScale)
                    tvZoomStatus.setText(getZoomDisplayStr(zoom))
                }
                OTLLectureView.TOUCH_MODE_LEFT_CONTROL -> {
                    // Speed comes from the absolute gesture scale, not from the current speed (see
                    // calcSpeed).
                    val speed: Int = calcSpeed(changeScale)
                    audioManager.setPlayingSpeed(speed)
                    tvSpeedStatus.setText(getSpeedDisplayStr(speed))
                }
                OTLLectureView.TOUCH_MODE_RIGHT_CONTROL -> {
                    val volume: Int = calcVolume(changeScale)
                    audioManager.setPlayingVolume(volume)
                    tvVolumeStatus.setText(getVolumeDisplayStr(volume))
                }
            }
        }
    }


    private val lectureViewOnPinchZoomEndListener: OTLLectureView.OnOTLLectureViewPinchZoomEndListener = object : OTLLectureView.OnOTLLectureViewPinchZoomEndListener {
        // Commits the gesture with the same calculation as the last move event, saving and
        // applying the result through the set* methods.
        override fun onPinchZoomEnd(touchMode: Int, changeScale: Float) {
            when (touchMode) {
                OTLLectureView.TOUCH_MODE_ZOOM -> {
                    val zoom: Int = calcZoom(saveZoom, changeScale)
                    setPlayingZoom(zoom, false)
                    // Restores auto-scroll only if the start handler paused it.
                    if (savePlayingStatus) {
                        OTLLectureInfo.updateAutoScroll(true)
                    }
                }
                OTLLectureView.TOUCH_MODE_LEFT_CONTROL -> {
                    val speed: Int = calcSpeed(changeScale)
                    setPlayingSpeed(speed)
                }
                OTLLectureView.TOUCH_MODE_RIGHT_CONTROL -> {
                    val volume: Int = calcVolume(changeScale)
                    setPlayingVolume(volume)
                }
            }
        }
    }

    // 볼륨 SeekBar Listener
    private val seekListenerVolumeBar: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            setPlayingVolume(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
        }
    }

    /**
     * Jumps back 278 frames, floored at 0, so frame 1000 gives 722 and frame 200 gives 0. No skip
     * rule applies, and playback resumes if it was running.
     */
    private fun backward() {
        val currFrameNo: Int = audioManager.getCurrentPlayingFrameNo()
        val prevFrameNo = if (currFrameNo > 278) currFrameNo - 278 else 0

        // 백워드 처리
        gotoLectureFrameNo(prevFrameNo, OTLLectureInfo.isPlaying, false)
    }

    private fun forward() {
        val currFrameNo: Int = audioManager.getCurrentPlayingFrameNo()
        var nextFrameNo: Int = currFrameNo + 278

        // A target at or past the end is clamped to the total frame count and bypasses the skip
        // check.
        if (nextFrameNo >= audioManager.getTotalFrameNo()) {
            nextFrameNo = audioManager.getTotalFrameNo()
        } else {
            // With skip restricted for a non-"A" lecture and a non-tutor user, a target beyond the
            // furthest frame is refused. For example, with the current frame at 500 and the
            // furthest at 600, the target 778 is refused, while from 200 the target 478 is
            // allowed.
            if (OTLLectureInfo.lectureSkipMode == LectureSkipModeEo.CAN_NOT_SKIP && OTLLectureInfo.lectureFrameNo < nextFrameNo &&
                OTLLectureInfo.lectureType != "A" && AppEnvSto.userLevel != UserLevelEo.TUTOR
            ) {
                showToast("강의 Skip 기능이 제한되어 있습니다.")
                return
            }
        }

        // 포워드 처리
        gotoLectureFrameNo(nextFrameNo, OTLLectureInfo.isPlaying, false)
    }

    /**
     * Stops playback, moves the audio and seek bar, clears the view, replays drawing packets up to
     * the frame into savePacketPlayResult, redraws, and restarts only if isPlaying is true.
     * Callers read OTLLectureInfo.isPlaying before calling, so a running lecture keeps running
     * after the jump.
     */
    fun gotoLectureFrameNo(gotoFrameNo: Int, isPlaying: Boolean, isHideToolbar: Boolean) {
        // 진행중인 타이머 중지
        if (OTLLectureInfo.isPlaying) {
            // Stopping cancels the pending tick so it can't draw over the rebuilt view. It also
            // saves the position from before the jump.
            stopLecturePlaying()
        }

        audioManager.gotoPlayingFrameNo(gotoFrameNo)
        // Setting progress fires onProgressChanged, which updates the time labels for the new
        // frame.
        setSeekBarPosition(gotoFrameNo)

        // LectureView Graphics 초기화
        lectureView.initView()

        // 현재  Page , Packet 인덱스 및 Offset Packet 인덱스 초기화
        savePacketPlayResult.init(2)

        // 표시할 화면을 준비
        drawingManager.replayUntilGotoFrameNo(gotoFrameNo, savePacketPlayResult)

        // 페이지뷰 다시 그리기
        redrawViewByPacketPlayResult()

        if (isPlaying) {
            playLecturePlaying(isHideToolbar)
        }
    }

    /**
     * Marks the lecture as playing, swaps the icon, pushes the speed and volume held in
     * OTLLectureInfo into the audio, starts it, and posts the first tick 72 ms later.
     */
    fun playLecturePlaying(isHideToolbar: Boolean) {
        OTLLectureInfo.isPlaying = true
        btnPlayStop.setImageResource(R.drawable.otl_btn_pause)

        if (isHideToolbar) {
            hideToolbar()
        }

        // Audio 설정
        audioManager.setPlayingSpeed(OTLLectureInfo.speed)
        audioManager.setPlayingVolume(OTLLectureInfo.volume)

        audioManager.playAudio()

        // This gives about 14 ticks per second (1000 / 72).
        tickTimerHandler.postDelayed(tickTimerThread, TIMER_DELAY_MILLISECONDS)
    }

    /**
     * Every stop, including those from pause, jumps, page changes, drags and ringing calls, saves
     * the page index and audio frame that loadOTLFile reads back to resume.
     */
    private fun stopLecturePlaying() {
        OTLLectureInfo.isPlaying = false
        // A tick still pending would run on after this stop, beside the next play's, or after destroy.
        tickTimerHandler.removeCallbacks(tickTimerThread)

        val pageIndex: Int = OTLLectureInfo.currentPageIndex
        OTLLectureInfo.savePrefStopPageIndex(this, pageIndex)

        val currFrameNo: Int = audioManager.getCurrentPlayingFrameNo()
        OTLLectureInfo.savePrefStopFrameNo(this, currFrameNo)

        btnPlayStop.setImageResource(R.drawable.otl_btn_play)

        // The audio is stopped last, after its current frame has been read for the saved position.
        audioManager.stopAudio()
    }

    /**
     * Clears the page state first, then the lecture-wide info in OTLLectureInfo.
     */
    private fun clearLecture() {
        clearLecturePage()
        OTLLectureInfo.clearLectureInfo()
    }

    /**
     * Clears before loading so no earlier lecture info remains.
     */
    private fun loadLecture() {
        OTLLectureInfo.clearLectureInfo()
        OTLLectureInfo.loadLectureInfo()
    }

    /**
     * Resets everything page-specific (audio, drawing data, the view and the shared packet
     * result), so the following loadLecturePage starts empty.
     */
    private fun clearLecturePage() {
        audioManager.unloadAudio()

        drawingManager.clearDrawing()
        lectureView.initView()

        // 현재 페이지 , Packet 인덱스 및 Offset Packet 인덱스 초기화
        savePacketPlayResult.init(2)

        System.gc()
    }

    /**
     * Selects the page, loads its sound file and drawing data, and resets the seek bar to frame 0
     * and the view. The prepared block sets the seek-bar max again when it runs. The callback is
     * invoked with true at the end in every case.
     */
    private fun loadLecturePage(pageIndex: Int, callback: ((Boolean) -> Unit) = {}) {

        // 강의 Page 설정
        OTLLectureInfo.setLecturePage(pageIndex)

        // 강의 Page 의 Sound file 재생 관련 오디오 컨트롤러 정보 갱신
        val currPageSoundFilePath = OTLLectureInfo.getCurrPageSoundFilePath()

        // MediaPlayer Prepare 준비
        audioManager.loadAudio(currPageSoundFilePath) {
            // OnPrepared Callback
            sbPlayTimeLine.max = audioManager.getTotalFrameNo()
        }

        drawingManager.loadDrawing()

        // 플레이 타임 관련 정보 초기화
        sbPlayTimeLine.max = audioManager.getTotalFrameNo()

        // Default 위치 재설정
        setSeekBarPosition(0)

        // LectureView Graphics 초기화
        lectureView.initView()

        callback(true)
    }

    /**
     * Each tick reads the audio frame, advances the drawing, redraws, moves the seek bar and
     * raises the furthest-frame mark. It then either handles the page end or posts the next tick.
     * Everything runs on the main looper, so ticks never interleave with click, seek or call
     * handlers.
     */
    private val tickTimerThread: Runnable = object : Runnable {
        override fun run() {
            val currentPlayingFrameNo: Int = audioManager.getCurrentPlayingFrameNo()
            // needShowPointerStick is carried over the reset. If the reset cleared it,
            // redrawViewByPacketPlayResult would hide the stick on every tick.
            val needShowPointerStick = savePacketPlayResult.needShowPointerStick

            // 현재  Page , Packet 인덱스 및 Offset Packet 인덱스 초기화
            savePacketPlayResult.init(1)

            //Redraw 를 위해서는 포인터스틱 정보가 있어야한다.
            savePacketPlayResult.needShowPointerStick = needShowPointerStick

            // Fills savePacketPlayResult with the changes up to this frame, including
            // currentFrameNo. The rest of the tick uses that value rather than the raw audio
            // frame.
            drawingManager.playCurrentFrame(currentPlayingFrameNo, savePacketPlayResult)

            // 페이지뷰 다시 그리기
            redrawViewByPacketPlayResult()

            // Seek bar 위치 업데이트 프로세스 처리
            setSeekBarPosition(savePacketPlayResult.currentFrameNo)

            // 현재까지 진행된 강의 FrameNo 갱신
            if (OTLLectureInfo.lectureFrameNo <= savePacketPlayResult.currentFrameNo) {
                // The mark only moves forward: after a backward jump, a mark of 900 stays at 900
                // while ticks replay frame 400.
                OTLLectureInfo.lectureFrameNo = savePacketPlayResult.currentFrameNo
            }

            // 강의 끝에 도달했는지 확인
            val nextFrameNo = savePacketPlayResult.currentFrameNo
            val totalFrameNo = audioManager.getTotalFrameNo()

            // At the page end, playback stops and no further tick is posted. If another page
            // remains, it loads and plays with the toolbar hidden; otherwise the user is asked
            // whether to finish or replay.
            if (nextFrameNo >= totalFrameNo) {
                stopLecturePlaying()

                if (OTLLectureInfo.currentPageIndex < OTLLectureInfo.getPageCount() - 1) {
                    gotoPage(OTLLectureInfo.currentPageIndex + 1, true, true)
                } else {
                    // Both choices reset the saved stop position to page 0, frame 0. Finishing
                    // closes the activity. Replaying reloads the lecture, which resumes at that
                    // reset position, and starts playing without hiding the toolbar.
                    confirmMessage(
                        "강의재생이 완료되었습니다.\n강의를 종료 하시겠습니까?",
                        {
                            // 강의 종료
                            OTLLectureInfo.savePrefStopPageIndex(this@OTLLecturePlayerActivity, 0)
                            OTLLectureInfo.savePrefStopFrameNo(this@OTLLecturePlayerActivity, 0)
                            finish()
                        },
                        {
                            // 강의 다시 재생: 처음부터
                            OTLLectureInfo.savePrefStopPageIndex(this@OTLLecturePlayerActivity, 0)
                            OTLLectureInfo.savePrefStopFrameNo(this@OTLLecturePlayerActivity, 0)
                            loadOTLFile()
                            playLecturePlaying(false)
                        }
                    )
                }
            } else {
                // Ticks repost only while isPlaying is true. stopLecturePlaying clears it and removes
                // the pending tick, so the loop ends. Each playLecturePlaying call posts one tick.
                if (OTLLectureInfo.isPlaying) {
                    tickTimerHandler.postDelayed(this, TIMER_DELAY_MILLISECONDS)
                }
            }
        }
    }

    /**
     * Progress is the frame number. SeekBar calls onProgressChanged only when the value actually
     * changes.
     */
    private fun setSeekBarPosition(frameNo: Int) {
        sbPlayTimeLine.progress = frameNo
    }

    /**
     * Runs for user drags and programmatic updates alike. The audio manager converts the frame
     * into elapsed and remaining milliseconds for the two labels.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromTouch: Boolean) {
        val currentMilliseconds: Long = audioManager.getPositionMilliseconds(progress)
        val remainMilliseconds: Long = audioManager.getRemainMilliseconds(progress)

        tvCurrent.setText(OTLStringUtil.getTimeString(currentMilliseconds))
        tvRemain.setText(OTLStringUtil.getTimeString(remainMilliseconds))
    }

    /**
     * A drag pauses playback and remembers whether it was running, so onStopTrackingTouch can
     * resume it.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        savePlayingStatus = OTLLectureInfo.isPlaying
        stopLecturePlaying()
    }

    /**
     * Type "A" lectures, tutors, backward drops and unrestricted lectures go straight to the
     * target. Under CAN_NOT_SKIP, a forward drop is allowed only up to the furthest frame and
     * otherwise snaps back there with a toast. For example, with the furthest frame at 600, a drop
     * at 500 goes to 500 and a drop at 800 goes to 600.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val targetFrameNo: Int = seekBar.progress
        val currentFrameNo: Int = audioManager.getCurrentPlayingFrameNo()

        if (OTLLectureInfo.lectureType == "A" || AppEnvSto.userLevel == UserLevelEo.TUTOR) {
            gotoLectureFrameNo(targetFrameNo, savePlayingStatus, false)
        } else {
            // currentFrameNo is the audio frame after the stop in onStartTrackingTouch, so any
            // drop before it counts as backward and is always allowed.
            if (targetFrameNo < currentFrameNo) {
                gotoLectureFrameNo(targetFrameNo, savePlayingStatus, false)
            } else {
                // This check reads the skip mode copied into OTLLectureInfo by initLecture.
                if (OTLLectureInfo.lectureSkipMode == LectureSkipModeEo.CAN_NOT_SKIP) {
                    if (OTLLectureInfo.lectureFrameNo >= targetFrameNo) {
                        gotoLectureFrameNo(targetFrameNo, savePlayingStatus, false)
                    } else {
                        showToast("강의 Skip 기능이 제한되어 있습니다.")
                        gotoLectureFrameNo(OTLLectureInfo.lectureFrameNo, savePlayingStatus, false)
                    }
                } else {
                    gotoLectureFrameNo(targetFrameNo, savePlayingStatus, false)
                }
            }
        }
    }

    /**
     * Copies whatever changed in savePacketPlayResult into the drawing manager: an auto-scroll
     * target, the pointer stick shown or just hidden, or a new drawing depth. It invalidates the
     * view only if one of these changed, and nowFrameNo is updated only then.
     */
    private fun redrawViewByPacketPlayResult() {
        // 새로이 읽어온 Packet 정보에 따라 Drawing Canvas Invalidate 처리 진행
        var isInvalidate: Boolean = false

        // 자동 이동 스크롤 위치 적용
        if (OTLLectureInfo.autoScroll) {
            // Centring happens only while runtime auto-scroll is on, which a zoom pinch turns off
            // for its duration.
            if (savePacketPlayResult.needMoveToCurrentLecturePoint) {
                drawingManager.nowCenterPointX = savePacketPlayResult.currentLectureX
                drawingManager.nowCenterPointY = savePacketPlayResult.currentLectureY
                drawingManager.nowNeedMoveCenter = true
                isInvalidate = true
            }
        }

        // 포인터 스틱 표시
        if (savePacketPlayResult.needShowPointerStick) {
            // The pointer stick uses the same current lecture point as the auto-scroll centre.
            drawingManager.nowCenterPointX = savePacketPlayResult.currentLectureX
            drawingManager.nowCenterPointY = savePacketPlayResult.currentLectureY
            drawingManager.nowShowPointerStick = true
            isInvalidate = true
        } else {
            // Hiding triggers an invalidate only on the change from shown to hidden. Later ticks
            // without the stick don't redraw for it.
            if (drawingManager.nowShowPointerStick == true) {
                drawingManager.nowShowPointerStick = false
                isInvalidate = true
            }
        }

        // Drawing 정보 다시 업데이트 Depth 만큼 다시 그리기
        if (savePacketPlayResult.drawingDepth != 0) {
            // A non-zero depth is passed to the drawing manager together with updatedDrawIndex.
            drawingManager.pushDrawingDepth(savePacketPlayResult.drawingDepth, savePacketPlayResult.updatedDrawIndex)
            isInvalidate = true
        }

        // FrameNo 업데이트 처리
        if (isInvalidate) {
            // The view is redrawn with the frame number that matches the state just pushed.
            drawingManager.nowFrameNo = savePacketPlayResult.currentFrameNo
            lectureView.invalidate()
        }
    }

    /**
     * Moves forward one page if one exists, otherwise shows a toast. isPlaying decides whether the
     * new page starts playing.
     */
    private fun nextPage(isPlaying: Boolean) {
        if (OTLLectureInfo.currentPageIndex < OTLLectureInfo.getPageCount() - 1) {
            gotoPage(OTLLectureInfo.currentPageIndex + 1, isPlaying, false)
        } else {
            showToast("마지막 페이지입니다.")
        }
    }

    /**
     * Moves back one page if one exists, otherwise shows a toast. No skip rule applies.
     */
    private fun prevPage(isPlaying: Boolean) {
        if (OTLLectureInfo.currentPageIndex > 0) {
            gotoPage(OTLLectureInfo.currentPageIndex - 1, isPlaying, false)
        } else {
            showToast("첫번째 페이지입니다.")
        }
    }

    /**
     * Stops playback if it is running, which saves the position, then clears the current page and
     * loads the new one from its start.
     */
    private fun gotoPage(pageIndex: Int, startPlaying: Boolean, isHideToolbar: Boolean) {
        if (OTLLectureInfo.isPlaying) {
            stopLecturePlaying()
        }

        clearLecturePage()

        // loadLecturePage calls back with true once its setup is done, so playback starts at frame
        // 0 of the new page when startPlaying is set.
        loadLecturePage(pageIndex) { result ->
            // 재생 시작 처리
            if (result && startPlaying) {
                playLecturePlaying(isHideToolbar)
            }
        }
    }

    // ToolBar Show & Hide
    private fun hideToolbar() {
        // Hides the play control block and the controller layer. showToolbar below reverses both.
        rlPlayControlBlock.visibility = View.GONE
        flControllerLayer.visibility = View.GONE
    }

    // ToolBar Show & Hide
    private fun showToolbar() {
        rlPlayControlBlock.visibility = View.VISIBLE
        flControllerLayer.visibility = View.VISIBLE
    }

    private fun setAlphaForView(v: View, alpha: Float) {
        val animation: AlphaAnimation = AlphaAnimation(alpha, alpha)
        animation.setDuration(0)
        animation.setFillAfter(true)
        v.startAnimation(animation)
    }

    /**
     * Scales the starting zoom by the pinch factor, rounds it, and clamps it to
     * ZOOM_MIN..ZOOM_MAX. It then snaps to a multiple of ZOOM_UNIT, rounding up on a remainder of
     * 5 or more and down otherwise. For example, 150 × 1.3 gives 195, which is in range and then
     * snapped.
     */
    private fun calcZoom(zoom: Int, changeScale: Float): Int {
        var zoom: Int = zoom
        val scale: Int = Math.round(zoom * changeScale)

        if (scale > OTLLectureInfo.ZOOM_MAX) {
            zoom = OTLLectureInfo.ZOOM_MAX
        } else if (scale < OTLLectureInfo.ZOOM_MIN) {
            zoom = OTLLectureInfo.ZOOM_MIN
        } else {
            zoom = scale
        }

        var remain: Int = zoom % OTLLectureInfo.ZOOM_UNIT

        return if (remain >= 5) {
            zoom + OTLLectureInfo.ZOOM_UNIT - remain
        } else {
            zoom - remain
        }
    }

    /**
     * Ignores the current speed: changeScale 0.5 gives SPEED_MIN + 45. The result is then clamped
     * and snapped to SPEED_UNIT with the same remainder-5 rule.
     */
    private fun calcSpeed(changeScale: Float): Int {
        var speed: Int = OTLLectureInfo.SPEED_MIN + Math.round(90 * changeScale)

        if (speed > OTLLectureInfo.SPEED_MAX) {
            speed = OTLLectureInfo.SPEED_MAX
        } else if (speed < OTLLectureInfo.SPEED_MIN) {
            speed = OTLLectureInfo.SPEED_MIN
        }

        var remain: Int = speed % OTLLectureInfo.SPEED_UNIT

        if (remain >= 5) {
            speed = speed + OTLLectureInfo.SPEED_UNIT - remain
        } else {
            speed = speed - remain
        }

        return speed
    }

    /**
     * Maps the gesture scale straight to a volume: changeScale 0.47 gives 47. The result is
     * clamped to VOLUME_MIN..VOLUME_MAX and snapped to VOLUME_UNIT with the remainder-5 rule.
     */
    private fun calcVolume(changeScale: Float): Int {
        var volume: Int = Math.round(100 * changeScale)

        if (volume > OTLLectureInfo.VOLUME_MAX) {
            volume = OTLLectureInfo.VOLUME_MAX
        } else if (volume < OTLLectureInfo.VOLUME_MIN) {
            volume = OTLLectureInfo.VOLUME_MIN
        }

        var remain: Int = volume % OTLLectureInfo.VOLUME_UNIT

        if (remain >= 5) {
            volume = volume + OTLLectureInfo.VOLUME_UNIT - remain
        } else {
            volume = volume - remain
        }

        return volume
    }
}

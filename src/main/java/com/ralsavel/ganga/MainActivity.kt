/*
 * Hosts the app's single main screen: a toolbar, a side drawer that some layouts lack, and a
 * NavHostFragment whose current page is often a WebViewFragment. Push messages arrive either as
 * intent extras or as local broadcasts, and both routes forward them to that page; up and back
 * presses are also sent to the page while its web history can go back. bindingNavigation rebuilds
 * the drawer menu, header text and top-level destinations from AppEnvSto's user level. It runs
 * again whenever SessionSto reports an expired session, which also routes to the session-expired
 * screen. Orientation saved in MainViewModel is re-applied on resume.
 */
package com.ralsavel.ganga

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.navigation.NavigationView
import com.ralsavel.ganga.data.system.AppEnvSto
import com.ralsavel.ganga.data.system.SessionSto
import com.ralsavel.ganga.data.user.UserLevelEo
import com.ralsavel.ganga.data.user.UserStatusEo
import com.ralsavel.ganga.databinding.ActivityMainBinding
import com.ralsavel.ganga.ui.common.webview.WebViewFragment
import com.ralsavel.ganga.util.Constants.CMD
import com.ralsavel.ganga.util.confirmMessage

/**
 * Every lookup of the current page goes through the nav host's
 * childFragmentManager.primaryNavigationFragment. Page-specific calls are made only when that page
 * is a WebViewFragment.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Rebuilt on every bindingNavigation call, because the set of top-level destinations depends
     * on the user level and status at that moment.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var binding: ActivityMainBinding
    /**
     * Scoped to this activity, so it outlives configuration changes such as rotation, and
     * savedOrientation survives them.
     */
    private lateinit var viewModel: MainViewModel

    /**
     * Setup order matters. The binding must be inflated before the toolbar is set, and the toolbar
     * must be set before bindingNavigation wires the action bar to the NavController.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 이 코드는 반드시 super.onCreate()보다 위에 있어야 합니다, 신규 스플래시는.
        installSplashScreen()

        // 저장된 상태는 복원하지 않습니다.
        super.onCreate(null)

        viewModel = ViewModelProvider(this).get(MainViewModel::class.java)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.appBarMain.toolbar)

        // Android 버전 분기 처리
        // Android 11 (API 30) 버전 이상은 WRITE_ 관련 권한 제거
        requestPermissionsIfNeeded()


        bindingNavigation()


        setEventOnCloseButtonClick()
        setEventOnBackButtonClick()

        // Registered here and unregistered in onDestroy, so broadcasts are handled for the
        // activity's whole lifetime, including while paused. fcmReceiver is a property
        // initialiser, so it already exists when onCreate runs.
        LocalBroadcastManager.getInstance(this).registerReceiver(fcmReceiver, IntentFilter("ACTION_RECEIVE_PUSH_MESSAGE"))
        // A push notification that started the app hands its message on once the page is shown.
        binding.root.post { handleFcmIntent(intent) }
    }

    override fun onResume() {
        super.onResume()

        // The value is null until saveCurrentOrientation is called. This class never resets it, so
        // every later resume in a different orientation re-applies it.
        viewModel.savedOrientation?.let { savedOrientation ->
            val currentOrientation = resources.configuration.orientation
            if (currentOrientation != savedOrientation) {
                restoreSavedOrientation(savedOrientation)
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(fcmReceiver)
    }

    /**
     * Handles two independent extra groups on the same intent: push message extras, and a
     * cmd/jsonStr pair that is answered to the web page.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        intent?.let {
            // A tapped push notification brings its message here.
            handleFcmIntent(it)

            val cmd: String? = it.getStringExtra("cmd")
            // A missing jsonStr becomes "{}", so the fragment always receives object text.
            val jsonStr: String = it.getStringExtra("jsonStr") ?: "{}"

            // An intent without cmd, or with an empty one, only does the push handling above.
            if (!cmd.isNullOrEmpty()) {
                // 현재 호스트에서 활성 프래그먼트(NavHostFragment)를 얻습니다.
                val navHostFragment =
                    supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment

                // 현재 Navigation 내부의 primary navigation fragment 를 얻습니다.
                // 이 프래그먼트는 WebViewFragment 가 될 수 있습니다.
                navHostFragment.childFragmentManager.primaryNavigationFragment?.let { fragment ->
                    // WebViewFragment의 sendResponseToWeb 함수를 호출
                    if (fragment is WebViewFragment) {
                        // The command is dropped silently when the current page is not a
                        // WebViewFragment.
                        fragment.sendResponseToWeb(cmd, jsonStr)
                    }
                }
            }
        }
    }

    /**
     * Requires both extras to be present; an empty string still counts as present here. The
     * receiver below applies the stricter non-empty check.
     */
    private fun handleFcmIntent(intent: Intent) {
        val fcmMessage = intent.getStringExtra("receivePushMessage")
        val fcmPayloadJson = intent.getStringExtra("receivePushPayloadJson")

        if (fcmMessage != null && fcmPayloadJson != null) {
            // The plain cast throws if the nav_host_fragment_content_main container holds
            // something other than a NavHostFragment. The safe cast to WebViewFragment yields null
            // on other pages, and then the message is dropped.
            val webViewFragment = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment)
                .childFragmentManager.primaryNavigationFragment as? WebViewFragment
            webViewFragment?.handlePushMessage(fcmMessage, fcmPayloadJson)
        }
    }

    /**
     * Receives the local broadcast with action "ACTION_RECEIVE_PUSH_MESSAGE", which carries the
     * same extra keys that handleFcmIntent reads.
     */
    private val fcmReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val message = intent.getStringExtra("receivePushMessage")
            val payloadJson = intent.getStringExtra("receivePushPayloadJson")

            // A message is delivered only when both values are non-empty. It is ignored when the
            // shown screen is not a WebViewFragment.
            if (!message.isNullOrEmpty() && !payloadJson.isNullOrEmpty()) {
                // Fragment에 전달
                val webViewFragment = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment)
                    .childFragmentManager.primaryNavigationFragment as? WebViewFragment
                webViewFragment?.handlePushMessage(message, payloadJson)
            }
        }
    }

    /**
     * Public so pages can toggle the overlay. Both methods do nothing when the layout has no
     * loadingOverlay view. In this file the overlay is shown before each drawer navigation and is
     * not hidden here.
     */
    fun showGlobalLoadingOverlay() {
        val overlay = findViewById<View>(R.id.loadingOverlay) ?: return
        overlay.visibility = View.VISIBLE
    }

    fun hideGlobalLoadingOverlay() {
        val overlay = findViewById<View>(R.id.loadingOverlay) ?: return
        overlay.visibility = View.GONE
    }

    /**
     * The overflow menu is inflated only for layouts without a NavigationView. Drawer layouts then
     * have no options menu, and settings are reached through the drawer instead.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val rst = super.onCreateOptionsMenu(menu)

        // Inflate the menu; this adds items to the action bar if it is present.
        if (findViewById<NavigationView?>(R.id.nav_view) == null) {
            menuInflater.inflate(R.menu.overflow, menu)
        }
        return rst
    }

    /**
     * Checks the session first, then handles the up button. Every path returns true, so the
     * NavController's own navigate-up and appBarConfiguration are never consulted here.
     */
    override fun onSupportNavigateUp(): Boolean {
        // 세션 기간이 유효한지 여부 체크
        if (SessionSto.checkSessionValid(AppEnvSto.userLevel) == false) {
            // 로그인 정보 삭제
            AppEnvSto.clearUserInfo()
            // 로그아웃 처리
            SessionSto.clearSession()
            // 네비게이션 메뉴 다시 그리기
            bindingNavigation()
            // 세션만료 안내 화면 이동
            val navController = findNavController(R.id.nav_host_fragment_content_main)
            // The menu has just been rebuilt as the guest menu, so the session-expired screen is
            // one of its top-level destinations.
            navController.navigate(R.id.nav_guest_session_expire)
            return true
        }

        // 현재 활성화된 프래그먼트를 가져옵니다.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        val currentFragment = navHostFragment.childFragmentManager.primaryNavigationFragment

        // DrawerLayout 참조
        val drawerLayout = binding.drawerLayout

        // drawerLayout is nullable because the view binding is generated from layout variants, and
        // some of them lack the drawer.
        val isDrawerNull = (drawerLayout == null)
        val isDrawerOpen = drawerLayout?.isDrawerOpen(GravityCompat.START) == true

        // 디버깅 메시지
        Log.d("NavigationCheck", "drawerLayout is null: $isDrawerNull")
        Log.d("NavigationCheck", "isDrawerOpen: $isDrawerOpen")
        Log.d("NavigationCheck", "Current Fragment: ${currentFragment?.javaClass?.simpleName}")
        if (currentFragment is WebViewFragment) {
            Log.d("NavigationCheck", "WebViewFragment canGoBack: ${currentFragment.canGoBack()}")
        }

        // DrawerLayout이 없는 경우 (루트 화면)
        if (isDrawerNull) {
            // Without a drawer, up only reaches the web page. When its history cannot go back, the
            // press is consumed and nothing happens.
            if (currentFragment is WebViewFragment && currentFragment.canGoBack()) {
                currentFragment.sendResponseToWeb(CMD.BACK_TO_PARENT.cmd)
            }
            // 루트 화면에서는 아무 동작도 하지 않습니다.
            return true
        }

        // DrawerLayout이 있는 경우
        if (currentFragment is WebViewFragment) {
            // An open drawer takes priority over web history. Example: with the drawer open on a
            // page whose canGoBack() is true, one press closes the drawer and a second press sends
            // BACK_TO_PARENT.
            if (isDrawerOpen) {
                // Drawer가 열려 있으면 닫기
                drawerLayout?.closeDrawer(GravityCompat.START)
            } else {
                if (currentFragment.canGoBack()) {
                    // WebView가 뒤로 갈 수 있으면 back-to-parent 메시지 전송
                    currentFragment.sendResponseToWeb(CMD.BACK_TO_PARENT.cmd)
                } else {
                    // WebView가 뒤로 갈 수 없으면 Drawer 열기
                    drawerLayout?.openDrawer(GravityCompat.START)
                }
            }
            return true
        } else {
            // 현재 프래그먼트가 WebView가 아닌 경우 Drawer 동작
            if (isDrawerOpen) {
                drawerLayout?.closeDrawer(GravityCompat.START)
            } else {
                drawerLayout?.openDrawer(GravityCompat.START)
            }
            return true
        }
    }

    /**
     * The same session check as onSupportNavigateUp runs before any menu item is handled, so an
     * expired session blocks all items.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // 세션 기간이 유효한지 여부 체크
        if (SessionSto.checkSessionValid(AppEnvSto.userLevel) == false) {
            // 로그인 정보 삭제
            AppEnvSto.clearUserInfo()
            // 로그아웃 처리
            SessionSto.clearSession()
            // 네비게이션 메뉴 다시 그리기
            bindingNavigation()


            // 세션만료 안내 화면 이동
            val navController = findNavController(R.id.nav_host_fragment_content_main)
            navController.navigate(R.id.nav_guest_session_expire)
            return true
        }

        when (item.itemId) {
            R.id.nav_settings -> {
                val navController = findNavController(R.id.nav_host_fragment_content_main)
                // After navigating, control still falls through to super, and its result becomes
                // the return value.
                navController.navigate(R.id.nav_settings)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Normal permissions such as INTERNET, ACCESS_NETWORK_STATE, ACCESS_WIFI_STATE and VIBRATE are
     * granted at install. The filter below therefore removes them, and only runtime permissions
     * reach the request.
     */
    private fun requestPermissionsIfNeeded() {
        val permissions = mutableListOf<String>()

        // 기본적으로 필요한 권한들
        permissions.add(Manifest.permission.INTERNET)
        permissions.add(Manifest.permission.ACCESS_NETWORK_STATE)
        permissions.add(Manifest.permission.ACCESS_WIFI_STATE)
        permissions.add(Manifest.permission.VIBRATE)
        permissions.add(Manifest.permission.CAMERA)
        permissions.add(Manifest.permission.READ_PHONE_STATE)

        // Android 11 (API 30) 이전에만 WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE 필요
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        // Android 13 (API 33) 이상에서는 네내 미디어 접근 권한 필요
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES)   // 이미지 읽기
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO)    // 비디오 읽기
            permissions.add(Manifest.permission.READ_MEDIA_AUDIO)    // 음성 읽기
        }

        // 필요한 권한 중 아직 승인되지 않은 권한 필터링
        val permissionsToRequest = permissions.filter {
            ContextCompat.checkSelfPermission(
                this,
                it
            ) != PackageManager.PERMISSION_GRANTED
        }

        // 권한 요청
        if (permissionsToRequest.isNotEmpty()) {
            // Request code 100 is also matched in onRequestPermissionsResult and reused by the
            // re-request in the rationale dialog.
            ActivityCompat.requestPermissions(this, permissionsToRequest.toTypedArray(), 100)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // If the request is interrupted, both arrays arrive empty. zip then yields nothing, and no
        // dialog is shown.
        if (requestCode == 100) {
            // 모든 권한의 결과를 처리 (승인 여부 상관없이)
            val deniedPermissions = permissions.zip(grantResults.toTypedArray())
                .filter { it.second != PackageManager.PERMISSION_GRANTED }
                .map { it.first }

            if (deniedPermissions.isNotEmpty()) {
                // 거부된 권한이 있는 경우 처리
                showPermissionRationaleDialog(deniedPermissions)
            }
        }
    }

    /**
     * Shows at most one dialog. The first denied permission that still allows a rationale triggers
     * the re-request dialog for all denied permissions. If none allows one, the settings dialog is
     * shown instead.
     */
    private fun showPermissionRationaleDialog(deniedPermissions: List<String>) {
        // 사용자가 권한을 다시 요청할 수 있도록 Rationale 설명
        for (permission in deniedPermissions) {
            // This returns false once the user has chosen not to be asked again. Only denials of
            // that kind lead on to the settings dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                // 사용자가 앱의 기능에 대해 설명을 요구할 수 있음
                AlertDialog.Builder(this)
                    .setTitle("권한 필요")
                    .setMessage("앱 기능을 정상적으로 사용하려면 권한이 필요합니다.")
                    .setPositiveButton("확인") { _, _ ->
                        // 사용자가 확인을 누르면 다시 권한 요청
                        ActivityCompat.requestPermissions(
                            this,
                            deniedPermissions.toTypedArray(),
                            100
                        )
                    }
                    .setNegativeButton("취소") { _, _ ->
                        // 사용자가 취소를 누르면 앱 종료
                        finishAffinity()
                    }
                    .show()
                return
            }
        }

        // 권한이 영구적으로 거부된 경우, 설정으로 이동하도록 유도
        AlertDialog.Builder(this)
            .setTitle("권한이 필요합니다")
            .setMessage("앱 설정에서 권한을 허용해 주세요.")
            .setPositiveButton("설정으로 이동") { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The "package" scheme with this app's package name makes the settings screen open
                // this app's details page.
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                startActivity(intent)
                // The app's activities close right after the settings screen is launched. When the
                // user returns, the app starts fresh and checks permissions again in onCreate.
                finishAffinity()
            }
            .setNegativeButton("취소") { _, _ ->
                finishAffinity()
            }
            .show()
    }

    /**
     * Public and safe to call again. The session-expiry paths call it after clearing the user
     * info, which turns the drawer into the guest menu. All drawer work is skipped when the layout
     * has no NavigationView.
     */
    fun bindingNavigation() {
        // 네비게이션 아이템 리스너 제거
        binding.navView?.setNavigationItemSelectedListener(null)

        // 네비게이션 드로어 설정
        binding.navView?.let { navigationView ->
            // 네비게이션 헤더 접근
            val headerView = navigationView.getHeaderView(0)

            // 사용자 정보 텍스트 업데이트
            val username = headerView.findViewById<TextView>(R.id.drawerUserName)
            val usercode = headerView.findViewById<TextView>(R.id.drawerUserId)
            // The environment name is appended to the header line for every user level.
            val envName = (application as GangAApplication).currEnv.envName

            // 사용자 레벨에 따라 메뉴 리소스 설정
            when (AppEnvSto.userLevel) {
                UserLevelEo.GUEST -> {
                    navigationView.menu.clear()
                    navigationView.inflateMenu(R.menu.menu_guest)
                    username.text = "GUEST"
                    usercode.text = "Not logged in. ($envName)"
                }

                UserLevelEo.STUDENT -> {
                    navigationView.menu.clear()
                    if (AppEnvSto.userStatus == UserStatusEo.OT) {
                        navigationView.inflateMenu(R.menu.menu_student_ot)
                    } else {
                        navigationView.inflateMenu(R.menu.menu_student)
                    }

                    // find returns the leftmost match, and \w also matches underscores. Example:
                    // "abc_def_12" gives "def_12", while an id without an underscore gives
                    // "unknown". The !! throws if userId is null for a logged-in level.
                    val pattern = "_(\\w+)\$".toRegex()
                    val matchResult = pattern.find(AppEnvSto.userId!!)
                    username.text = AppEnvSto.userName
                    usercode.text = "id: ${matchResult?.groupValues?.get(1) ?: "unknown"} ($envName)"
                }

                UserLevelEo.TUTOR -> {
                    navigationView.menu.clear()
                    navigationView.inflateMenu(R.menu.menu_tutor)
                    val pattern = "_(\\w+)\$".toRegex()
                    val matchResult = pattern.find(AppEnvSto.userId!!)
                    username.text = AppEnvSto.userName
                    usercode.text = "id: ${matchResult?.groupValues?.get(1) ?: "unknown"} ($envName)"
                }

                else -> {
                    navigationView.menu.clear()
                    navigationView.inflateMenu(R.menu.menu_guest)
                    username.text = "GUEST"
                    usercode.text = "Not logged in. ($envName)"
                }
            }

            // 메뉴 새로고침
            navigationView.invalidate()

            // AppBarConfiguration 설정
            val topLevelDestinations = when (AppEnvSto.userLevel) {
                UserLevelEo.GUEST -> setOf(
                    R.id.nav_guest_login,
                    R.id.nav_student_extern_prestudy_record,
                    R.id.nav_guest_freshman_assessment,  // 신입생 학습역량진단검사
                    R.id.nav_guest_settings,
                    R.id.nav_guest_help,
                    R.id.nav_guest_about,
                    R.id.nav_guest_session_expire,
                    R.id.nav_error_info
                )

                // OT students get a reduced set that matches menu_student_ot. Other students get
                // the full student set.
                UserLevelEo.STUDENT -> {
                    if (AppEnvSto.userStatus == UserStatusEo.OT) {
                        setOf(
                            R.id.nav_student_ot,
                            R.id.nav_student_settings,
                            R.id.nav_student_help,
                            R.id.nav_student_about,
                            R.id.nav_error_info
                        )
                    } else {
                        setOf(
                            R.id.nav_student_home,
                            R.id.nav_student_examstudy,
                            R.id.nav_student_workbook_study,
                            R.id.nav_student_notify,
                            R.id.nav_student_settings,
                            R.id.nav_student_help,
                            R.id.nav_student_about,
                            R.id.nav_error_info
                        )
                    }
                }

                UserLevelEo.TUTOR -> setOf(
                    R.id.nav_tutor_home,
                    R.id.nav_tutor_examstudy,
                    R.id.nav_tutor_prestudy,
                    R.id.nav_tutor_codestudy,
                    R.id.nav_tutor_notify,
                    R.id.nav_tutor_settings,
                    R.id.nav_tutor_help,
                    R.id.nav_tutor_about,
                    R.id.nav_error_info
                )

                else -> setOf(
                    R.id.nav_guest_login,
                    R.id.nav_student_extern_prestudy_record,
                    R.id.nav_guest_freshman_assessment,
                    R.id.nav_guest_settings,
                    R.id.nav_guest_help,
                    R.id.nav_guest_about,
                    R.id.nav_guest_session_expire, //세션만료
                    R.id.nav_error_info
                )
            }

            // NavController 설정
            val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
            val navController = navHostFragment.navController

            // AppBarConfiguration 재설정
            appBarConfiguration = AppBarConfiguration(
                topLevelDestinations,
                binding.drawerLayout,
                fallbackOnNavigateUpListener = { false }
            )

            setupActionBarWithNavController(navController, appBarConfiguration)
            // setupWithNavController installs its own item listener on the NavigationView. The
            // custom listener set just below replaces it, so this call must come first.
            navigationView.setupWithNavController(navController)
        }

        // 각 네비게이션 아이템 클릭 리스너 설정
        binding.navView?.setNavigationItemSelectedListener { menuItem ->
            // 세션 기간이 유효한지 여부 체크
            val checkSession = SessionSto.checkSessionValid(AppEnvSto.userLevel)
            // The comparison with false means a null result from checkSessionValid counts as
            // valid.
            if (checkSession == false) {
                // 로그인 정보 삭제
                AppEnvSto.clearUserInfo()
                // 로그아웃 처리
                SessionSto.clearSession()
                // 네비게이션 메뉴 다시 그리기
                bindingNavigation()

                // 세션만료 안내 화면 이동
                val navController = findNavController(R.id.nav_host_fragment_content_main)
                navController.navigate(R.id.nav_guest_session_expire)

                // 네비게이션 드러어 닫기
                binding.drawerLayout?.closeDrawer(GravityCompat.START)

                return@setNavigationItemSelectedListener true
            }

            // The overlay is shown before navigating. Hiding it is left to the destination,
            // because nothing in this listener hides it.
            showGlobalLoadingOverlay()

            // NavController를 통해 해당 메뉴 아이템으로 이동
            val navController = findNavController(R.id.nav_host_fragment_content_main)
            // Every menu item id is used directly as a navigation destination id, so each drawer
            // item must have a matching destination in the nav graph.
            navController.navigate(menuItem.itemId)
            // 네비게이션 드러어 닫기
            binding.drawerLayout?.closeDrawer(GravityCompat.START)
            // Returning true marks the item as handled.
            true
        }

        // NavController 설정 (타이틀 변경 기능 초기회간에는 최소한 코드필요)
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        val navController = navHostFragment.navController
        // A new listener is added on every bindingNavigation call. Each one resets the up
        // indicator to the hamburger icon on every destination change. setTitleAndNavButtonIcon
        // can change the icon again afterwards.
        navController.addOnDestinationChangedListener { _, _, _ ->
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setHomeAsUpIndicator(R.drawable.ic_hamburger)
                setHomeButtonEnabled(true)
            }
        }
    }

    /**
     * Does nothing when the layout has no NavigationView or the header has no close button. The
     * listener is set once, from onCreate.
     */
    private fun setEventOnCloseButtonClick() {
        // 네비게이션 헤더 접근
        val headerView = findViewById<NavigationView?>(R.id.nav_view)?.getHeaderView(0)

        // 드러어 닫기 버튼 클릭 리스너
        headerView?.findViewById<ImageButton>(R.id.drawerCloseButton)?.apply {
            setOnClickListener {
                // 드로어 닫기
                binding.drawerLayout?.closeDrawer(GravityCompat.START)
            }
        }
    }

    /**
     * Handles back in this order: close an open drawer, step back in the web page, pop the
     * activity's fragment back stack, and otherwise ask before leaving.
     */
    private fun setEventOnBackButtonClick() {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Looked up by id on every press, so it also works with layouts that lack a
                // drawer. The safe call then skips the drawer step.
                val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
                if (drawerLayout?.isDrawerOpen(GravityCompat.START) == true) {
                    drawerLayout.closeDrawer(GravityCompat.START)
                    return
                }

                // 현재 활성화된 프래그먼트를 가져옵니다.
                val navHostFragment =
                    supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
                val currentFragment = navHostFragment.childFragmentManager.primaryNavigationFragment

                // WebViewFragment 또는 일반 프래그먼트에 따른 처리
                if (currentFragment is WebViewFragment) {
                    // A WebViewFragment whose history cannot go back skips the back-stack check
                    // and goes straight to the exit prompt.
                    if (currentFragment.canGoBack()) {
                        currentFragment.sendResponseToWeb(CMD.BACK_TO_PARENT.cmd)
                        return
                    }
                } else {
                    // WebView를 사용하지 않는 경우
                    val backStackEntryCount = supportFragmentManager.backStackEntryCount
                    if (backStackEntryCount > 0) {
                        supportFragmentManager.popBackStack()
                        return
                    }

                }

                confirmMessage(
                    "앱을 닫을 까요 ?",
                    onConfirm = {
                        // 아무런 작업이 없을 때 기본 동작 수행
                        moveTaskToBack(true)
                    },
                    onCancel = {
                    }
                )
            }
        }

        onBackPressedDispatcher.addCallback(this, callback)
    }

    /**
     * Only "hamburger" and "back" change the indicator. Any other value keeps the current icon,
     * but the title is still applied.
     */
    fun setTitleAndNavButtonIcon(icon: String, title: String) {
        // 네비게이션 버튼 아이콘 변경
        if (icon == "hamburger") {
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_hamburger)
        } else if (icon == "back") {
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        // 액션 바 타이틀 변경
        supportActionBar?.title = title
    }

    /**
     * Stores the orientation in the ViewModel so that onResume can restore it, even after the
     * activity has been recreated.
     */
    fun saveCurrentOrientation() {
        val currentOrientation = resources.configuration.orientation
        viewModel.savedOrientation = currentOrientation
    }

    /**
     * The equality check repeats the one made in onResume, so a direct call with the current
     * orientation is a no-op.
     */
    private fun restoreSavedOrientation(savedOrientation: Int) {
        val currentOrientation = resources.configuration.orientation
        if (currentOrientation == savedOrientation) return

        // Any value other than portrait or landscape maps to UNSPECIFIED, which does not lock the
        // screen.
        requestedOrientation = when (savedOrientation) {
            Configuration.ORIENTATION_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            Configuration.ORIENTATION_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }

        // The lock lasts only 3000 ms. After that the orientation is released to UNSPECIFIED, so
        // the device can rotate freely again.
        Handler(Looper.getMainLooper()).postDelayed({
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }, 3000)
    }
}

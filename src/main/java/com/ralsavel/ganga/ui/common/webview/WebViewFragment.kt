package com.ralsavel.ganga.ui.common.webview

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import com.ralsavel.ganga.GangAApplication
import com.ralsavel.ganga.MainActivity
import com.ralsavel.ganga.R
import com.ralsavel.ganga.data.lecture.LectureSkipModeEo
import com.ralsavel.ganga.data.lecture.LectureSpeedModeEo
import com.ralsavel.ganga.data.lecture.QRCodeTypeEo
import com.ralsavel.ganga.data.prestudy.RecordTypeEo
import com.ralsavel.ganga.data.system.AppEnvSto
import com.ralsavel.ganga.data.system.CertificateStoreSto
import com.ralsavel.ganga.data.system.SessionSto
import com.ralsavel.ganga.data.user.UserLevelEo
import com.ralsavel.ganga.data.user.UserStatusEo
import com.ralsavel.ganga.ui.common.otlplayer.OTLLectureDownloadActivity
import com.ralsavel.ganga.ui.common.prestudy.PrestudyRecorderActivity
import com.ralsavel.ganga.ui.common.videoplayer.VideoPlayerActivity
import com.ralsavel.ganga.util.Constants
import com.ralsavel.ganga.util.CryptoUtil
import com.ralsavel.ganga.util.Environment
import com.ralsavel.ganga.util.fragmentNavigate
import com.ralsavel.ganga.util.runOnUIThread
import com.ralsavel.ganga.util.savePrefString
import com.ralsavel.ganga.util.showConfirm
import com.ralsavel.ganga.util.showMessage
import com.ralsavel.ganga.util.showPrompt

/**
 * Declared open so subclasses can hook onPageStarted and onPageFinished and override requestToApp;
 * safeLoadUrl is the loader that appends the LUID and LTIME query parameters.
 */
open class WebViewFragment : Fragment() {
    /**
     * Assigned in onCreateView each time the view is created; as a lateinit property, reading it
     * before that throws UninitializedPropertyAccessException.
     */
    protected lateinit var webView: WebView
    
    // QR 코드 스캔 타입
    private var qrcodeType = QRCodeTypeEo.LECTURE_QRCODE

    // 화면이동/뒤로가기에 대한 상태 저장 변수
    private var isShowingSubPage = false;
    // 오류페이지로 이동중 중복 호출 방지 플래그
    @Volatile
    private var isNavigatingToError = false

    /**
     * Last URL passed to safeLoadUrl, with its LUID and LTIME parameters removed; a repeat of the
     * same cleaned URL is skipped, and only onCreateView resets it to null.
     */
    private var lastLoadedUrl: String? = null

    // 현재 표시중인 페이지 URL (JS 브릿지 스레드에서 출처 확인용)
    @Volatile
    private var pageUrl: String? = null

    // 비동기 바코드 결과 등록
    private val barcodeLauncher = registerForActivityResult(ScanContract()) { result ->
        if (result.contents != null) {
            // 스캔 결과를 웹으로 전송
            val retJson = Gson().toJson(
                mapOf(
                    "qrcodeType" to qrcodeType.value,
                    "code" to result.contents
                )
            )
            // Runs when the scanner returns; a cancelled scan has null contents and sends nothing.
            // Otherwise the page receives the type set by the last QRCODE_SCAN request plus the
            // scanned text, shaped like {"qrcodeType":<type value>,"code":"ABC"}. The launcher is
            // created in a property initializer, so it is registered during construction, before
            // the fragment is created, as the Activity Result API requires.
            sendResponseToWeb(Constants.CMD.QRCODE_SCAN.cmd, retJson)
        }
    }

    // 로딩 오버레이 표시
    fun showLoadingOverlay() {
        // MainActivity의 공통 로딩 함수 호출
        (activity as? MainActivity)?.showGlobalLoadingOverlay()
    }
    
    // 웹페이지 로딩 완료 시 호출되는 함수
    fun hideLoadingOverlay() {
        (activity as? MainActivity)?.hideGlobalLoadingOverlay()
    }

    // 동일한 URL에 대한 중복 로딩을 방지하는 함수
    // URL에 LUID와 LTIME을 추가하여 로딩
    fun safeLoadUrl(url: String) {
        // 기존 LUID, LTIME 제거
        val cleanedUrl = url
            .replace(Regex("[?&]LUID=[UG][a-z0-9]{9}"), "")
            .replace(Regex("[?&]LTIME=\\d{6}\\.\\d{3}"), "")
        if (lastLoadedUrl == cleanedUrl) {
            return
        }
        // Recorded before loading, so a second call with the same URL while the first load is
        // still running is also skipped.
        lastLoadedUrl = cleanedUrl

        // LUID 및 LTIME 생성
        val luid = LUIDStore.generateLUID()
        // The removal patterns above expect LUID as U or G followed by nine lowercase letters or
        // digits, and LTIME as six digits, a dot and three digits; values of another shape would
        // not be stripped on the next call.
        val ltime = LUIDStore.generateLTIME()
        val urlWithIds = cleanedUrl + (if (cleanedUrl.contains("?")) "&" else "?") + "LUID=$luid&LTIME=$ltime"
        webView.loadUrl(urlWithIds);
    }

    // 페이지 로딩 시작 시 호출 (하위 클래스에서 재정의)
    open fun onPageStarted(view: WebView?, url: String?) {
    }

    // 페이지 로딩 완료 시 호출 (하위 클래스에서 재정의)
    open fun onPageFinished(view: WebView?, url: String?) {
    }

    /**
     * Builds a fresh WebView for each view creation and installs the bridge and both clients; no
     * page is loaded here, so loading starts only when safeLoadUrl or webView.loadUrl is called.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root: View = inflater.inflate(R.layout.fragment_webview, container, false)
        webView = root.findViewById(R.id.webView)
        // 새 WebView 는 아무 페이지도 없으므로 (백스택에서 돌아온 경우 포함) 다시 로딩하고 오류 처리도 다시 받음
        lastLoadedUrl = null
        isNavigatingToError = false

        // WebView 설정
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT // 캐시 모드 기본값
        webView.settings.domStorageEnabled = true // DOM 저장소 활성화
        // JavaScript must be on for the bridge and for the page's responseFromApp callback to
        // work; DOM storage lets pages use localStorage.
        webView.settings.javaScriptEnabled = true // JavaScript 활성화
        // Exposes the object to page scripts as window.AndroidApp. Only methods annotated with
        // @JavascriptInterface, here request, are callable, and they run on a WebView background
        // thread rather than the main thread, hence the runOnUIThread wrappers in requestToApp.
        webView.addJavascriptInterface(WebAppInterface(this), "AndroidApp")

        webView.setBackgroundColor(Color.WHITE) // 배경색 흰색으로 설정
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // JSP 웹페이지 오류 처리
        webView.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // A null request gives the string "null", which matches no branch and falls to the
                // else case.
                val url = request?.url.toString()
                val context = view?.context
                try {
                when {
                    // 일반적인 intent:// 처리
                    url.startsWith("intent://") -> {
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        // 웹 링크로 실행 가능한 외부 화면만 대상으로 함
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // With the component and selector cleared, resolution goes only by action,
                        // data and categories, and with BROWSABLE added only activities declaring
                        // that category can match.
                        intent.component = null
                        intent.selector = null
                        if (intent.resolveActivity(context?.packageManager!!) != null) {
                            context.startActivity(intent)
                        }
                        return true
                    }

                    // market://로 명시적으로 이동
                    url.startsWith("market://") -> {
                        // Opens store links with a plain ACTION_VIEW intent and consumes the URL.
                        val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        context?.startActivity(marketIntent)
                        return true
                    }

                    else -> return false
                }
                } catch (e: Exception) {
                    // Parse or launch failures are only logged; control then reaches the false
                    // return, which lets the WebView handle the URL itself.
                    e.printStackTrace()
                }
                return false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Set before the subclass hook, so isAppPage judges later bridge calls against the
                // page that is now loading rather than the previous one.
                pageUrl = url
                this@WebViewFragment.onPageStarted(view, url)
            }


            // The subclass hook runs first, then the overlay is hidden.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                this@WebViewFragment.onPageFinished(view, url)
                
                // 웹페이지 로딩 완료 시 로딩 화면 숨김
                hideLoadingOverlay()
            }
            // Called for failures of the main page and of subresources alike. The overlay is
            // hidden in every case, but the page is left only when the failing URL contains ".jsp"
            // or "//servlet/": a failing ".../img/logo.png" just hides the overlay, while
            // ".../main.jsp?x=1" stops loading and goes to the error destination.
            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                // 로딩 오버레이 숨김
                hideLoadingOverlay()
                val requestUrl = request.url.toString()

                // JSP URL 또는 //servlet/ 포함 요청의 네트워크 오류를 감지하면 오류 페이지로 이동
                if (requestUrl.matches(Regex(".*\\.jsp.*")) ||
                    requestUrl.matches(Regex(".*//servlet/.*"))
                ) {
                    view.stopLoading()
                    navigateToErrorFragment()
                }
            }
            // Same URL filter as onReceivedError plus a status check: 404 and any status of 500 or
            // above lead to the error destination, while other codes such as 401 or 403 only hide
            // the overlay.
            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // 로딩 오버레이 숨김
                hideLoadingOverlay()
                val requestUrl = request.url.toString()

                // JSP 또는 //servlet/ 요청 시 HTTP 404 또는 5xx 에러 감지
                if ((requestUrl.matches(Regex(".*\\.jsp.*")) ||
                            requestUrl.matches(Regex(".*//servlet/.*"))) &&
                    (errorResponse.statusCode == 404 ||
                            errorResponse.statusCode >= 500)
                ) {
                    view.stopLoading()
                    navigateToErrorFragment()
                }
            }
        }

        // Each handler below returns true, which tells the WebView the app will settle the
        // JsResult itself, so every dialog path must end in confirm or cancel for the script to
        // continue. Messages can carry custom button labels after "|" separators.
        webView.webChromeClient = object: WebChromeClient() {
            @Deprecated("Deprecated in Java")
            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                // Example: "Saved|Close" shows "Saved" with a "Close" button, and "Saved" alone
                // gets the default button label. A null message gives an empty list, and the
                // default title text is then shown as the message.
                val parts = message?.split("|") ?: emptyList()
                val msg = parts.getOrNull(0) ?: message ?: "알림"
                val txtOk = parts.getOrNull(1) ?: "확인"

                runOnUIThread {
                    try {
                        val builder: AlertDialog.Builder = AlertDialog.Builder(view!!.context)
                        builder.setTitle("알림")
                        builder.setMessage(msg)

                        // 버튼 생성 및 사용자 정의 텍스트 적용
                        builder.setPositiveButton(txtOk) { dialog, _ ->
                            result?.confirm()  // JavaScript에 'true' 값을 전달하며 버튼 클릭 처리
                            dialog.dismiss()
                        }
                        // Not cancelable, so the dialog can only close through the button, which
                        // is the only path that calls result.confirm().
                        builder.setCancelable(false) // 대화 상자 외부 클릭 시 닫힘 방지

                        builder.create().show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return true
            }
            @Deprecated("Deprecated in Java")
            override fun onJsConfirm(
                view: WebView?, url: String?, message: String?, result: JsResult?
            ): Boolean {
                // The layout is "message|cancel|ok", with the cancel label before the OK label:
                // "Delete?|No|Yes" shows "Delete?" with No and Yes buttons, and missing labels
                // fall back to the defaults.
                val parts = message?.split("|")
                val msg = parts?.getOrNull(0) ?: message
                val txtCancel = parts?.getOrNull(1) ?: "취소"
                val txtOk = parts?.getOrNull(2) ?: "확인"
                runOnUIThread {
                    showConfirm(
                        context = view!!.context,
                        message = msg,
                        okCallback = { result?.confirm() },
                        cancelCallback = { result?.cancel() },
                        titleText = "알림",
                        okText = txtOk,
                        cancelText = txtCancel
                    )
                }
                return true
            }
            override fun onJsPrompt(
                view: WebView?,
                url: String?,
                message: String?,
                defaultValue: String?,
                result: JsPromptResult?
            ): Boolean {
                // Same "message|cancel|ok" layout as confirm. The entered text goes back to the
                // script through result.confirm(input), and cancelling makes prompt() return null
                // in the page.
                val parts = message?.split("|")
                val msg = parts?.getOrNull(0) ?: message
                val txtCancel = parts?.getOrNull(1) ?: "취소"
                val txtOk = parts?.getOrNull(2) ?: "확인"
                runOnUIThread {
                    showPrompt(
                        context = view!!.context,
                        message = msg,
                        defaultValue = defaultValue,
                        okCallback = { input -> result?.confirm(input) },
                        cancelCallback = { result?.cancel() },
                        titleText = "알림",
                        okText = txtOk,
                        cancelText = txtCancel
                    )
                }
                return true
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                // Page console output goes to logcat under the "WebView" tag; returning the
                // superclass result keeps the default handling.
                Log.d("WebView", "JS console: ${consoleMessage.message()}")
                return super.onConsoleMessage(consoleMessage)
            }
        }

        return root
    }
    /**
     * Checks the session for the current user level each time the fragment resumes. The expired
     * branch returns before the refresh below, so an expired session is never extended; it clears
     * user and session data, calls bindingNavigation and only then navigates.
     */
    override fun onResume() {
        super.onResume()
        if (!SessionSto.checkSessionValid(AppEnvSto.userLevel)) {
            // 세션 만료 시 정리 후 세션 만료 페이지로 이동
            AppEnvSto.clearUserInfo()
            SessionSto.clearSession()
            (requireActivity() as MainActivity).bindingNavigation()
            fragmentNavigate(R.id.nav_guest_session_expire)
            return
        }
        // 세션 시간 설정
        SessionSto.updateSessionTime(AppEnvSto.userLevel)
    }

    // 안전 네비게이션 (목적지 도달까지 재시도)
    fun safeNavigateWithRetry(destinationId: Int, maxAttempts: Int = 30, delayMs: Long = 100) {
        // Does nothing if the nav host fragment is not found in the activity.
        val navHostFragment = requireActivity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as? NavHostFragment ?: return
        val navController = navHostFragment.navController

        // NavOptions 한 번만 생성 (재사용)
        val navOptions = NavOptions.Builder()
            .setPopUpTo(navController.graph.startDestinationId, inclusive = true, saveState = false)
            .setLaunchSingleTop(true)
            .build()

        // popUpTo the graph's start destination, inclusive, clears the whole back stack on each
        // navigate call, and singleTop keeps a repeated call from stacking a second copy of a
        // destination already on top.
        var attempts = 0
        // Each pass stops if the destination is already current; otherwise it calls navigate and,
        // while attempts stay below maxAttempts, checks again after delayMs. With the defaults of
        // 30 and 100 ms this makes at most 30 navigate calls over about three seconds, and a
        // maxAttempts of 1 means a single call with no retry.
        fun tryNavigateLoop() {
            val currId = navController.currentDestination?.id ?: -1
            if (currId == destinationId) return

            navController.navigate(destinationId, null, navOptions)
            attempts++

            if (attempts < maxAttempts) {
                Handler(Looper.getMainLooper()).postDelayed({
                    val newCurrId = navController.currentDestination?.id ?: -1
                    // Re-checks after the delay, so a navigation that completed in the meantime
                    // ends the loop without another navigate call.
                    if (newCurrId == destinationId) return@postDelayed
                    tryNavigateLoop()  // 루프 복귀
                }, delayMs)
            }
        }

        tryNavigateLoop()
    }

    // 오류페이지로 이동
    fun navigateToErrorFragment() {
        // Checked here to skip posting when an error navigation is already under way, and again
        // inside the posted block because several error callbacks can queue blocks before the
        // first one runs; only the first sets the flag. The flag stays true until onCreateView
        // resets it for a new view.
        if (isNavigatingToError) return
        runOnUIThread {
            if (isNavigatingToError) return@runOnUIThread
            isNavigatingToError = true

            // WebView를 숨기면서 네비게이션 트리거
            webView.visibility = View.GONE

            // 네비게이션 실행
            fragmentNavigate(R.id.nav_error_info)
        }
    }

    // FCM 메시지 수신 시 웹 전송
    fun handlePushMessage(message: String, payloadJson: String) {
        // Parses payloadJson as a generic map and nests it with the message, so the page receives
        // {"message":…,"payload":{…}}. Gson reads JSON numbers into a Map<String, Any> as Double,
        // so a payload {"id":5} is sent as {"id":5.0}. Invalid payload JSON makes fromJson throw
        // to the caller.
        val gson = Gson()
        // payloadJson을 객체로 변환
        val payloadType = object : TypeToken<Map<String, Any>>() {}.type
        val payloadObj: Map<String, Any> = gson.fromJson(payloadJson, payloadType)

        // 전체를 하나의 JSON 객체로 감싸기
        val finalJson = gson.toJson(mapOf(
            "message" to message,
            "payload" to payloadObj
        ))
        sendResponseToWeb(Constants.CMD.RECEIVE_PUSH_MESSAGE.cmd, finalJson)
    }
    // AppEnvSto 초기화, 환경설정값 저장
    private fun clearSaveAppEnv() {
        // 전역 변수 초기화
        AppEnvSto.clearAll()

        // AppEnv 정보 저장
        runOnUIThread {
            // Runs on the UI thread because it goes through requireActivity; it passes false where
            // saveAppEnv passes AppEnvSto.autoLogin. The preference key depends on currEnv:
            // "prod_app_env" for PROD, "dev_app_env" for DEV, and any other environment writes
            // nothing.
            val jsonData = AppEnvSto.toJsonForPrefSave(false)

            when ((requireActivity().application as GangAApplication).currEnv) {
                Environment.PROD -> {
                    requireActivity().savePrefString("prod_app_env", jsonData)
                }
                Environment.DEV -> {
                    requireActivity().savePrefString("dev_app_env", jsonData)
                }
                else -> {
                    // 미처리
                }
            }
        }
    }

    // JSON 값으로 AppEnvSto 갱신, 환경설정값 저장
    private fun saveAppEnv(jsonObj: JsonObject) {
        // 전역 변수에 데이터 로드 (값이 없으면 기존 값 유지)
        AppEnvSto.autoLogin = jsonObj.get("autoLogin")?.asBoolean ?: AppEnvSto.autoLogin
        // Each field keeps its current value when its key is absent, so a partial object such as
        // {"schoolName":"A"} changes only that field. Enum fields go through fromValue, with the
        // current value's number as the fallback.
        AppEnvSto.schoolKey = jsonObj.get("schoolKey")?.asLong ?: AppEnvSto.schoolKey
        AppEnvSto.schoolName = jsonObj.get("schoolName")?.asString ?: AppEnvSto.schoolName
        AppEnvSto.userKey = jsonObj.get("userKey")?.asLong ?: AppEnvSto.userKey
        AppEnvSto.userId = jsonObj.get("userId")?.asString ?: AppEnvSto.userId
        AppEnvSto.userPw = jsonObj.get("userPw")?.asString ?: AppEnvSto.userPw
        AppEnvSto.userLevel = UserLevelEo.fromValue(jsonObj.get("userLevel")?.asInt ?: AppEnvSto.userLevel.value)
        AppEnvSto.userStatus = UserStatusEo.fromValue(jsonObj.get("userStatus")?.asInt ?: AppEnvSto.userStatus.value)
        AppEnvSto.userName = jsonObj.get("userName")?.asString ?: AppEnvSto.userName
        AppEnvSto.showAnswerOXResult = jsonObj.get("showAnswerOXResult")?.asBoolean ?: AppEnvSto.showAnswerOXResult
        AppEnvSto.lectureSkipMode = LectureSkipModeEo.fromValue(jsonObj.get("lectureSkipMode")?.asInt ?: AppEnvSto.lectureSkipMode.value)
        AppEnvSto.lectureSpeedMode = LectureSpeedModeEo.fromValue(jsonObj.get("lectureSpeedMode")?.asInt ?: AppEnvSto.lectureSpeedMode.value)
        AppEnvSto.lectureNoAskRequestDate = jsonObj.get("lectureNoAskRequestDate")?.asString ?: AppEnvSto.lectureNoAskRequestDate
        AppEnvSto.lastCourseKey = jsonObj.get("lastCourseKey")?.asLong ?: AppEnvSto.lastCourseKey
        AppEnvSto.lastCourseName = jsonObj.get("lastCourseName")?.asString ?: AppEnvSto.lastCourseName
        AppEnvSto.lastUserCourseKey = jsonObj.get("lastUserCourseKey")?.asLong ?: AppEnvSto.lastUserCourseKey
        AppEnvSto.lastSUnitKey = jsonObj.get("lastSUnitKey")?.asLong ?: AppEnvSto.lastSUnitKey
        AppEnvSto.lastTutorKey = jsonObj.get("lastTutorKey")?.asLong ?: AppEnvSto.lastTutorKey
        AppEnvSto.fcmId = jsonObj.get("fcmId")?.asString ?: AppEnvSto.fcmId
        AppEnvSto.fcmAuthKey = jsonObj.get("fcmAuthKey")?.asString ?: AppEnvSto.fcmAuthKey

        // AppEnv 정보 저장 (게스트 제외, autoLogin 값 전달)
        runOnUIThread {
            // Reads userLevel after the updates above, so a call that sets the level to GUEST
            // changes only the in-memory fields and writes no preferences. Non-guest users are
            // saved with the current autoLogin value, under the same environment-dependent keys as
            // in clearSaveAppEnv.
            if (AppEnvSto.userLevel == UserLevelEo.GUEST) return@runOnUIThread

            val jsonData = AppEnvSto.toJsonForPrefSave(AppEnvSto.autoLogin)

            when ((requireActivity().application as GangAApplication).currEnv) {
                Environment.PROD -> {
                    requireActivity().savePrefString("prod_app_env", jsonData)
                }
                Environment.DEV -> {
                    requireActivity().savePrefString("dev_app_env", jsonData)
                }
                else -> {
                    // 미처리
                }
            }
        }
    }
    // JSP 페이지에서 앱으로 명령을 요청
    open fun requestToApp(cmd: String, param: String) {
        // Dispatches on cmd; an unknown command, or SEND_PUSH_MESSAGE, does nothing.
        // NAVIGATE_PAGE, SET_PAGE_TITLE, PLAY_LECTURE, PLAY_VIDEO, QRCODE_SCAN, PRESTUDY_RECORD
        // and GET_APP_ENV first require a valid session, while the update, AppEnv and certificate
        // commands run without that check. A key read with [] and no ?. is required: a missing key
        // yields null, and the accessor call on it then throws.
        if (cmd == Constants.CMD.MUST_APP_UPDATE.cmd) {
            // 앱 업데이트 안내 메시지 표시
            runOnUIThread {
                requireActivity().showMessage(
                    "앱 업데이트가 필요합니다.",
                    {
                        // 스토어로 이동 후 앱 종료
                        val marketIntent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=${requireActivity().packageName}")
                        )
                        // The store is opened first and the activity then finished, so the app
                        // closes behind the store page.
                        startActivity(marketIntent)
                        requireActivity().finish()
                    },
                )
            }
        } else if (cmd == Constants.CMD.NAVIGATE_PAGE.cmd) {
            if (!checkSessionValid()) {return}
            // 특정 메뉴로 이동
            val jsonObj = Gson().fromJson(param, JsonObject::class.java)
            // menuId is required; if it is missing, the call throws before any navigation is
            // posted.
            val menuId = jsonObj["menuId"].asString // Expects a menu identifier from JSP
            runOnUIThread {
                // JSP에서 전달된 menuId(nav ID명)로 이동
                fragmentNavigate(menuId);
            }
        } else if (cmd == Constants.CMD.SET_PAGE_TITLE.cmd) {
            // 페이지 타이틀 설정 및 뒤로가기 버튼 설정
            if (!checkSessionValid()) { return }
            val jsonObj = Gson().fromJson(param, JsonObject::class.java)
            val appNavButton = jsonObj["appNavButton"].asString // "back"이면 하위 페이지
            val appTitle = jsonObj["appTitle"].asString // Title of the page
            // Only the exact value "back" marks a sub page; canGoBack reports this flag, and any
            // other value, such as "menu", clears it.
            isShowingSubPage = appNavButton == "back"
            runOnUIThread {
                (requireActivity() as? MainActivity)?.setTitleAndNavButtonIcon(appNavButton, appTitle)
            }
        } else if (cmd == Constants.CMD.PLAY_LECTURE.cmd) {
            // OTL 강좌 실행
            if (!checkSessionValid()) {return }
            val jsonObj = Gson().fromJson(param, JsonObject::class.java)

            // lectureType, lectureKey and lectureUrl are all required and are passed on unchanged
            // as extras; the current orientation is recorded before the lecture activity is
            // started.
            val lectureType = jsonObj["lectureType"].asString
            val lectureKey = jsonObj["lectureKey"].asLong
            val lectureUrl = jsonObj["lectureUrl"].asString

            val mainActivity = requireActivity() as MainActivity
            mainActivity.saveCurrentOrientation()

            runOnUIThread {
                val intent = Intent(
                    requireActivity(),
                    OTLLectureDownloadActivity::class.java
                )

                intent.putExtra("lectureType", lectureType)
                intent.putExtra("lectureKey", lectureKey)
                intent.putExtra("lectureUrl", lectureUrl)

                startActivity(intent)
            }
        } else if (cmd == Constants.CMD.PLAY_VIDEO.cmd) {
            // 스트리밍 영상 실행 .. VideoPlayerActivity 실행
            if (!checkSessionValid()) {return }

            val mainActivity = requireActivity() as MainActivity
            mainActivity.saveCurrentOrientation()

            val jsonObj = Gson().fromJson(param, JsonObject::class.java)

            val videoUrl: String = jsonObj["videoUrl"]?.asString ?: ""
            val videoSubUrl: String = jsonObj["videoSubUrl"]?.asString ?: ""
            // videoUrl wins when it is non-empty, otherwise videoSubUrl is used. For example,
            // {"videoSubUrl":"s.m3u8"} plays s.m3u8, and with both keys absent or empty the player
            // still starts, with an empty "videoUrl" extra.
            val videoFullUrl = when {
                videoUrl != "" -> { videoUrl }
                videoSubUrl != "" -> { videoSubUrl }
                else -> { "" }
            }
            runOnUIThread {
                // 플레이어 액티비티 실행
                val intent = Intent(
                    requireActivity(),
                    VideoPlayerActivity::class.java
                )
                intent.putExtra("videoUrl", videoFullUrl)
                startActivity(intent)
            }

        } else if (cmd == Constants.CMD.QRCODE_SCAN.cmd) {
            if (!checkSessionValid()) {return}
            val jsonObj = Gson().fromJson(param, JsonObject::class.java)
            val qrcodeTypeInt = jsonObj["qrcodeType"].asInt
            // Stored in the field so the scan callback can return it with the code; a later
            // QRCODE_SCAN made before the first result arrives replaces it.
            qrcodeType = QRCodeTypeEo.fromValue(qrcodeTypeInt)

            // QR 코드 스캔 화면 실행
            val options = ScanOptions()
            // Limited to the QR format, with no beep and a locked orientation; the result arrives
            // asynchronously in barcodeLauncher.
            options.setDesiredBarcodeFormats(ScanOptions.QR_CODE)
            options.setPrompt("QR 코드를 스캔하세요")
            options.setBeepEnabled(false)
            options.setOrientationLocked(true)
            barcodeLauncher.launch(options)
        } else if (cmd == Constants.CMD.PRESTUDY_RECORD.cmd) {

            if (!checkSessionValid()) {return}

            // 웹앱에서 원격 예습 녹화 시작 요청
            val jsonObj = Gson().fromJson(param, JsonObject::class.java)

            // 안드로이드 녹화기(Activity) 실행
            val courseKey = jsonObj["courseKey"]?.asLong ?: 0L
            // Every key is optional: the numeric keys default to 0, the unit name to a fixed
            // label, recordType to RT_FREE_RECORD's value and version to 1, so a param of {} still
            // opens the recorder.
            val sUnitKey = jsonObj["sUnitKey"]?.asLong ?: 0L
            val sUnitName = jsonObj["sUnitName"]?.asString ?: "자유 예습"
            val prestudyKey = jsonObj["prestudyKey"]?.asLong ?: 0L
            val recordType: Int = jsonObj["recordType"]?.asInt ?: RecordTypeEo.RT_FREE_RECORD.value
            val version: Int = jsonObj["version"]?.asInt ?: 1
            val parent: Int = jsonObj["parent"]?.asInt ?: 0
            val tutorKey: Long = jsonObj["tutorKey"]?.asLong ?: 0

            runOnUIThread {
                val intent = Intent(requireActivity(), PrestudyRecorderActivity::class.java)

                // 녹화기 화면을 히스토리에 남기지 않음
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)

                // 데이터 전달
                intent.putExtra("courseKey", courseKey)
                intent.putExtra("sUnitKey", sUnitKey)
                intent.putExtra("sUnitName", sUnitName)
                intent.putExtra("prestudyKey", prestudyKey)

                intent.putExtra("recordType", recordType)
                intent.putExtra("version", version)
                intent.putExtra("parent", parent)
                intent.putExtra("tutorKey", tutorKey)

                startActivity(intent)
            }
        } else if (cmd == Constants.CMD.GET_APP_ENV.cmd) {
            // 현재 세션정보 확인
            // 앱 환경설정값 요청에 대한 응답 처리
            checkWebView()
            // checkWebView runs before the session check, so the WebView is made visible again
            // even when the session has expired. includeUserPw, appNavButton and appTitle are
            // required, and the reply from AppEnvSto.toJsonForWeb is sent under the same command
            // name after the title update has been posted.
            if (!checkSessionValid()) { return }
            val jsonObj = Gson().fromJson(param, JsonObject::class.java)
            val includeUserPw = jsonObj["includeUserPw"].asBoolean;

            val appNavButton = jsonObj["appNavButton"].asString // "back"이면 하위 페이지
            val appTitle = jsonObj["appTitle"].asString // Title of the page
            isShowingSubPage = appNavButton == "back"
            runOnUIThread {
                (requireActivity() as? MainActivity)?.setTitleAndNavButtonIcon(appNavButton, appTitle)
            }

            val appEnvJson = AppEnvSto.toJsonForWeb(includeUserPw)
            sendResponseToWeb(Constants.CMD.GET_APP_ENV.cmd, appEnvJson)
        } else if (cmd == Constants.CMD.SET_APP_ENV.cmd) {
            // AppEnv 정보 저장 (페이지 이동 없음)

            val jsonObj = Gson().fromJson(param, JsonObject::class.java)
            saveAppEnv(jsonObj)
            // Saves without navigating and without replying; the session time is refreshed using
            // the level just saved.
            SessionSto.updateSessionTime(AppEnvSto.userLevel)

        } else if (cmd == Constants.CMD.CHANGE_APP_ENV.cmd) {
            // 사용자 정보 변경 처리

            val jsonObj = Gson().fromJson(param, JsonObject::class.java)
            saveAppEnv(jsonObj)
            SessionSto.updateSessionTime(AppEnvSto.userLevel)

            // 사용자 레벨에 따라 홈 페이지로 이동
            runOnUIThread {
                (requireActivity() as MainActivity).bindingNavigation();
                // bindingNavigation is called before navigating. A STUDENT in OT status goes to
                // nav_student_ot and other students to nav_student_home, TUTOR and SCHADM go to
                // nav_tutor_home, GUEST and PARENT go to nav_guest_login, and any other level
                // stays on the current page.
                when(AppEnvSto.userLevel) {
                    UserLevelEo.STUDENT -> {
                        if(AppEnvSto.userStatus == UserStatusEo.OT) {
                            fragmentNavigate(R.id.nav_student_ot);
                        }
                        else {
                            fragmentNavigate(R.id.nav_student_home);
                        }
                    }
                    UserLevelEo.TUTOR -> { fragmentNavigate(R.id.nav_tutor_home); }
                    UserLevelEo.SCHADM -> { fragmentNavigate(R.id.nav_tutor_home); }
                    UserLevelEo.GUEST -> { fragmentNavigate(R.id.nav_guest_login); }
                    UserLevelEo.PARENT -> { fragmentNavigate(R.id.nav_guest_login); }
                    else -> {}
                }
            }

        } else if (cmd == Constants.CMD.SET_APP_ENV_AND_WAIT_COMPLETE.cmd) {
            // AppEnv 정보 저장 후 완료 응답
            val jsonObj = Gson().fromJson(param, JsonObject::class.java)
            saveAppEnv(jsonObj)
            SessionSto.updateSessionTime(AppEnvSto.userLevel)
            // Replies with an empty object once the in-memory AppEnvSto update above is done, so a
            // page waiting on this command can continue with the new values.
            sendResponseToWeb(Constants.CMD.SET_APP_ENV_AND_WAIT_COMPLETE.cmd, "{}")

        } else if (cmd == Constants.CMD.CS_DATA_CHANGE.cmd) {
            // param이 "{}"이면 기존 자동로그인 정보와 인증서 정보를 제거

            if (param == "{}") {
                // Only the exact string "{}" clears; "{ }" or any other text is parsed instead and
                // must then carry certInfoBase64Str. Clearing resets AppEnvSto, writes preferences
                // through clearSaveAppEnv and empties the certificate file. Either way, the level
                // routing below runs the same as for CHANGE_APP_ENV.
                clearSaveAppEnv()
                AppEnvSto.certInfoBase64Str = ""
                CertificateStoreSto.writeLocalCertificateFileText("")
            } else {
                val jsonObj = Gson().fromJson(param, JsonObject::class.java)
                saveAppEnv(jsonObj)
                AppEnvSto.certInfoBase64Str = jsonObj["certInfoBase64Str"].asString
                SessionSto.updateSessionTime(AppEnvSto.userLevel)

                // Base64 디코딩한 인증서 데이터를 인증서파일에 저장
                val certInfoText = CryptoUtil.decodeBase64(AppEnvSto.certInfoBase64Str)
                CertificateStoreSto.writeLocalCertificateFileText(certInfoText)
            }

            // 사용자 레벨에 따라 페이지 이동
            runOnUIThread {
                (requireActivity() as MainActivity).bindingNavigation();
                when(AppEnvSto.userLevel) {
                    UserLevelEo.STUDENT -> {
                        if(AppEnvSto.userStatus == UserStatusEo.OT) {
                            fragmentNavigate(R.id.nav_student_ot);
                        }
                        else {
                            fragmentNavigate(R.id.nav_student_home);
                        }
                    }
                    UserLevelEo.TUTOR -> { fragmentNavigate(R.id.nav_tutor_home); }
                    UserLevelEo.SCHADM -> { fragmentNavigate(R.id.nav_tutor_home); }
                    UserLevelEo.GUEST -> { fragmentNavigate(R.id.nav_guest_login); }
                    UserLevelEo.PARENT -> { fragmentNavigate(R.id.nav_guest_login); }
                    else -> {}
                }
            }
        } else if (cmd == Constants.CMD.CERTIFICATE_COMMAND.cmd) {
            val jsonObj = Gson().fromJson(param, JsonObject::class.java)

            // Only "SAVE_CERTIFICATE_LIST" is handled; any other sub-command is parsed and then
            // ignored. An empty domain or deviceUniqKey leaves the stored value unchanged, but
            // certInfoBase64Str is always replaced and its decoded text written to the certificate
            // file.
            when (jsonObj["cmd"].asString) {
                "SAVE_CERTIFICATE_LIST" -> {
                    val domain = jsonObj["domain"].asString
                    val deviceUniqKey = jsonObj["deviceUniqKey"].asString
                    val certInfoBase64Str = jsonObj["certInfo"].asString

                    val certInfo = CryptoUtil.decodeBase64(certInfoBase64Str)
                    // 전역 변수에 데이터 로드
                    if (domain != "") {
                        AppEnvSto.domain = domain
                    }
                    if (deviceUniqKey != "") {
                        AppEnvSto.deviceId = deviceUniqKey
                    }
                    AppEnvSto.certInfoBase64Str = certInfoBase64Str

                    // Base64 디코딩한 인증서 데이터를 인증서파일에 저장
                    CertificateStoreSto.writeLocalCertificateFileText(certInfo)
                    SessionSto.updateSessionTime(AppEnvSto.userLevel)
                }
            }

        } else if (cmd == Constants.CMD.SEND_PUSH_MESSAGE.cmd) {
            // 푸시 메시지 전송 요청 (처리 없음)
        }
    }
    // 웹 페이지로 응답 전송
    fun sendResponseToWeb(cmd: String, param: String = "{}") {
        runOnUIThread {
            // cmd goes through Gson.toJson, so it becomes a quoted, escaped JavaScript string,
            // while param is inserted as is and must be a valid JavaScript expression, normally
            // JSON. For example, cmd "X" with {"a":1} runs responseFromApp("X", {"a":1}). It is
            // posted to the UI thread because evaluateJavascript must be called there, and the
            // null callback means any return value is ignored.
            webView.evaluateJavascript("responseFromApp(${Gson().toJson(cmd)}, $param)", null)
        }
    }
    // 예습 녹화 결과를 웹으로 전송
    fun sendPrestudyRecordResult(uploaded: Boolean) {
        // Sends {"uploaded":true} or {"uploaded":false} under the PRESTUDY_RECORD command, the
        // same command that started the recorder.
        sendResponseToWeb(Constants.CMD.PRESTUDY_RECORD.cmd, Gson().toJson(mapOf("uploaded" to uploaded)))
    }

    // 뒤로가기 버튼 처리 여부 설정 함수
    fun canGoBack(): Boolean {
        // True only after the last SET_PAGE_TITLE or GET_APP_ENV call sent appNavButton "back"; it
        // starts false for each fragment instance.
        return isShowingSubPage
    }

    // 세션 유효성을 확인하고 만료 시 처리하는 통합 함수
    private fun checkSessionValid(): Boolean {
        // Both outcomes touch the session. A valid session gets its time refreshed, so every
        // guarded command also extends it. An invalid one clears user and session data and returns
        // false at once, with the move to the session-expired destination posted to the UI thread.
        val isValid = SessionSto.checkSessionValid(AppEnvSto.userLevel)

        if (!isValid) {
            // 세션 만료 시 정리
            AppEnvSto.clearUserInfo() // 사용자 정보 초기화 (전역변수)
            SessionSto.clearSession()
            runOnUIThread {
                // 세션 만료 페이지로 이동
                (requireActivity() as MainActivity).bindingNavigation();
                fragmentNavigate(R.id.nav_guest_session_expire)
            }
            return false
        } else {
            SessionSto.updateSessionTime(AppEnvSto.userLevel)
        }
        return true
    }
    /**
     * Undoes the GONE set by navigateToErrorFragment and does nothing once the fragment is
     * detached. The first pass shows the WebView; while its width stays 0 it re-checks every 110
     * ms, and because attempts reach 5 on the fifth pass, at most four delayed re-checks (about
     * 440 ms) follow.
     */
    private fun checkWebView() {
        runOnUIThread {
            // WebView가 숨겨진 경우 다시 표시하고, 배치될 때까지 일정 간격으로 재확인
            val maxAttempts = 5
            val delayMs = 110L
            var attempts = 0
            fun tryCheck() {
                if (!isAdded) return
                if (webView.visibility != View.VISIBLE) {
                    webView.visibility = View.VISIBLE
                }
                attempts++
                if (webView.width == 0 && attempts < maxAttempts) {
                    Handler(Looper.getMainLooper()).postDelayed({ tryCheck() }, delayMs)
                }
            }
            tryCheck()
        }
    }
    // 표시중인 페이지가 앱의 웹 서버(scheme, host, port)에서 온 것인지 확인
    fun isAppPage(): Boolean {
        val page = Uri.parse(pageUrl ?: return false)
        val app = Uri.parse(GangAApplication.getInstance().getWebFullUrl(""))
        return page.scheme == app.scheme && page.host == app.host && page.port == app.port
    }

    // JS 브릿지 클래스
    class WebAppInterface(private val fragment: WebViewFragment) {
        @JavascriptInterface
        fun request(cmd: String, param: String) {
            // 링크로 이동한 다른 사이트의 페이지는 앱에 명령할 수 없음
            if (!fragment.isAppPage()) return
            // JSP에서 전달된 명령 처리
            fragment.requestToApp(cmd, param)
        }

    }

}

/*
 * Each test drives the real MainActivity through HostDriver. It sends the page's commands to the
 * bridge or calls the WebView's callbacks directly, then checks the resulting destination, URL,
 * drawer, dialog, saved preferences or the script sent back to the page. lastEvaluatedJavascript
 * keeps only the newest script, so tests evaluate a "cleared" marker first whenever they must show
 * that a step sent nothing.
 */
package com.ralsavel.ganga

import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebResourceError
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.google.android.material.navigation.NavigationView
import com.ralsavel.ganga.data.system.AppEnvSto
import com.ralsavel.ganga.data.system.CertificateStoreSto
import com.ralsavel.ganga.data.system.SessionSto
import com.ralsavel.ganga.util.CryptoUtil
import com.ralsavel.ganga.util.Environment
import com.ralsavel.ganga.util.fragmentNavigate
import com.ralsavel.ganga.util.getPrefString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The web page's jobs, played through the bridge and the WebView's callbacks on the real MainActivity. */
@RunWith(RobolectricTestRunner::class)
class WebJobsTest {
    /**
     * A fresh HostDriver per test, since JUnit makes a new instance for each test.
     */
    private val host = HostDriver()
    private val app get() = GangAApplication.getInstance()
    /**
     * A logged-in student: userLevel 2, userKey 45, schoolKey 7, userId st_777; the expected URLs
     * and header below follow from these values.
     */
    private val student = """{"userLevel":2,"userStatus":1,"userKey":45,"schoolKey":7,"userId":"st_777","userName":"홍길동","autoLogin":true}"""

    private fun url() = shadowOf(host.webView()).lastLoadedUrl
    private fun script() = shadowOf(host.webView()).lastEvaluatedJavascript
    private fun nav() = host.current.findViewById<NavigationView>(R.id.nav_view)
    /**
     * The second header line shows the user id, or "Not logged in.", followed by the environment
     * name, as in "id: 777 (prod)".
     */
    private fun headerId() = nav().getHeaderView(0).findViewById<TextView>(R.id.drawerUserId).text.toString()
    private fun dialogMessage() = host.latestDialog()?.let { HostDriver.messageOf(it) }
    private fun title() = (host.current as AppCompatActivity).supportActionBar!!.title.toString()

    @Test
    fun eachDrawerScreenLoadsItsPageAndChecksItsItemWhenFinished() {
        host.step("bridge CHANGE_APP_ENV $student")
        val pages = mapOf(
            "nav_student_home" to "/app-ui/ganga/student/home/home.jsp?userKey=45",
            "nav_student_examstudy" to "/app-ui/solution_common/student/examstudy/examstudy_list.jsp?userKey=45",
            "nav_student_workbook_study" to "/app-ui/solution_common/student/workbook/workbook_list.jsp?userKey=45",
            "nav_student_notify" to "/app-ui/solution_common/notify/notify_list.jsp",
            "nav_student_settings" to "/app-ui/ganga/user_common/settings/settings.jsp",
            "nav_student_help" to "/app-ui/ganga/student/help/help.jsp",
        )
        // For each student drawer item: choosing it sets the destination and loads its page on
        // branch.localhost:18080, with the userKey where the page needs it and the LUID and LTIME
        // parameters last.
        for ((item, path) in pages) {
            host.step("menu $item")
            assertEquals(item, host.destination())
            assertTrue(url(), url().startsWith("http://branch.localhost:18080$path"))
            // The LUID starts with U once a user is logged in, where the guest at launch gets G.
            assertTrue(url(), url().contains(Regex("[?&]LUID=U[a-z0-9]{9}&LTIME=\\d{6}\\.\\d{3}$")))
            // Checks another item first, so the assertion after finish shows that the finished
            // page checked its own item again.
            nav().setCheckedItem(R.id.nav_student_about)
            host.step("finish")
            assertEquals(item, host.current.resources.getResourceEntryName(nav().checkedItem!!.itemId))
        }
        // Only level and status change; userKey 45 and schoolKey 7 remain from the student login,
        // as the tutor exam URL shows.
        host.step("bridge CHANGE_APP_ENV {\"userLevel\":1,\"userStatus\":1}")
        host.step("menu nav_tutor_codestudy")
        assertTrue(url(), url().startsWith("http://branch.localhost:18080/app-ui/ganga/tutor/codestudy/codestudy.jsp?LUID="))
        host.step("menu nav_tutor_examstudy")
        assertTrue(url(), url().contains("student_result_list.jsp?schoolKey=7&userKey=45&searchType=0&LUID="))
    }

    @Test
    fun loginRebuildsTheDrawerSavesTheEnvAndOpensTheLevelsHome() {
        // CHANGE_APP_ENV rebuilds the drawer for the student, opens the student home and saves the
        // env in the prod_app_env preference.
        host.step("bridge CHANGE_APP_ENV $student")
        assertEquals("nav_student_home", host.destination())
        assertEquals("id: 777 (prod)", headerId())
        assertEquals("교재 학습", nav().menu.findItem(R.id.nav_student_workbook_study).title.toString())
        assertTrue(app.getPrefString("prod_app_env").contains("\"userKey\":45"))

        // A userStatus of 5 leads to the OT screen and takes the home item out of the menu.
        host.step("bridge CHANGE_APP_ENV {\"userStatus\":5}")
        assertEquals("nav_student_ot", host.destination())
        assertEquals(null, nav().menu.findItem(R.id.nav_student_home))

        // SET_APP_ENV changes the stored env without navigating; the WAIT_COMPLETE form also
        // answers the page with an empty JSON.
        host.step("bridge SET_APP_ENV {\"userName\":\"김철수\"}")
        assertEquals("nav_student_ot", host.destination())
        assertEquals("김철수", AppEnvSto.userName)
        host.step("bridge SET_APP_ENV_AND_WAIT_COMPLETE {\"userPw\":\"pw1\"}")
        assertEquals("responseFromApp(\"SET_APP_ENV_AND_WAIT_COMPLETE\", {})", script())

        // GET_APP_ENV replies with the env, blanking userPw unless includeUserPw is true, and
        // applies the given title and nav button.
        host.step("bridge GET_APP_ENV {\"includeUserPw\":false,\"appNavButton\":\"back\",\"appTitle\":\"내 정보\"}")
        assertTrue(script(), script().startsWith("responseFromApp(\"GET_APP_ENV\", {\"autoLogin\":true"))
        assertTrue(script(), script().contains("\"userPw\":\"\""))
        assertEquals("내 정보", title())
        host.step("bridge GET_APP_ENV {\"includeUserPw\":true,\"appNavButton\":\"hamburger\",\"appTitle\":\"OT\"}")
        assertTrue(script(), script().contains("\"userPw\":\"pw1\""))

        // A page reached by a link to another site gets nothing from the bridge and changes nothing.
        host.webView().let { shadowOf(it).webViewClient.onPageStarted(it, "http://other.example/page.html", null) }
        host.webView().evaluateJavascript("cleared", null)
        host.step("bridge GET_APP_ENV {\"includeUserPw\":true,\"appNavButton\":\"hamburger\",\"appTitle\":\"OT\"}")
        host.step("bridge SET_APP_ENV {\"userPw\":\"other\"}")
        assertEquals("cleared", script())

        // Reloading PROD reads the saved env back; userPw is still pw1, so the other site's
        // SET_APP_ENV was not saved.
        app.changeEnvironment(Environment.PROD)
        assertEquals("st_777", AppEnvSto.userId)
        assertEquals("pw1", AppEnvSto.userPw)
    }

    @Test
    fun navigateAndTitleCommandsAndTheBackKey() {
        // A page taken off the back stack before its posted navigation runs: that navigation is skipped.
        val page = host.navFragment()!!
        page.fragmentNavigate(R.id.nav_guest_help)
        page.findNavController().navigate(R.id.nav_guest_settings, null, NavOptions.Builder().setPopUpTo(R.id.nav_guest_login, true).build())
        // executePendingTransactions removes the login page's fragment before settle lets the
        // posted navigation run.
        page.parentFragmentManager.executePendingTransactions()
        host.settle()
        assertEquals("nav_guest_settings", host.destination())

        // A menuId names a destination without its nav_ prefix: guest_freshman_assessment opens
        // nav_guest_freshman_assessment.
        host.step("bridge NAVIGATE_PAGE {\"menuId\":\"guest_freshman_assessment\"}")
        assertEquals("nav_guest_freshman_assessment", host.destination())
        // An unknown menuId shows a dialog that names it, and no navigation happens.
        host.step("bridge NAVIGATE_PAGE {\"menuId\":\"nowhere\"}")
        assertEquals("유효하지 않은 menuId: nowhere", dialogMessage())
        host.step("dialog ok")

        // With the back-style nav button, both the toolbar's up button and the system back key
        // send BACK_TO_PARENT to the page instead of navigating.
        host.step("bridge SET_PAGE_TITLE {\"appNavButton\":\"back\",\"appTitle\":\"상세\"}")
        assertEquals("상세", title())
        host.step("up")
        assertEquals("responseFromApp(\"BACK_TO_PARENT\", {})", script())
        // Resets the marker so the next check shows that the back key sent its own BACK_TO_PARENT.
        host.webView().evaluateJavascript("cleared", null)
        host.step("back")
        assertEquals("responseFromApp(\"BACK_TO_PARENT\", {})", script())

        // With the hamburger button, back asks whether to close the app, and up opens the drawer.
        host.step("bridge SET_PAGE_TITLE {\"appNavButton\":\"hamburger\",\"appTitle\":\"목록\"}")
        host.step("back")
        assertEquals("앱을 닫을 까요 ?", dialogMessage())
        host.step("dialog cancel")
        host.step("up")
        assertTrue(host.current.findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.drawer_layout).isDrawerVisible(android.view.Gravity.START))
    }

    @Test
    fun mustAppUpdateOpensTheStorePageAndClosesTheApp() {
        // OK in the update dialog opens the store page with a VIEW intent and finishes
        // MainActivity.
        host.step("bridge MUST_APP_UPDATE {}")
        assertEquals("앱 업데이트가 필요합니다.", dialogMessage())
        host.step("dialog ok")
        assertEquals("android.intent.action.VIEW market://details?id=com.ralsavel.ganga", host.lastStarted)
        assertTrue(host.current.isFinishing)
    }

    @Test
    fun pageDialogsSplitTheirTextsAndReturnTheChoice() {
        val chrome = shadowOf(host.webView()).webChromeClient
        val confirm = JsResult { }
        // The text before the first | is shown as the message; pressing OK confirms, so result is
        // true.
        chrome.onJsConfirm(host.webView(), url(), "삭제할까요?|아니오|예", confirm)
        host.settle()
        assertEquals("삭제할까요?", dialogMessage())
        host.step("dialog ok")
        assertTrue(confirm.result)

        val prompt = JsPromptResult { }
        chrome.onJsPrompt(host.webView(), url(), "이름?|취소|저장", "기본", prompt)
        host.settle()
        // Walks the dialog's view tree level by level, each level being the children of the one
        // before, until a level is empty, and takes the first EditText found.
        val field = generateSequence(listOf(host.latestDialog()!!.window!!.decorView)) { views ->
            views.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } } ?: emptyList() }
                .takeIf { it.isNotEmpty() }
        }.flatten().filterIsInstance<EditText>().first()
        // The prompt's default value fills the field, and the edited text comes back as the
        // prompt's result.
        assertEquals("기본", field.text.toString())
        field.setText("홍길동")
        host.step("dialog ok")
        assertEquals("홍길동", prompt.stringResult)
    }

    @Test
    fun certificatesAreSavedAndReadBackAtTheNextStart() {
        // The certificate travels Base64-encoded in certInfo and is stored decoded.
        val cert = """{"device_uniq_key":"DEV-1","domain":"abc.example.com"}"""
        host.step("bridge CERTIFICATE_COMMAND {\"cmd\":\"SAVE_CERTIFICATE_LIST\",\"domain\":\"abc.example.com\",\"deviceUniqKey\":\"DEV-1\",\"certInfo\":\"${CryptoUtil.encodeBase64(cert)}\"}")
        assertEquals(cert, CertificateStoreSto.readLocalCertificateFileText())
        // Clears the device id, so reloading PROD shows it being restored from the saved
        // certificate, together with the domain.
        AppEnvSto.deviceId = ""
        app.changeEnvironment(Environment.PROD)
        assertEquals("DEV-1", AppEnvSto.deviceId)
        assertEquals("abc.example.com", AppEnvSto.domain)

        val cert2 = """{"device_uniq_key":"DEV-2"}"""
        // CS_DATA_CHANGE replaces the certificate and the env together: level 2 opens the student
        // home and the new user id is saved.
        host.step("bridge CS_DATA_CHANGE {\"userLevel\":2,\"userId\":\"st_1\",\"certInfoBase64Str\":\"${CryptoUtil.encodeBase64(cert2)}\"}")
        assertEquals(cert2, CertificateStoreSto.readLocalCertificateFileText())
        assertEquals("nav_student_home", host.destination())
        assertTrue(app.getPrefString("prod_app_env").contains("st_1"))

        // An empty CS_DATA_CHANGE empties the certificate file, drops the saved user and returns
        // to the guest login.
        host.step("bridge CS_DATA_CHANGE {}")
        assertEquals("", CertificateStoreSto.readLocalCertificateFileText())
        assertFalse(app.getPrefString("prod_app_env").contains("st_1"))
        assertEquals("nav_guest_login", host.destination())
    }

    @Test
    fun anIdleSessionIsLoggedOutOnTheNextAction() {
        // Each action is tried after a fresh login: a drawer choice, the up button and a
        // NAVIGATE_PAGE command.
        for (action in listOf("menu nav_student_examstudy", "up", "bridge NAVIGATE_PAGE {\"menuId\":\"guest_login\"}")) {
            host.step("bridge CHANGE_APP_ENV $student")
            assertEquals("nav_student_home", host.destination())
            val fiveHoursAgo = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date(System.currentTimeMillis() - 5 * 3600_000L))
            // sessionTime is static, hence set(null); setting it to five hours ago in
            // yyyyMMddHHmmss makes the next action find the session expired.
            SessionSto::class.java.getDeclaredField("sessionTime").apply { isAccessible = true }.set(null, fiveHoursAgo)
            host.step(action)
            // Whatever the action, the user lands on the session-expired screen, logged out.
            assertEquals(action, "nav_guest_session_expire", host.destination())
            assertEquals("Not logged in. (prod)", headerId())
        }
    }

    @Test
    fun failingPagesLeadToTheErrorScreen() {
        // A status of 200 is not treated as a failure and keeps the login page; 404 leads to the
        // error screen.
        host.step("fail 200")
        assertEquals("nav_guest_login", host.destination())
        host.step("fail 404")
        assertEquals("nav_error_info", host.destination())

        host.step("menu nav_guest_help")
        host.step("fail 503")
        assertEquals("nav_error_info", host.destination())
        // Back on the page from the back stack: it loads again, and a new failure shows the error screen again.
        host.navFragment()!!.findNavController().popBackStack()
        host.settle()
        // The page popped back to loads its URL again, here the help page.
        assertTrue(url(), url().startsWith("http://branch.localhost:18080/app-ui/ganga/student/help/help.jsp"))
        host.step("fail 503")
        assertEquals("nav_error_info", host.destination())

        host.step("menu nav_guest_settings")
        val error = object : WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        // A network error, rather than an HTTP status, for a servlet URL also leads to the error
        // screen.
        shadowOf(host.webView()).webViewClient.onReceivedError(host.webView(), host.request("http://x//servlet/a"), error)
        host.settle()
        assertEquals("nav_error_info", host.destination())
    }

    @Test
    fun aboutShowsTheVersionAndSwitchesTheEnvironment() {
        host.step("menu nav_guest_about")
        assertEquals("ver 9.11", host.current.findViewById<TextView>(R.id.versionTextView).text.toString())
        // Three rounds of app name, app name, version offer the switch to DEV; OK makes DEV
        // current, saves "dev" as last_system_env, logs out and loads the login page on port
        // 18081.
        repeat(3) { listOf("appNameTextView", "appNameTextView", "versionTextView").forEach { host.step("click $it") } }
        assertEquals("실행 환경을 DEV mode로 전환합니다.\n계속 할까요 ?", dialogMessage())
        host.step("dialog ok")
        assertEquals(Environment.DEV, app.currEnv)
        assertEquals("dev", app.getPrefString("last_system_env"))
        assertEquals("Not logged in. (dev)", headerId())
        assertEquals("nav_guest_login", host.destination())
        assertTrue(url(), url().startsWith("http://branch.localhost:18081/app-ui/ganga/guest/login/login.jsp?"))

        host.step("menu nav_guest_about")
        // The opposite pattern, version, version, app name, three times over, switches back to
        // PROD.
        repeat(3) { listOf("versionTextView", "versionTextView", "appNameTextView").forEach { host.step("click $it") } }
        host.step("dialog ok")
        assertEquals(Environment.PROD, app.currEnv)
        assertEquals("Not logged in. (prod)", headerId())
    }
}

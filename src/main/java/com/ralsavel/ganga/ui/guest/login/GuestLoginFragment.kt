/*
 * Loads the guest login web page into the WebViewFragment base. When a page finishes loading, it
 * marks the guest-login navigation entry through menuCheck. At creation the page path becomes a
 * full URL through the application. The remaining overrides pass straight to the base class.
 */
package com.ralsavel.ganga.ui.guest.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import com.ralsavel.ganga.GangAApplication
import com.ralsavel.ganga.R
import com.ralsavel.ganga.ui.common.webview.WebViewFragment
import com.ralsavel.ganga.util.menuCheck
import com.ralsavel.ganga.util.runOnUIThread

//게스트 회원 접속시 초기화면 (web jsp)
class GuestLoginFragment : WebViewFragment() {

    private var viewModel: GuestLoginViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)

        // Fragment-scoped, so a rebuilt view gets the same instance; it carries no state.
        viewModel = ViewModelProvider(this).get(GuestLoginViewModel::class.java)
        val url = (requireActivity().application as GangAApplication).getWebFullUrl("/app-ui/ganga/guest/login/login.jsp")
        safeLoadUrl(url)

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPageStarted(view: WebView?, url: String?) {
        // 상위를 통해 업데이트
        super.onPageStarted(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Runs after the base class's finish handling, so the menu mark comes after whatever the
        // base does.
        runOnUIThread {
            menuCheck(R.id.nav_guest_login)
        }
    }

    override fun requestToApp(cmd: String, param: String) {
        super.requestToApp(cmd, param)
    }
}

/*
 * Shows the guest session-expiry web page inside the WebViewFragment base. onCreateView turns a
 * fixed page path into a full URL through the application and loads it with safeLoadUrl, and the
 * other overrides only hand off to the base class.
 */
package com.ralsavel.ganga.ui.guest.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import com.ralsavel.ganga.GangAApplication
import com.ralsavel.ganga.ui.common.webview.WebViewFragment
import com.ralsavel.ganga.util.runOnUIThread

//게스트 회원 접속시 제한 시간 경과시 초기화면 (web jsp)
class SessionExpireInfoFragment : WebViewFragment() {

    private var viewModel: SessionExpireInfoViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)

        // Scoped to this fragment, so creating the view again reuses the same instance rather than
        // making a new one.
        viewModel = ViewModelProvider(this).get(SessionExpireInfoViewModel::class.java)
        // Throws if the fragment is not attached to an activity, or if the application is not a
        // GangAApplication.
        val url = (requireActivity().application as GangAApplication).getWebFullUrl("/app-ui/ganga/guest/info/session_expire_info.jsp")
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
        runOnUIThread {
        }
    }

    override fun requestToApp(cmd: String, param: String) {
        super.requestToApp(cmd, param)
    }
}

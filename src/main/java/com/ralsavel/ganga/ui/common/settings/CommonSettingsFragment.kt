/*
 * Shows the settings web page inside the shared WebViewFragment and marks the matching navigation
 * item once the page has finished loading. onCreateView lets the base class build the view, then
 * loads a URL made from the application's web base plus the settings path. The other overrides
 * only defer to the base class.
 */
package com.ralsavel.ganga.ui.common.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import com.ralsavel.ganga.GangAApplication
import com.ralsavel.ganga.R
import com.ralsavel.ganga.data.system.AppEnvSto
import com.ralsavel.ganga.data.user.UserLevelEo
import com.ralsavel.ganga.ui.common.webview.WebViewFragment
import com.ralsavel.ganga.util.menuCheck
import com.ralsavel.ganga.util.runOnUIThread

class CommonSettingsFragment : WebViewFragment() {

    private var viewModel: CommonSettingsViewModel? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        val root = super.onCreateView(inflater, container, savedInstanceState)

        viewModel = ViewModelProvider(this).get(CommonSettingsViewModel::class.java)

        // getWebFullUrl joins the relative settings path to the application's web address, so only
        // the path is kept here.
        val url =
                (requireActivity().application as GangAApplication).getWebFullUrl("/app-ui/ganga/user_common/settings/settings.jsp")
        safeLoadUrl(url)

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPageStarted(view: WebView?, url: String?) {
        super.onPageStarted(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        runOnUIThread {
            // Guests and students each get their own settings item checked; tutors leave the menu
            // unchanged, and any other level falls back to the guest item.
            when (AppEnvSto.userLevel) {
                UserLevelEo.GUEST -> menuCheck(R.id.nav_guest_settings)
                UserLevelEo.STUDENT -> menuCheck(R.id.nav_student_settings)
                UserLevelEo.TUTOR -> {}
                else -> {menuCheck(R.id.nav_guest_settings)}
            }
        }
    }

    override fun requestToApp(cmd: String, param: String) {
        super.requestToApp(cmd, param)
    }
}

/*
 * Shows the tutor code-study page inside the WebViewFragment base. On view creation it builds a
 * relative JSP path whose folder comes from AppEnvSto.solutionType, resolves it through
 * GangAApplication.getWebFullUrl, and passes the full URL to safeLoadUrl. After the base reports a
 * finished page, it calls menuCheck with R.id.nav_tutor_codestudy inside runOnUIThread.
 */
package com.ralsavel.ganga.ui.tutor.codestudy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import com.ralsavel.ganga.GangAApplication
import com.ralsavel.ganga.R
import com.ralsavel.ganga.data.system.AppEnvSto
import com.ralsavel.ganga.ui.common.webview.WebViewFragment
import com.ralsavel.ganga.util.menuCheck
import com.ralsavel.ganga.util.runOnUIThread

class CodeStudyFragment : WebViewFragment() {

    private lateinit var viewModel: CodeStudyViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        viewModel = ViewModelProvider(this).get(CodeStudyViewModel::class.java)

        // The folder after /app-ui/ is read from AppEnvSto.solutionType at this moment; for
        // example, "ganga" gives "/app-ui/ganga/tutor/codestudy/codestudy.jsp", whereas the other
        // screens here fix that folder as "solution_common" or "ganga".
        val fullUrl: String = ( requireActivity().application as GangAApplication ).getWebFullUrl(
            "/app-ui/" + AppEnvSto.solutionType + "/tutor/codestudy/codestudy.jsp"
        )
        safeLoadUrl(fullUrl)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        runOnUIThread {
            menuCheck(R.id.nav_tutor_codestudy)
        }
    }
}

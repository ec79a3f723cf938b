/*
 * Loads the student help-centre web page into the WebViewFragment base from a fixed path with no
 * parameters. After a page finishes loading, it marks the help navigation entry through menuCheck.
 */
package com.ralsavel.ganga.ui.student.help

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

//(학생) 일반공개 회원 고객센터
class StudentHelpFragment : WebViewFragment() {

    private var viewModel: StudentHelpViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // Fragment-scoped instance that is kept across configuration changes.
        viewModel = ViewModelProvider(this).get(StudentHelpViewModel::class.java)
        // Throws if the fragment is detached or the application class is not GangAApplication.
        val url = (requireActivity().application as GangAApplication).getWebFullUrl("/app-ui/ganga/student/help/help.jsp")
        safeLoadUrl(url)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Runs after the base class's finish handling.
        runOnUIThread {
            menuCheck(R.id.nav_student_help)
        }
    }
}

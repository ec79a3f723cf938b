/*
 * Shows the tutor's student result list page inside the WebViewFragment base. On view creation it
 * builds a relative JSP path carrying AppEnvSto.schoolKey, AppEnvSto.userKey and a fixed
 * searchType, resolves it through GangAApplication.getWebFullUrl, and passes the full URL to
 * safeLoadUrl. After the base reports a finished page, it calls menuCheck with
 * R.id.nav_tutor_examstudy inside runOnUIThread.
 */
package com.ralsavel.ganga.ui.tutor.examstudy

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

class ExamStudyResultListFragment : WebViewFragment() {

    private lateinit var viewModel: ExamStudyResultListViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        viewModel = ViewModelProvider(this).get(ExamStudyResultListViewModel::class.java)

        // schoolKey and userKey are read from AppEnvSto at view creation, while searchType is
        // always 0; for example, "S1" and "U1" give
        // "...student_result_list.jsp?schoolKey=S1&userKey=U1&searchType=0".
        val fullUrl: String = ( requireActivity().application as GangAApplication ).getWebFullUrl(
            "/app-ui/solution_common/tutor/examstudy/student_result_list.jsp?schoolKey=" +
                AppEnvSto.schoolKey + "&userKey=" + AppEnvSto.userKey + "&searchType=0"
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
            menuCheck(R.id.nav_tutor_examstudy)
        }
    }
}

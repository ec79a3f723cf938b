/*
 * Shows the workbook list page inside the WebViewFragment base. On view creation it appends
 * AppEnvSto.userKey to a relative JSP path, resolves it through GangAApplication.getWebFullUrl and
 * passes the full URL to safeLoadUrl. After the base reports a finished page, it calls menuCheck
 * with R.id.nav_student_workbook_study inside runOnUIThread.
 */
package com.ralsavel.ganga.ui.student.workbookstudy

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

class StudentWorkBookStudyFragment : WebViewFragment() {

    private lateinit var viewModel: StudentWorkBookStudyViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        viewModel = ViewModelProvider(this).get(StudentWorkBookStudyViewModel::class.java)

        // Only userKey is appended here, unlike the schoolKey-and-userKey form of the orientation
        // screen; for example, userKey "U1" yields
        // "/app-ui/solution_common/student/workbook/workbook_list.jsp?userKey=U1" before
        // getWebFullUrl is applied.
        val fullUrl: String = ( requireActivity().application as GangAApplication ).getWebFullUrl(
            "/app-ui/solution_common/student/workbook/workbook_list.jsp?userKey=" +
                AppEnvSto.userKey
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
            menuCheck(R.id.nav_student_workbook_study)
        }
    }
}

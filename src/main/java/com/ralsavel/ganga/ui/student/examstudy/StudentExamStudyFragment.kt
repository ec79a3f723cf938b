/*
 * Loads the student exam-study list web page into the WebViewFragment base, with the stored user
 * key in the query string. After a page finishes loading, it marks the exam-study navigation entry
 * through menuCheck.
 */
package com.ralsavel.ganga.ui.student.examstudy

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

//(학생) 일반공개 회원 공개E동영상 > 시험대비 공부하기
class StudentExamStudyFragment : WebViewFragment() {

    private var viewModel: StudentExamStudyViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        viewModel = ViewModelProvider(this).get(StudentExamStudyViewModel::class.java)
        // AppEnvSto.userKey is read only once, here, and joined to the path as it stands. A later
        // change to the key reaches the page only after the view is created again.
        val url = (requireActivity().application as GangAApplication).getWebFullUrl("/app-ui/solution_common/student/examstudy/examstudy_list.jsp?userKey="+AppEnvSto.userKey)
        safeLoadUrl(url)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        runOnUIThread {
            // Called after super, so the base class finishes its handling before this entry is
            // marked.
            menuCheck(R.id.nav_student_examstudy)
        }
    }
}

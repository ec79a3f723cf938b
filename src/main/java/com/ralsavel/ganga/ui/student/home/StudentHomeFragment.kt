/*
 * Loads the student home web page into the WebViewFragment base, with the stored user key in the
 * query string. Whenever a page finish reaches this fragment, it marks the home navigation entry
 * through menuCheck.
 */
package com.ralsavel.ganga.ui.student.home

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

// 사용자 회원 접속시 초기화면
// 웹 연계를 위해서 상위 Fragment 를 사용해서 별도 로직 처리
class StudentHomeFragment : WebViewFragment() {

    private var viewModel: StudentHomeViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        viewModel = ViewModelProvider(this).get(StudentHomeViewModel::class.java)
        // The key is read only when the view is created. A key that changes afterwards reaches the
        // page only once the view is rebuilt.
        val url = (requireActivity().application as GangAApplication).getWebFullUrl("/app-ui/ganga/student/home/home.jsp?userKey="+AppEnvSto.userKey)
        // 웹에서 처리를 하도록 고정 URL 을 파라메터로 넘김
        safeLoadUrl(url)

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Called after super, so the base class finishes first.
        runOnUIThread {
            menuCheck(R.id.nav_student_home)
        }
    }
}

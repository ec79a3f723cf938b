/*
 * Shows a server page inside the WebViewFragment base. When the view is created, it builds a
 * relative JSP path carrying AppEnvSto.schoolKey and AppEnvSto.userKey, has
 * GangAApplication.getWebFullUrl turn it into a full URL, and hands that to safeLoadUrl. Each time
 * the base reports a finished page, it passes R.id.nav_student_ot to menuCheck inside
 * runOnUIThread.
 */
package com.ralsavel.ganga.ui.student.ot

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

class StudentOTFragment : WebViewFragment() {

    private lateinit var viewModel: StudentOTViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Calls the base first and returns its view unchanged, so the URL is loaded only after the
        // base has built its view.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        viewModel = ViewModelProvider(this).get(StudentOTViewModel::class.java)

        // The keys are read on every view creation, so a rebuilt view uses their current values;
        // for example, schoolKey "S1" and userKey "U1" give
        // "...ot_video_list.jsp?schoolKey=S1&userKey=U1".
        val fullUrl: String = ( requireActivity().application as GangAApplication ).getWebFullUrl(
            "/app-ui/ganga/student/orientation/ot_video_list.jsp?schoolKey=" +
                AppEnvSto.schoolKey + "&userKey=" + AppEnvSto.userKey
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
            menuCheck(R.id.nav_student_ot)
        }
    }
}

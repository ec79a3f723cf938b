/*
 * Shows a fixed server page inside the WebViewFragment base. On view creation it resolves a
 * constant relative JSP path, with no query parameters, through GangAApplication.getWebFullUrl and
 * passes the result to safeLoadUrl. When the base reports a finished page, it calls menuCheck with
 * R.id.nav_student_extern_prestudy_record inside runOnUIThread.
 */
package com.ralsavel.ganga.ui.student.prestudy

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

class ExternPrestudyRecordListFragment : WebViewFragment() {

    private lateinit var viewModel: ExternPrestudyRecordListViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // ViewModelProvider(this) scopes the instance to this fragment's ViewModelStore, so
        // repeated calls for the same fragment return the same object instead of a new one.
        viewModel = ViewModelProvider(this).get(ExternPrestudyRecordListViewModel::class.java)

        val fullUrl: String = ( requireActivity().application as GangAApplication ).getWebFullUrl(
            "/app-ui/solution_common/student/prestudy/extern_prestudy_record_list.jsp"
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
            menuCheck(R.id.nav_student_extern_prestudy_record)
        }
    }
}

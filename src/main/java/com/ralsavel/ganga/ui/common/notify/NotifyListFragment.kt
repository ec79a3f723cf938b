/*
 * Shows the notification list as a web page inside the shared web view screen. When the view is
 * created, the application builds the full address of the list page and the fragment loads it.
 * Once the page has finished loading, the navigation menu entry that fits the current user level
 * is marked.
 */
package com.ralsavel.ganga.ui.common.notify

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

class NotifyListFragment : WebViewFragment() {

    private var viewModel: NotifyListViewModel?= null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)

        viewModel = ViewModelProvider(this)[NotifyListViewModel::class.java]
        // The application turns the relative page path into a full address, so the activity's
        // application must be a GangAApplication or this cast throws.
        val url = (requireActivity().application as GangAApplication).getWebFullUrl("/app-ui/solution_common/notify/notify_list.jsp")
        safeLoadUrl(url)

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        runOnUIThread {
            when (AppEnvSto.userLevel) {
                // Only the student and tutor levels have a notification menu entry; any other
                // level leaves the menu as it is.
                UserLevelEo.STUDENT -> menuCheck(R.id.nav_student_notify)
                UserLevelEo.TUTOR -> menuCheck(R.id.nav_tutor_notify)
                else -> {}
            }
        }
    }
}

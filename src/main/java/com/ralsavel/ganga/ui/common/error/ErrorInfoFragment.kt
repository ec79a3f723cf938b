/*
 * Shows a fixed network error screen: it inflates the layout, writes constant messages into the
 * error message, suggestion and error name views, and hides the activity's global loading overlay
 * before returning the view. Nothing is read from arguments, so the text is the same on every
 * visit.
 */
package com.ralsavel.ganga.ui.common.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralsavel.ganga.MainActivity
import com.ralsavel.ganga.R

class ErrorInfoFragment : Fragment() {

    /**
     * The as? cast gives null when the host is not a MainActivity, so the overlay call is skipped
     * instead of throwing.
     */
    private fun hideLoadingOverlay() {
        (activity as? MainActivity)?.hideGlobalLoadingOverlay()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_error_info, container, false)
        val errorMessageView = rootView.findViewById<TextView>(R.id.errorMessageTextView)
        val suggestView = rootView.findViewById<TextView>(R.id.suggestTextView)
        val errorNameView = rootView.findViewById<TextView>(R.id.errorNameView)
        errorMessageView.text = "학습관리 화면에 접속할 수 없습니다."
        suggestView.text = "조금 후에 메뉴를 통해서 다시 접속해 보세요."
        errorNameView.text = "인터넷 통신 에러"
        // 로딩 오버레이 숨기기
        hideLoadingOverlay()
        return rootView
    }
}

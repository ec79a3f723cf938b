package com.ralsavel.ganga.ui.common.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralsavel.ganga.GangAApplication
import com.ralsavel.ganga.MainActivity
import com.ralsavel.ganga.R
import com.ralsavel.ganga.util.Environment
import com.ralsavel.ganga.util.confirmMessage
import com.ralsavel.ganga.util.fragmentNavigate
import com.ralsavel.ganga.util.runOnUIThread
import com.ralsavel.ganga.util.showMessage

class AboutFragment : Fragment() {

    // 개발 모드 관련된 cheat code 체크용
    private var cheatData = ""

    /**
     * The as? cast gives null when the host is not a MainActivity, so the call is skipped instead
     * of throwing.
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
        val rootView = inflater.inflate(R.layout.fragment_about, container, false)
        val appNameView = rootView.findViewById<TextView>(R.id.appNameTextView)
        val versionView = rootView.findViewById<TextView>(R.id.versionTextView)
        val copyrightView = rootView.findViewById<TextView>(R.id.copyrightTextView)
        // 자신이 소속된 Activity를 실행하는 Application 을 얻음
        val globalApp = requireActivity().application as GangAApplication
        val appVersion = "ver ${globalApp.getInstalledAppVersion()}"
        appNameView.text = "강의하는 아이들™ app"
        versionView.text = appVersion
        copyrightView.text = "Copyright 2019. Examplesoft inc."
        // 개발 모드 관련된 cheat code 체크
        appNameView.setOnClickListener {
            cheat(1)
        }
        versionView.setOnClickListener {
            cheat(2)
        }
        copyrightView.setOnClickListener {
            cheat(3)
        }
        // 로딩 오버레이 숨기기
        hideLoadingOverlay()
        return rootView
    }

    /**
     * 개발 모드 cheat
     */
    private fun cheat(no: Int) {
        // Appending the Int adds its decimal digit, so taps on name, name, version turn "" into
        // "112".
        this.cheatData += no
        // A run of 1s and 2s that misses both patterns keeps growing until the eleventh digit
        // clears it.
        if (cheatData.length > 10) {
            cheatData = ""
            return
        }
        // The string is cleared before acting so the next pattern starts empty; if DEV is already
        // active, only a notice is shown.
        if (cheatData == "112112112") {
            cheatData = ""
            val globalApp = requireActivity().application as GangAApplication
            if (globalApp.currEnv == Environment.DEV) {
                requireActivity().showMessage("현재 실행환경이 DEV mode 입니다.")
            } else {
                // Only the confirm lambda switches; the trailing lambda is empty, so the other
                // choice leaves the environment unchanged.
                requireActivity().confirmMessage("실행 환경을 DEV mode로 전환합니다.\n계속 할까요 ?", {
                    globalApp.changeEnvironment(Environment.DEV)
                    this.runOnUIThread {
                        (requireActivity() as MainActivity).bindingNavigation()
                        this.fragmentNavigate(R.id.nav_guest_login)
                    }
                }) { }
            }
            return
        } else if (cheatData == "221221221") {
            cheatData = ""
            val globalApp = requireActivity().application as GangAApplication
            if (globalApp.currEnv == Environment.PROD) {
                requireActivity().showMessage("현재 실행환경이 PROD mode 입니다.")
            } else {
                requireActivity().confirmMessage("실행 환경을 PROD mode로 전환합니다.\n계속 할까요 ?", {
                    globalApp.changeEnvironment(Environment.PROD)
                    this.runOnUIThread {
                        (requireActivity() as MainActivity).bindingNavigation()
                        this.fragmentNavigate(R.id.nav_guest_login)
                    }
                }) { }
            }
            return
        } else if (cheatData.indexOf("3") > -1) {
            cheatData = ""
            return
        }
    }
}

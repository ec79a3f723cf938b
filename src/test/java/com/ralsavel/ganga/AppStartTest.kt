/*
 * Launches the app through HostDriver and checks the state before any step: the drawer shows the
 * guest header and guest menu for prod, the destination is the guest login screen, and the WebView
 * was asked for the login page.
 */
package com.ralsavel.ganga

import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startShowsTheGuestDrawerAndRequestsTheLoginPage() {
        val host = HostDriver()
        val activity = host.current

        val nav = activity.findViewById<NavigationView>(R.id.nav_view)
        val header = nav.getHeaderView(0)
        assertEquals("GUEST", header.findViewById<TextView>(R.id.drawerUserName).text.toString())
        assertEquals("Not logged in. (prod)", header.findViewById<TextView>(R.id.drawerUserId).text.toString())
        assertEquals("로그인", nav.menu.findItem(R.id.nav_guest_login).title.toString())
        assertEquals("com.ralsavel.ganga:id/nav_view", activity.resources.getResourceName(0x7f0a01b4))
        assertEquals("nav_guest_login", host.destination())

        // LUID must start with G, as for a guest, followed by nine lower-case letters or digits;
        // LTIME is six digits, a dot and three digits.
        val url = shadowOf(host.webView()).lastLoadedUrl
        assertTrue(url, url.matches(Regex(
            "http://branch\\.localhost:18080/app-ui/ganga/guest/login/login\\.jsp\\?LUID=G[a-z0-9]{9}&LTIME=\\d{6}\\.\\d{3}"
        )))
    }
}

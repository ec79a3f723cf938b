/*
 * Each test drives MainActivity through HostDriver and checks what the app does when a device job
 * or the push service reports back: the video activity's player and speed button, the QR scan
 * result sent back to the page, and push messages delivered either straight to the page or through
 * a notification tap.
 */
package com.ralsavel.ganga

import android.app.NotificationManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Looper
import android.widget.Button
import androidx.media3.ui.PlayerView
import com.google.firebase.messaging.RemoteMessage
import com.ralsavel.ganga.data.fcm.O2FirebaseMessageService
import com.ralsavel.ganga.ui.common.videoplayer.VideoPlayerActivity
import com.ralsavel.ganga.util.getPrefString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Jobs that a device or the push service starts: video, QR scan and push messages. */
@RunWith(RobolectricTestRunner::class)
class DeviceJobsTest {
    /**
     * JUnit makes a new instance for each test, so every test starts from a freshly launched
     * MainActivity.
     */
    private val host = HostDriver()
    private fun script() = shadowOf(host.webView()).lastEvaluatedJavascript

    @Test
    fun playVideoPlaysTheUrlAndClosesBackToTheSavedOrientation() {
        // The page sends an empty videoUrl and a videoSubUrl; the test expects the sub URL in the
        // player.
        host.step("bridge PLAY_VIDEO {\"videoUrl\":\"\",\"videoSubUrl\":\"http://localhost:18080/v.mp4\"}")
        val video = host.current as VideoPlayerActivity
        val player = video.findViewById<PlayerView>(R.id.player_view).player!!
        assertEquals("http://localhost:18080/v.mp4", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        host.step("click exo_speed")
        assertEquals("1.25x", video.findViewById<Button>(R.id.exo_speed).text.toString())
        assertEquals(1.25f, player.playbackParameters.speed)

        // Turns the device to landscape before closing, so the check below shows that MainActivity
        // asks for portrait again.
        RuntimeEnvironment.setQualifiers("+land")
        host.step("click close")
        assertTrue(host.current is MainActivity)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.current.requestedOrientation)
    }

    @Test
    fun aScannedQrCodeComesBackToThePage() {
        host.step("bridge QRCODE_SCAN {\"qrcodeType\":2}")
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", host.lastStarted)
        // A scan with no code returns RESULT_CANCELED and must send nothing to the page.
        host.step("scan")
        assertEquals(null, script())
        host.step("bridge QRCODE_SCAN {\"qrcodeType\":2}")
        host.step("scan BOOK-123")
        assertEquals("responseFromApp(\"QRCODE_SCAN\", {\"qrcodeType\":2,\"code\":\"BOOK-123\"})", script())
    }

    @Test
    fun pushMessagesReachThePageInTheForegroundAndThroughTheNotification() {
        Robolectric.setupService(O2FirebaseMessageService::class.java).onNewToken("token-1")
        assertTrue(GangAApplication.getInstance().getPrefString("prod_app_env").contains("\"fcmId\":\"token-1\""))

        host.step("push 새소식 {\"kind\":\"notice\"}")
        assertEquals("responseFromApp(\"RECEIVE_PUSH_MESSAGE\", {\"message\":\"새소식\",\"payload\":{\"kind\":\"notice\"}})", script())

        // Marks the last script, so the check after the two pushes can show that the page received
        // neither of them.
        host.webView().evaluateJavascript("cleared", null)
        host.stack.last().pause().stop()
        // ProcessLifecycleOwner reports the stop only after a short delay, so a second of looper
        // time lets the app see itself in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        host.step("push 숙제 {\"kind\":\"homework\"}")
        host.step("push 시험 {\"kind\":\"exam\"}")
        assertEquals("cleared", script())
        val manager = host.current.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails if the two pushes left two notifications: only the latest one, the exam
        // message, may remain.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("시험", shadowOf(notification).contentText)
        assertEquals("com.ralsavel.ganga", notification.channelId)

        val tap = shadowOf(notification.contentIntent).savedIntent
        // Delivers the notification's intent to the stopped MainActivity as a new intent and
        // brings it to the front, as a tap would.
        host.stack.last().newIntent(tap).restart().resume()
        host.settle()
        assertEquals("responseFromApp(\"RECEIVE_PUSH_MESSAGE\", {\"message\":\"시험\",\"payload\":{\"kind\":\"exam\"}})", script())
    }
}

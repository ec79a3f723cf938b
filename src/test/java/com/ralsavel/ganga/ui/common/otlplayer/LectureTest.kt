/*
 * Drives the OTL lecture flow under Robolectric. A PLAY_LECTURE bridge message downloads an .otl
 * archive from the MockWebServer, and the download screen extracts it into the lecture folder and
 * opens the player. The tests then exercise the player's buttons, seek bar, page list and end
 * dialog on the two-page OtlSample lecture. OTLLectureInfo is a shared object that outlives each
 * activity, so its fields are reset before every test. Most player actions take effect only after
 * the main looper is idled, and audio loads in the background, so helpers poll with both simulated
 * and real time.
 */
package com.ralsavel.ganga.ui.common.otlplayer

import android.Manifest
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ToggleButton
import com.ralsavel.ganga.HostDriver
import com.ralsavel.ganga.R
import com.ralsavel.ganga.data.system.AppEnvSto
import com.ralsavel.ganga.data.user.UserLevelEo
import com.ralsavel.ganga.util.getPrefBoolean
import com.ralsavel.ganga.util.getPrefInt
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LectureTest {
    /**
     * Started only by the tests that download; the player-only tests never open a connection.
     */
    private val server = MockWebServer()

    @Before
    fun reset() {
        // Playing state, launch source, type and frame from an earlier test would otherwise carry
        // into this one.
        OTLLectureInfo.isPlaying = false
        OTLLectureInfo.isStartedByDownloadActivity = false
        OTLLectureInfo.lectureType = "A"
        OTLLectureInfo.lectureFrameNo = 0
    }

    @After
    fun stop() = runCatching { server.shutdown() }.let { }

    private fun serve(body: ByteArray, code: Int = 200) {
        server.enqueue(MockResponse().setResponseCode(code).setBody(Buffer().write(body)))
    }

    private fun playLecture(host: HostDriver) {
        host.step("bridge PLAY_LECTURE {\"lectureType\":\"A\",\"lectureKey\":42,\"lectureUrl\":\"/lecture/42.otl\"}")
        // Three simulated seconds let the download, the extraction and the player launch finish.
        host.step("idle 3000")
    }

    @Test
    fun playLectureDownloadsExtractsAndStartsThePlayer() {
        server.start(18080)
        serve(OtlSample.zip())
        val host = HostDriver()
        host.step("bridge PLAY_LECTURE {\"lectureType\":\"A\",\"lectureKey\":42,\"lectureUrl\":\"/lecture/42.otl\"}")
        // Read right after the bridge step, before idling moves on to the player screen.
        val download = host.current as OTLLectureDownloadActivity
        host.step("idle 3000")

        // With no user logged in, the appended query carries zero keys and an empty device id.
        assertEquals("/lecture/42.otl?solution=ganga_app&school_key=0&user_key=0&user_type=0&device_id=&retry_count=0",
            server.takeRequest().path)
        assertEquals(100, download.findViewById<ProgressBar>(R.id.progressBar).progress)
        assertTrue(download.isFinishing)
        val lectureDir = File(OTLFileUtil.getLectureDir())
        // The extracted file set must match the archive's entry names exactly, with nothing lost
        // and nothing added.
        assertEquals(OtlSample.files.keys, lectureDir.walk().filter { it.isFile }.map { it.relativeTo(lectureDir).path }.toSet())
        val player = host.current as OTLLecturePlayerActivity
        assertEquals(42L, player.intent.getLongExtra("lectureKey", 0))
        assertEquals("강의번호: 42", player.findViewById<TextView>(R.id.textVIewLectureNo).text.toString())
        assertTrue(OTLLectureInfo.isPlaying)
    }

    @Test
    fun aFailedDownloadOrABadArchiveShowsItsMessageAndCloses() {
        server.start(18080)
        val host = HostDriver()
        // The second entry's name climbs out of the lecture folder.
        val slip = OtlSample.zip(mapOf("lectureinfo.xml" to ByteArray(1), "../../outside.txt" to ByteArray(1)))
        // The three replies are a 404, a body that is not a zip, and a zip with an escaping entry;
        // both extraction failures share one message.
        for ((reply, message) in listOf(
            MockResponse().setResponseCode(404) to "강의파일 요청 실패",
            MockResponse().setBody("not a zip") to "강의파일 extract 실패.",
            MockResponse().setBody(Buffer().write(slip)) to "강의파일 extract 실패.",
        )) {
            server.enqueue(reply)
            playLecture(host)
            assertEquals(message, HostDriver.messageOf(host.latestDialog()!!))
            host.step("dialog ok")
            // Confirming the dialog closes the download screen and returns to the main screen, so
            // each round starts from the same place.
            assertEquals("MainActivity", host.current.javaClass.simpleName)
        }
        // The escaping entry must not have been written outside the lecture folder.
        assertFalse(File(OTLFileUtil.getLectureDir(), "../../outside.txt").exists())
    }

    /** The player on the sample, as the download screen leaves it, with the audio ready. */
    private fun player(): OTLLecturePlayerActivity {
        // The files are written directly, skipping the download, so the player tests need no
        // server.
        OtlSample.extract()
        val player = Robolectric.buildActivity(OTLLecturePlayerActivity::class.java,
            Intent().putExtra("lectureKey", 42L)).setup().get()
        // The first page's sound has 139 frames.
        player.awaitAudio(139)
        return player
    }

    /** Lets the page's audio get ready, when the seek bar takes its real length. */
    private fun OTLLecturePlayerActivity.awaitAudio(frames: Int) {
        val seekBar = findViewById<SeekBar>(R.id.seekBar)
        // Runs up to 1000 rounds of 10 ms looper time and 5 ms real sleep, because audio
        // preparation runs off the main thread. The loop never throws on timeout; a later
        // assertion on the seek bar shows it instead.
        repeat(1000) {
            if (seekBar.max != frames) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                Thread.sleep(5)
            }
        }
    }

    private fun OTLLecturePlayerActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun OTLLecturePlayerActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Calls the activity's own seek bar listener the way a drag would (start, move, stop), so any
     * checks made when tracking stops also run.
     */
    private fun OTLLecturePlayerActivity.seek(frame: Int) {
        val seekBar = findViewById<SeekBar>(R.id.seekBar)
        onStartTrackingTouch(seekBar)
        seekBar.progress = frame
        onStopTrackingTouch(seekBar)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun playPauseSeekAndJump() {
        val player = player()
        assertEquals(139, player.findViewById<SeekBar>(R.id.seekBar).max)
        // At 36 ms a frame, 139 frames are 5004 ms, shown as 00:05.
        assertEquals("00:05", player.text(R.id.textViewRemain))

        player.click(R.id.ButtonPlayStop)
        assertTrue(OTLLectureInfo.isPlaying)
        // While playing, the play button shows the pause image and the control bar is hidden.
        assertEquals(R.drawable.otl_btn_pause, shadowOf(player.findViewById<ImageButton>(R.id.ButtonPlayStop).drawable).createdFromResId)
        assertEquals(View.GONE, player.findViewById<View>(R.id.relativeLayoutPlayControlbar).visibility)
        player.click(R.id.ButtonPlayStop)
        assertFalse(OTLLectureInfo.isPlaying)
        // Pausing saves the current page index, which is 0 here.
        assertEquals(0, player.getPrefInt("OTL_PREF_STOP_PAGEINDEX", -1))
        // No tick is left to run beside the next play's.
        fun field(name: String) = OTLLecturePlayerActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.get(player)
        // The fields are read by reflection using their names, so renaming tickTimerHandler or
        // tickTimerThread breaks this check.
        assertFalse((field("tickTimerHandler") as Handler).hasCallbacks(field("tickTimerThread") as Runnable))

        player.seek(100)
        assertEquals(100, player.findViewById<SeekBar>(R.id.seekBar).progress)
        // Frame 100 is 3600 ms, so 00:03 has played; the 39 frames left are 1404 ms, so 00:01
        // remains.
        assertEquals("00:03", player.text(R.id.textViewCurrent))
        assertEquals("00:01", player.text(R.id.textViewRemain))
        player.click(R.id.btnBackward)
        // Backward and forward land on the first and last frames of this 139-frame page.
        assertEquals(0, player.findViewById<SeekBar>(R.id.seekBar).progress)
        player.click(R.id.btnForward)
        assertEquals(139, player.findViewById<SeekBar>(R.id.seekBar).progress)
    }

    @Test
    fun pagesMoveByButtonsAndByTheList() {
        val player = player()
        player.click(R.id.btnNext)
        assertEquals(1, OTLLectureInfo.currentPageIndex)
        player.click(R.id.btnNext)
        // The sample has two pages, so a second next click hits the end and only shows a toast.
        assertEquals("마지막 페이지입니다.", ShadowToast.getTextOfLatestToast())
        player.click(R.id.btnPrevious)
        assertEquals(0, OTLLectureInfo.currentPageIndex)
        player.click(R.id.btnPrevious)
        assertEquals("첫번째 페이지입니다.", ShadowToast.getTextOfLatestToast())

        player.click(R.id.btnPlaylist)
        // Item 1 of the page list dialog is the second page.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals(1, OTLLectureInfo.currentPageIndex)

        // Moving on while playing goes on playing on the new page.
        player.click(R.id.btnPrevious)
        player.click(R.id.ButtonPlayStop)
        player.click(R.id.btnNext)
        assertEquals(1, OTLLectureInfo.currentPageIndex)
        assertTrue(OTLLectureInfo.isPlaying)
    }

    @Test
    fun speedVolumeZoomAndScrollShowTheirLabelsAndAreSaved() {
        val player = player()
        assertEquals("1배", player.text(R.id.tvSpeedStatus))
        player.click(R.id.speedPlusButton)
        assertEquals("1.1배", player.text(R.id.tvSpeedStatus))
        repeat(4) { player.click(R.id.speedPlusButton) }
        // Five steps up from 1 would give 1.5, but the label stops at 1.3; the speed is stored as
        // 130, in hundredths.
        assertEquals("1.3배", player.text(R.id.tvSpeedStatus))
        assertEquals(130, player.getPrefInt("OTL_PREF_SPEED"))

        player.click(R.id.volumeMinusButton)
        assertEquals("90", player.text(R.id.tvVolumeStatus))
        assertEquals(90, player.getPrefInt("OTL_PREF_VOLUME"))
        player.click(R.id.zoomPlusButton)
        assertEquals("1.1배", player.text(R.id.tvZoomStatus))
        // Zoom is saved in hundredths of its label, so 1.1 is stored as 110.
        assertEquals(110, player.getPrefInt("OTL_PREF_ZOOM"))

        player.click(R.id.scrollButton)
        assertFalse(player.findViewById<ToggleButton>(R.id.scrollButton).isChecked)
        assertFalse(OTLLectureInfo.autoScroll)
        // Auto scroll starts on, and the click turns it off both in the shared info and in the
        // saved preference.
        assertFalse(player.getPrefBoolean("OTL_PREF_AUTOSCROLL", true))
    }

    @Test
    fun aTapTogglesTheControlsAndCloseEndsThePlayer() {
        val player = player()
        val view = player.findViewById<View>(R.id.lectureView)
        val footer = player.findViewById<View>(R.id.player_footer_bg)
        // The first tap hides the footer and the second shows it again.
        for (shown in listOf(false, true)) {
            val t = SystemClock.uptimeMillis()
            // A down and an up at the same point 50 ms apart make a tap, not a drag.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100f, 100f, 0))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(shown, footer.isShown)
        }
        player.click(R.id.lecturePlayerCloseButton)
        assertTrue(player.isFinishing)
    }

    @Test
    fun aRestrictedStudentCannotSkipAhead() {
        // A student on a type B lecture is the restricted case.
        AppEnvSto.userLevel = UserLevelEo.STUDENT
        OTLLectureInfo.lectureType = "B"
        val player = player()
        player.seek(100)
        assertEquals("강의 Skip 기능이 제한되어 있습니다.", ShadowToast.getTextOfLatestToast())
        // The seek is undone back to frame 0 instead of staying at 100.
        assertEquals(0, player.findViewById<SeekBar>(R.id.seekBar).progress)
        ShadowToast.reset()
        player.click(R.id.btnNext)
        assertEquals("강의 Skip 기능이 제한되어 있습니다.", ShadowToast.getTextOfLatestToast())
        // Moving to the next page is refused in the same way.
        assertEquals(0, OTLLectureInfo.currentPageIndex)
    }

    /** Plays on until the page's audio ends and the end dialog shows. */
    private fun awaitEndDialog(): android.app.AlertDialog {
        // Resetting first keeps a dialog from earlier in the test from being taken for the end
        // dialog.
        ShadowAlertDialog.reset()
        repeat(1000) {
            if (ShadowAlertDialog.getLatestAlertDialog() == null) {
                // 36 ms is one player frame, so each round plays about one frame.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(36))
                Thread.sleep(10)
            }
        }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun theEndOfTheLastPageOffersReplayFromTheStartOrClose() {
        val player = player()
        player.click(R.id.btnNext)
        // The second page's sound has 111 frames, so seeking to 111 puts playback at its end
        // before play starts.
        player.awaitAudio(111)
        player.seek(111)
        player.click(R.id.ButtonPlayStop)
        val end = awaitEndDialog()
        assertEquals("강의재생이 완료되었습니다.\n강의를 종료 하시겠습니까?", shadowOf(end).message.toString())
        // The negative button replays from the start of the first page and keeps playing.
        end.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, OTLLectureInfo.currentPageIndex)
        assertEquals(0, player.findViewById<SeekBar>(R.id.seekBar).progress)
        assertTrue(OTLLectureInfo.isPlaying)

        player.click(R.id.ButtonPlayStop)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        player.click(R.id.btnNext)
        player.awaitAudio(111)
        player.seek(111)
        player.click(R.id.ButtonPlayStop)
        awaitEndDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(player.isFinishing)
        // Closing at the end saves frame 0 as the stop position.
        assertEquals(0, player.getPrefInt("OTL_PREF_STOP_FRAMENO", -1))
    }

    @Test
    fun eachAudioLoadReportsOnceToItsOwnCallerEvenForABrokenFile() {
        OtlSample.extract()
        // The audio manager is used on its own, without an activity; initPlayer runs before any
        // load.
        val audio = OTLLectureAudioManager(RuntimeEnvironment.getApplication()).apply { initPlayer() }
        val ready = mutableListOf<String>()
        fun load(page: String) = audio.loadAudio("${OTLFileUtil.getLectureDir()}/$page/sound.dat") { ready += "$page:${audio.getTotalFrameNo()}" }
        fun await(count: Int) = repeat(1000) { if (ready.size < count) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(5) } }
        load("p1")
        // The second load starts before the first one reports, so only its callback runs and p1's
        // is dropped.
        load("p2")
        await(1)
        // The 111 in the result shows that the frame count was read after p2 had loaded.
        assertEquals(listOf("p2:111"), ready)
        // A file that cannot be played is replaced by the bundled mute audio.
        File(OTLFileUtil.getLectureDir(), "p1/sound.dat").writeBytes(ByteArray(999) { 7 })
        audio.unloadAudio()
        load("p1")
        await(2)
        // 28 is the frame count of the bundled mute audio.
        assertEquals("p1:28", ready.last())
        audio.releasePlayer()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun closingThePlayerLeavesSharedImagesAndLaterCallsAlone() {
        // With the phone-state permission granted, the player can listen for the call state, which
        // this test changes after the player is gone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        OtlSample.extract()
        val screen = Robolectric.buildActivity(OTLLecturePlayerActivity::class.java, Intent().putExtra("lectureKey", 42L)).setup()
        val player = screen.get()
        player.awaitAudio(139)
        player.click(R.id.btnNext)
        val shared = player.getDrawable(R.drawable.ic_close) as BitmapDrawable
        screen.pause().stop().destroy()
        assertFalse(shared.bitmap.isRecycled)
        shadowOf(player.getSystemService(TelephonyManager::class.java)).setCallState(TelephonyManager.CALL_STATE_RINGING)
        shadowOf(Looper.getMainLooper()).idle()
        // The ringing call after destroy leaves the stop page that was saved on stop, 1, in place.
        assertEquals(1, player.getPrefInt("OTL_PREF_STOP_PAGEINDEX", -1))
    }

    @Test
    fun aLaterStartReturnsToTheSavedStopPosition() {
        val first = player()
        first.click(R.id.btnNext)
        first.seek(50)
        first.click(R.id.lecturePlayerCloseButton)
        // A second player on the same files reads the saved page and frame when it starts.
        val again = player()
        assertEquals(1, OTLLectureInfo.currentPageIndex)
        assertEquals(50, again.findViewById<SeekBar>(R.id.seekBar).progress)
    }
}

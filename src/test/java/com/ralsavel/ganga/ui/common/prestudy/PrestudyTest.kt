/*
 * Robolectric tests of the prestudy screens. They cover the recorder's countdown and timer, the
 * permission-denied dialog, the recorded-files list with playback, selection and deletion, and an
 * upload made of three server calls. A MockWebServer on port 18080 stands in for the servers. Its
 * dispatcher logs each request's path and body into received, so tests can check the form bodies
 * in call order. Recordings are 2048-byte files named free-<stamp>.mp4. HostDriver steps (bridge
 * commands, clicks, idles, dialog answers) drive the whole app, while other tests build a single
 * activity directly.
 */
package com.ralsavel.ganga.ui.common.prestudy

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.ralsavel.ganga.GangAApplication
import com.ralsavel.ganga.HostDriver
import com.ralsavel.ganga.R
import com.ralsavel.ganga.data.system.AppEnvSto
import com.ralsavel.ganga.util.CryptoUtil
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PrestudyTest {
    /**
     * Shared by all tests, but started only by tests that call serve.
     */
    private val server = MockWebServer()
    /**
     * Pairs of (path with query, body) in arrival order; the upload test reads indexes 0, 1 and 2
     * as the key, file and info calls.
     */
    private val received = mutableListOf<Pair<String, String>>()

    /**
     * JUnit needs a void method, so .let { } turns the Result into Unit; runCatching drops any
     * shutdown error so teardown never fails a test.
     */
    @After
    fun stop() = runCatching { server.shutdown() }.let { }

    /** The service and storage servers, answering each reqCmd / p_process with [replies]. */
    private fun serve(replies: Map<String, MockResponse>) {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The path includes the query string, so a reply key such as a reqCmd or p_process
                // value is matched with contains.
                val path = request.path!!
                received += path to request.body.readUtf8()
                // The first entry whose key occurs in the path wins; a request matching no key
                // throws, and no reply is sent.
                return replies.entries.first { path.contains(it.key) }.value
            }
        }
        // Fixed port; the dispatcher is set before start so no request can arrive without it.
        server.start(18080)
    }

    private fun ok(json: String) = MockResponse().setBody(json)

    /**
     * Files come back in argument order, which lets callers destructure them as (older, newer).
     */
    private fun recordings(vararg stamps: String) = stamps.map {
        File(PrestudyFileUtil.getRecordingDir(), "free-$it.mp4").apply { writeBytes(ByteArray(2048) { 1 }) }
    }

    /**
     * Grants both permissions the recorder asks for, so it opens without the dialog tested in
     * aDeniedPermissionOffersTheSettingsOrCloses.
     */
    private fun grant() = shadowOf(GangAApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    /**
     * These values resurface later: tutorKey 5 as the tutorKey extra and teacher_key=5, courseKey
     * 9 as course_key, recordType 3 as record_type, and sUnitName in titles and prestudy_name.
     */
    private val record = """{"courseKey":9,"sUnitKey":0,"sUnitName":"자유","prestudyKey":0,"recordType":3,"version":1,"parent":2,"tutorKey":5}"""

    @Test
    fun theRecorderCountsDownRecordsAndOpensTheRecordedFiles() {
        grant()
        val host = HostDriver()
        host.step("bridge PRESTUDY_RECORD $record")
        val recorder = host.current as PrestudyRecorderActivity
        fun text(id: Int) = recorder.findViewById<TextView>(id).text.toString()
        assertEquals("자유 영상 녹화", text(R.id.tvTitle))

        // The first click starts a 10-second countdown and locks the camera switch while it runs.
        host.step("click btnRecord")
        assertEquals("10", text(R.id.tvCountdown))
        assertFalse(recorder.findViewById<View>(R.id.btnSwitchCamera).isEnabled)
        // A second click during the countdown cancels it and re-enables the recorded-videos link.
        host.step("click btnRecord")
        assertEquals(View.GONE, recorder.findViewById<View>(R.id.tvCountdown).visibility)
        assertTrue(recorder.findViewById<View>(R.id.tvRecordedVideos).isEnabled)

        host.step("click btnRecord")
        // Idling 11000 ms runs out the countdown, and 1500 ms more records briefly. Scheduling
        // jitter makes the exact elapsed time vary, so the regexes accept 1 to 4 seconds of the
        // 15:00 limit (remaining 14분 56–59초).
        host.step("idle 11000")
        host.step("idle 1500")
        assertTrue(text(R.id.tvRecordingTime), text(R.id.tvRecordingTime).matches(Regex("00:0[1-4] / 15:00")))
        assertTrue(text(R.id.tvRemainTime), text(R.id.tvRemainTime).matches(Regex("14분 5[6-9]초 촬영가능\\.")))
        assertEquals(R.drawable.ic_stop, shadowOf(recorder.findViewById<ImageButton>(R.id.btnRecord).drawable).createdFromResId)
        // Stopping resets the timer to 00:00.
        host.step("click btnRecord")
        assertEquals("00:00 / 15:00", text(R.id.tvRecordingTime))

        host.step("click tvRecordedVideos")
        val files = host.current as PrestudyRecordedFilesActivity
        assertEquals(5L, files.intent.getLongExtra("tutorKey", 0))
        assertEquals("자유 영상", files.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun aDeniedPermissionOffersTheSettingsOrCloses() {
        // No permissions are granted and no extras are given, so setup itself requests camera and
        // audio.
        val recorder = Robolectric.buildActivity(PrestudyRecorderActivity::class.java, Intent()).setup().get()
        val asked = shadowOf(recorder).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
        // One denial out of the two results is enough to show the settings dialog.
        recorder.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("앱 기능을 사용하려면 권한이 필요합니다. 설정에서 권한을 허용해 주세요.", HostDriver.messageOf(dialog))
        HostDriver.buttonOf(dialog, ok = false)!!.performClick()
        // Idling lets the negative button's dismissal run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(recorder.isFinishing)
    }

    /**
     * Opens the list screen for the unit used throughout: key 0, name 자유, default recordType 3.
     */
    private fun files(recordType: Int = 3): PrestudyRecordedFilesActivity =
        Robolectric.buildActivity(PrestudyRecordedFilesActivity::class.java, Intent()
            .putExtra("sUnitKey", 0L).putExtra("sUnitName", "자유").putExtra("recordType", recordType)).setup().get()

    @Test
    fun aFilesScreenRecreatedByTheSystemReleasesItsOldPlayer() {
        recordings("20261201090000")
        // recreate mimics a system-driven restart, so the player created by the first instance
        // must be released rather than leaked.
        val screen = Robolectric.buildActivity(PrestudyRecordedFilesActivity::class.java, Intent().putExtra("sUnitName", "자유")).setup()
        val old = screen.get().findViewById<PlayerView>(R.id.player_view).player as ExoPlayer
        screen.recreate()
        assertTrue(old.isReleased)
    }

    @Test
    fun recordedFilesAreListedNewestFirstSelectedAndDeleted() {
        // The later stamp sorts first, so the newest file is row 0, shown at full alpha and loaded
        // into the player.
        val (older, newer) = recordings("20261201090000", "20261202090000")
        val files = files()
        val list = files.findViewById<LinearLayout>(R.id.llVideoContainer)
        val player = files.findViewById<PlayerView>(R.id.player_view).player!!
        assertEquals(2, list.childCount)
        assertEquals(1.0f, list.getChildAt(0).alpha)
        assertEquals(newer.absolutePath, player.currentMediaItem!!.localConfiguration!!.uri.path)

        list.getChildAt(1).performClick()
        assertEquals(older.absolutePath, player.currentMediaItem!!.localConfiguration!!.uri.path)
        // Each pass deletes the selected file and confirms, leaving 1 and then 0 rows.
        for (left in listOf(1, 0)) {
            files.findViewById<View>(R.id.tvDeleteCurrentFile).performClick()
            HostDriver.buttonOf(ShadowDialog.getLatestDialog(), ok = true)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(left, list.childCount)
        }
        // Deletion removes the files from disk, not only from the list, and with nothing left the
        // upload and delete actions are disabled.
        assertFalse(older.exists() || newer.exists())
        assertEquals(View.VISIBLE, files.findViewById<View>(R.id.tvEmptyFiles).visibility)
        assertFalse(files.findViewById<View>(R.id.tvUploadCurrentFile).isEnabled)
        assertFalse(files.findViewById<View>(R.id.tvDeleteCurrentFile).isEnabled)

        files.findViewById<View>(R.id.tvAddNewRecordFile).performClick()
        assertEquals(PrestudyRecorderActivity::class.java.name, shadowOf(files).nextStartedActivity.component!!.className)
    }

    @Test
    fun anUploadGoesThroughKeyFileAndInfoAndSignalsThePage() {
        // One reply per step, matched against the request path. The key call yields prestudy_key
        // 123 and version 1, and the info call yields study_count 2.
        serve(mapOf(
            "StorageGetNewPrestudyKey" to ok("""{"result":"OK","prestudy_key":123,"prestudy_version":1}"""),
            "StorageVideoUpload" to ok("""{"result":"OK"}"""),
            "StorageSavePrestudyUploadInfo" to ok("""{"result":"OK","prestudy_key":123,"study_count":2}"""),
        ))
        grant()
        recordings("20261201090000")
        val host = HostDriver()
        // Sets userKey 45 and schoolKey 7, which appear in the request bodies checked below.
        host.step("bridge CHANGE_APP_ENV {\"userLevel\":2,\"userKey\":45,\"schoolKey\":7,\"userId\":\"st_1\"}")
        host.step("bridge PRESTUDY_RECORD $record")
        host.step("click tvRecordedVideos")
        host.step("click tvUploadCurrentFile")
        host.step("dialog ok")
        // The upload goes over real sockets, so the looper is idled 3000 ms for it to finish.
        host.step("idle 3000")
        assertEquals("업로드 완료!", host.current.findViewById<TextView>(R.id.progressText).text.toString())
        assertEquals("영상 파일 업로드를 완료했습니다.", HostDriver.messageOf(host.latestDialog()!!))
        // A successful upload removes the local recording.
        assertEquals(emptyList<File>(), PrestudyFileUtil.getPrestudyFileList("free"))

        assertEquals("school_key=7&user_key=45&sunit_key=0&record_type=3", received[0].second)
        assertTrue(received[1].second.contains("filename=\"free-20261201090000.mp4\""))
        // The stored name appears in the multipart body and again as upload_filename in the info
        // call.
        assertTrue(received[1].second.contains("123_45_1_0.mp4"))
        val info = received[2].second
        assertTrue(info, info.contains("upload_filename=123_45_1_0.mp4") && info.contains("teacher_key=5") && info.contains("course_key=9"))
        // The unit name is sent Base64-encoded, then URL-encoded as a form value.
        assertTrue(info, info.contains("prestudy_name=" + java.net.URLEncoder.encode(CryptoUtil.encodeBase64("자유"), "UTF-8")))

        // Confirming the completion dialog returns to MainActivity and signals the page with key
        // 123 and prestudyCount 2 taken from study_count.
        host.step("dialog ok")
        assertEquals("MainActivity", host.current.javaClass.simpleName)
        assertEquals("responseFromApp(\"SIGNAL\", {\"subCmd\":\"prestudyUploaded\",\"sUnitKey\":0,\"prestudyKey\":123,\"prestudyCount\":2})",
            shadowOf(host.webView()).lastEvaluatedJavascript)
    }

    @Test
    fun eachUploadFailureShowsItsMessageAndHidesTheLoading() {
        // Failure replies: a zero prestudy key and a version of 6.
        serve(mapOf(
            "StorageGetNewPrestudyKey" to ok("""{"result":"OK","prestudy_key":0}"""),
            "GetPreStudyVersion" to ok("""{"result":"OK","prestudy_version":6}"""),
        ))
        // Sets the user key directly, without going through the HostDriver bridge.
        AppEnvSto.userKey = 45
        recordings("20261201090000")
        // recordType 3 must end with the zero-key message and recordType 1 with the five-version
        // limit, matching the replies above.
        for ((recordType, message) in listOf(3 to "예습Key가 0입니다.", 1 to "최대 5버전까지만 업로드 할 수 있습니다.")) {
            val files = files(recordType)
            files.findViewById<View>(R.id.tvUploadCurrentFile).performClick()
            HostDriver.buttonOf(ShadowDialog.getLatestDialog(), ok = true)!!.performClick()
            // Clears the confirmation dialog so the wait below sees only the error dialog.
            ShadowDialog.reset()
            // The request completes off the main thread, so the test polls up to 1000 times. Each
            // round sleeps 10 ms of real time and advances the looper 10 ms, and it stops once a
            // dialog exists.
            repeat(1000) {
                if (ShadowDialog.getLatestDialog() == null) {
                    Thread.sleep(10)
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                }
            }
            assertEquals(message, HostDriver.messageOf(ShadowDialog.getLatestDialog()))
            // The loading overlay must be hidden again after each failure.
            assertEquals(View.GONE, files.findViewById<View>(R.id.loadingOverlay).visibility)
        }
    }
}

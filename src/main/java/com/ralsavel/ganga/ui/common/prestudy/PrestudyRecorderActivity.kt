/*
 * Runs a full-screen video recorder: onCreate reads course and unit keys from the intent, checks
 * camera and microphone permissions, then readyCamera binds a CameraX preview and an SD-quality
 * Recorder to this activity. A tap on the record button starts a 10-second countdown coroutine,
 * then startRecording writes a video with audio to a file while a second coroutine updates the
 * elapsed and remaining labels and stops at the 900-second cap. The flags isRecording and
 * countdownJob, plus currentRecording and recordingJob, decide what the close and record buttons
 * do. When the recorder finalizes, a dialog offers to open PrestudyRecordedFilesActivity with the
 * same extras this activity received.
 */
package com.ralsavel.ganga.ui.common.prestudy

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ralsavel.ganga.R
import com.ralsavel.ganga.data.prestudy.RecordTypeEo
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PrestudyRecorderActivity : AppCompatActivity() {
    private lateinit var previewView: PreviewView
    private lateinit var btnClose: ImageButton
    private lateinit var tvTitle: TextView
    private lateinit var btnSwitchCamera: ImageButton
    private lateinit var btnRecord: ImageButton
    private lateinit var tvRecordedVideos: TextView
    private lateinit var tvCountDown: TextView
    private lateinit var tvRecordingTime: TextView
    private lateinit var tvRemainTime: TextView

    /**
     * Set only inside readyCamera's listener; until the camera is bound it is null, and the
     * safe-call chain in startRecording then leaves currentRecording null.
     */
    private var videoCapture: VideoCapture<Recorder>? = null
    private var currentRecording: Recording? = null
    private var recordingJob: Job? = null
    private var countdownJob: Job? = null
    /**
     * True from startRecording until stopRecording or releaseResources; the close and record
     * buttons branch on it first, before checking the countdown.
     */
    private var isRecording = false
    /**
     * Flipped only by readyCamera when isSwitching is true; it picks the camera selector and
     * whether the preview is mirrored.
     */
    private var isFrontCameraActive = false
    /**
     * Both label formatters split this value into minutes and seconds: 900 / 60 = 15 and 900 % 60
     * = 0, giving "15:00".
     */
    private val MAX_RECORDING_TIME = 900L // 15분 (단위: 초)

    /**
     * @property courseKey Long type, 강좌 키
     * @property sUnitKey Long type, 소단원 키
     * @property sUnitName String type, 소단원 명
     * @property prestudyKey Long type, 예습복습 키
     * @property recordType RecordTypeEo type, 예습복습 기록 종류
     * @property version Int type, 버전
     * @property parent Int type, 부모 카테고리
     * @property tutorKey Long type, 가정교사 키
     */
    private var courseKey = 0L
    private var sUnitKey = 0L
    private var sUnitName = ""
    private var prestudyKey = 0L
    private var recordType = RecordTypeEo.RT_FREE_RECORD
    private var version = 0
    /**
     * Read from the "parent" extra and sent back under the same key whenever the recorded-files
     * screen is opened.
     */
    private var parentValue = 0
    private var tutorKey = 0L

    companion object {
        /**
         * Matched in onRequestPermissionsResult to pick out the answer to requestPermissions.
         */
        private const val REQUEST_PERMISSION_CODE = 1001
    }

    /**
     * The extras are read before setupUI because the title uses sUnitName. setupUI runs before
     * readyCamera because binding the preview needs previewView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prestudy_recorder)

        // 화면 꺼짐 방지
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // 인텐트에서 정보 가져오기
        courseKey = intent.getLongExtra("courseKey", 0L)
        sUnitKey = intent.getLongExtra("sUnitKey", 0L)
        // A missing unit name falls back to a fixed label, which then shows in the title.
        sUnitName = intent.getStringExtra("sUnitName") ?: "자유 예습"
        prestudyKey = intent.getLongExtra("prestudyKey", 0L)
        recordType = RecordTypeEo.fromValue(intent.getIntExtra(
            "recordType", RecordTypeEo.RT_FREE_RECORD.value))
        version = intent.getIntExtra("version", 0)
        parentValue = intent.getIntExtra("parent", 0)
        tutorKey = intent.getLongExtra("tutorKey", 0L)

        // 몰입 모드 설정
        enableImmersiveMode()

        // UI 요소 초기화
        setupUI()

        // 카메라 권한 확인 및 카메라 초기화
        if (checkPermissions()) {
            // The camera is bound here only when both permissions are already granted; otherwise
            // onRequestPermissionsResult binds it after the user grants them.
            readyCamera()
        } else {
            requestPermissions()
        }
    }

    /**
     * Stops any recording and timers and unbinds the camera before the keep-screen-on flag is
     * cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * On API 30 and later the insets controller hides the system bars, and a swipe shows them for
     * a moment. Older versions use the deprecated immersive-sticky flags for the same result.
     */
    private fun enableImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.apply {
                hide(WindowInsets.Type.systemBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
    }

    private fun setupUI() {
        previewView = findViewById(R.id.previewView)
        btnClose = findViewById(R.id.btnClose)
        // An active recording is stopped, or a running countdown cancelled, before finish so that
        // neither keeps running after the screen closes.
        btnClose.setOnClickListener {
            if (isRecording) {
                stopRecording()
            } else if (countdownJob?.isActive == true) {
                cancelCountdown()
            }
            finish()
        }

        tvTitle = findViewById(R.id.tvTitle)
        tvTitle.text = "${sUnitName} 영상 녹화"

        btnSwitchCamera = findViewById(R.id.btnSwitchCamera)
        btnSwitchCamera.setOnClickListener { switchCamera() }

        btnRecord = findViewById(R.id.btnRecord)
        // Three-way toggle: while recording it stops, during a countdown it cancels, otherwise it
        // starts the countdown.
        btnRecord.setOnClickListener {
            if (isRecording) {
                stopRecording()
            } else if (countdownJob?.isActive == true) {
                cancelCountdown()
            } else {
                startCountdownAndRecording()
            }
        }
        btnRecord.setImageResource(R.drawable.ic_record)
        btnRecord.setColorFilter(Color.RED)

        tvRecordedVideos = findViewById(R.id.tvRecordedVideos)
        // NO_HISTORY keeps the list screen out of the back stack once the user leaves it.
        tvRecordedVideos.setOnClickListener {
            val intent = Intent(this@PrestudyRecorderActivity,
                PrestudyRecordedFilesActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                putExtra("courseKey", courseKey)
                putExtra("sUnitKey", sUnitKey)
                putExtra("sUnitName", sUnitName)
                putExtra("prestudyKey", prestudyKey)
                putExtra("recordType", recordType.value)
                putExtra("version", version)
                putExtra("parent", parentValue)
                putExtra("tutorKey", tutorKey)
            }
            startActivity(intent)
        }

        tvCountDown = findViewById(R.id.tvCountdown)
        tvCountDown.visibility = View.GONE

        tvRecordingTime = findViewById(R.id.tvRecordingTime)
        // Shows "00:00 / 15:00" before any recording.
        tvRecordingTime.text = formatRecordingTime(0)

        tvRemainTime = findViewById(R.id.tvRemainTime)
        tvRemainTime.text = formatRemainTime(MAX_RECORDING_TIME)
        tvRemainTime.setTextColor(Color.WHITE)
    }

    private fun requestPermissions() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO
            ),
            REQUEST_PERMISSION_CODE
        )
    }

    /**
     * Returns true only when CAMERA and RECORD_AUDIO are both granted.
     */
    private fun checkPermissions(): Boolean {
        return listOf(
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO
        ).all { permission ->
            ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Opens the system details page for this package so the user can grant the denied permissions
     * by hand.
     */
    private fun goToAppSettings() {
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", packageName, null)
        }.also {
            startActivity(it)
            Toast.makeText(this, "앱 설정에서 권한을 허용해 주세요.", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // An empty result array, as with an interrupted request, counts as a denial. A denial
            // shows a dialog that either opens the settings page or finishes the activity.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                readyCamera()
            } else {
                AlertDialog.Builder(this)
                    .setTitle("권한 필요")
                    .setMessage("앱 기능을 사용하려면 권한이 필요합니다. 설정에서 권한을 허용해 주세요.")
                    .setPositiveButton("설정으로 이동") { _, _ -> goToAppSettings() }
                    .setNegativeButton("취소") { _, _ -> finish() }
                    .show()
            }
        }
    }

    /**
     * The switch-camera and list controls are disabled and dimmed so the camera cannot be rebound
     * during the countdown. The record button shows a close icon so that the next tap cancels.
     */
    private fun startCountdownAndRecording() {
        btnRecord.setImageResource(R.drawable.ic_close)
        btnRecord.setColorFilter(Color.DKGRAY)
        tvCountDown.visibility = View.VISIBLE
        btnSwitchCamera.isEnabled = false
        tvRecordedVideos.isEnabled = false
        btnSwitchCamera.alpha = 0.5f
        tvRecordedVideos.alpha = 0.5f

        // This coroutine is launched on a standalone Main scope, not tied to the lifecycle, so it
        // ends only when countdownJob is cancelled.
        countdownJob = CoroutineScope(Dispatchers.Main).launch {
            // Counts 10 down to 0 with one second per value, so recording starts about 11 seconds
            // after the tap.
            for (i in 10 downTo 0) {
                tvCountDown.text = i.toString()
                delay(1000)
            }
            tvCountDown.text = ""
            tvCountDown.visibility = View.GONE
            startRecording()
        }
    }

    /**
     * Restores the idle state the same way stopRecording does, but without touching any Recording.
     */
    private fun cancelCountdown() {
        countdownJob?.cancel()
        tvCountDown.text = ""
        tvCountDown.visibility = View.GONE
        btnRecord.setImageResource(R.drawable.ic_record)
        btnRecord.setColorFilter(Color.RED)
        btnSwitchCamera.isEnabled = true
        tvRecordedVideos.isEnabled = true
        btnSwitchCamera.alpha = 1.0f
        tvRecordedVideos.alpha = 1.0f
        tvRecordingTime.text = formatRecordingTime(0)
        tvRemainTime.text = formatRemainTime(MAX_RECORDING_TIME)
        tvRemainTime.setTextColor(Color.WHITE)
    }

    /**
     * The provider future completes on the main executor, so the listener may touch views. Both
     * first-time setup and camera switching go through here.
     */
    private fun readyCamera(isSwitching: Boolean = false) {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({
            try {
                val cameraProvider = cameraProviderFuture.get()
                // All use cases are unbound before rebinding so that the old preview and capture
                // are released before the newly selected camera is bound.
                cameraProvider.unbindAll()

                // The flag is toggled inside the listener, so the selector below always matches
                // it.
                if (isSwitching) isFrontCameraActive = !isFrontCameraActive

                val cameraSelector = if (isFrontCameraActive) {
                    CameraSelector.DEFAULT_FRONT_CAMERA
                } else {
                    CameraSelector.DEFAULT_BACK_CAMERA
                }

                val preview = Preview.Builder().build().also {
                    it.setSurfaceProvider(previewView.surfaceProvider)
                }

                val recorder = Recorder.Builder()
                    .setQualitySelector(QualitySelector.from(Quality.SD))
                    .build()

                // Each call builds a new VideoCapture and replaces the field, so later recordings
                // use the camera bound last.
                val capture = VideoCapture.withOutput(recorder)
                videoCapture = capture

                cameraProvider.bindToLifecycle(
                    this,
                    cameraSelector,
                    preview,
                    capture
                )

                // Only the on-screen preview is mirrored for the front camera; scaleX changes how
                // the view is drawn, not the recorded frames.
                previewView.scaleX = if (isFrontCameraActive) -1f else 1f

            } catch (e: Exception) {
                Toast.makeText(
                    this@PrestudyRecorderActivity,
                    "카메라 초기화 실패: ${e.message}",
                    Toast.LENGTH_SHORT
                ).show()
                e.printStackTrace()
            }
        }, ContextCompat.getMainExecutor(this))
    }

    private fun releaseResources() {
        countdownJob?.cancel()
        recordingJob?.cancel()
        recordingJob = null
        currentRecording?.stop()
        currentRecording = null
        isRecording = false
        try {
            // get() blocks until the provider is ready. A failure to unbind is only logged.
            ProcessCameraProvider.getInstance(this).get().unbindAll()
        } catch (e: Exception) {
            Log.e("PrestudyRecorder", "카메라 해제 실패", e)
        }
    }

    /**
     * For 75 seconds, mins = 1 and secs = 15, giving "01:15 / 15:00".
     */
    private fun formatRecordingTime(seconds: Long): String {
        val mins = seconds / 60
        val secs = seconds % 60
        val maxMins = MAX_RECORDING_TIME / 60
        val maxSecs = MAX_RECORDING_TIME % 60
        return String.format("%02d:%02d / %02d:%02d", mins, secs, maxMins, maxSecs)
    }

    /**
     * For 870 seconds, mins = 14 and secs = 30, so the label starts with "14분 30초".
     */
    private fun formatRemainTime(seconds: Long): String {
        val mins = seconds / 60
        val secs = seconds % 60
        return String.format("%02d분 %02d초 촬영가능.", mins, secs)
    }

    private fun startRecording() {
        // Files for free recordings use "free" as their base name; otherwise the unit key's digits
        // are used.
        val fileName = if (sUnitKey == 0L) "free" else sUnitKey.toString()
        val outputFile = File(
            PrestudyFileUtil.getNewPrestudyFilePath(fileName)
        )

        val outputOptions = FileOutputOptions.Builder(outputFile)
            .build()

        // The audio permission is checked again here because the recording below enables audio.
        // Without it, the method returns before any recording starts.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            Toast.makeText(this,
                "필요한 권한이 없습니다. 권한을 확인해 주세요.", Toast.LENGTH_SHORT).show()
            return
        }

        // Only Finalize events are handled; the listener runs on the main executor, so it can show
        // toasts and dialogs directly.
        currentRecording = videoCapture?.output?.prepareRecording(this, outputOptions)
            ?.withAudioEnabled()
            ?.start(ContextCompat.getMainExecutor(this)) { recordEvent ->
                // 녹화 실패 → 녹화 상태와 타이머를 정리하고 업로드 안내 없이 알림
                if (recordEvent is VideoRecordEvent.Finalize && recordEvent.hasError() && !isFinishing && !isDestroyed) {
                    if (isRecording) stopRecording()
                    Toast.makeText(this, "영상 녹화에 실패했습니다. 다시 녹화해 주세요.", Toast.LENGTH_SHORT).show()
                }
                // 녹화 완료 → 팝업 후 리스트 이동 or 재녹화
                else if (recordEvent is VideoRecordEvent.Finalize && !isFinishing && !isDestroyed) {
                    AlertDialog.Builder(this).apply {
                        setTitle("영상 확인")
                        setMessage("예습영상 녹화를 마칩니다. 녹화된 영상을 확인후 업로드할 수 있습니다.")
                        setPositiveButton("영상 확인후 업로드") { _, _ ->
                            val intent = Intent(this@PrestudyRecorderActivity,
                                PrestudyRecordedFilesActivity::class.java).apply {
                                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                putExtra("courseKey", courseKey)
                                putExtra("sUnitKey", sUnitKey)
                                putExtra("sUnitName", sUnitName)
                                putExtra("prestudyKey", prestudyKey)
                                putExtra("recordType", recordType.value)
                                putExtra("version", version)
                                putExtra("parent", parentValue)
                                putExtra("tutorKey", tutorKey)
                            }
                            startActivity(intent)
                        }
                        setNegativeButton("다시 녹화") { _, _ ->

                        }
                    }.create().show()
                }
            }

        // The flag and stop icon are set right after the start call, whether or not
        // currentRecording ended up non-null.
        isRecording = true
        btnRecord.setImageResource(R.drawable.ic_stop)
        btnRecord.setColorFilter(Color.DKGRAY)

        // Elapsed time is measured from the wall clock, not by counting ticks, so the 100 ms
        // delays don't add up to drift. Integer division gives whole seconds.
        recordingJob = CoroutineScope(Dispatchers.Main).launch {
            val startTime = System.currentTimeMillis()
            while (isActive) {
                val elapsed = (System.currentTimeMillis() - startTime) / 1000
                val remaining = MAX_RECORDING_TIME - elapsed

                // 남은 시간 30초 이하 깜빡임 처리
                if (remaining <= 30) {
                    // In the last 30 seconds, the color changes each whole second: 30 remaining is
                    // red, 29 is white, 28 is red.
                    tvRemainTime.setTextColor(if (remaining % 2 == 0L) Color.RED else Color.WHITE)
                }

                // When elapsed reaches 900, stopRecording cancels this same job and resets the
                // labels; break ends the loop so they are not overwritten.
                if (remaining <= 0) {
                    stopRecording()
                    break
                }

                tvRecordingTime.text = formatRecordingTime(elapsed)
                tvRemainTime.text = formatRemainTime(remaining)
                delay(100)
            }
        }
    }

    /**
     * The timer is cancelled first so that it cannot overwrite the labels reset below. stop()
     * leads to the Finalize event handled in startRecording.
     */
    private fun stopRecording() {
        recordingJob?.cancel()
        recordingJob = null
        currentRecording?.stop()
        currentRecording = null
        isRecording = false
        btnRecord.setImageResource(R.drawable.ic_record)
        btnRecord.setColorFilter(Color.RED)
        btnSwitchCamera.isEnabled = true
        tvRecordedVideos.isEnabled = true
        btnSwitchCamera.alpha = 1.0f
        tvRecordedVideos.alpha = 1.0f
        tvRecordingTime.text = formatRecordingTime(0)
        tvRemainTime.text = formatRemainTime(MAX_RECORDING_TIME)
        tvRemainTime.setTextColor(Color.WHITE)
    }

    /**
     * Reachable only while idle, because the countdown disables this button until stopRecording or
     * cancelCountdown enables it again.
     */
    private fun switchCamera() {
        readyCamera(isSwitching = true)
    }
}

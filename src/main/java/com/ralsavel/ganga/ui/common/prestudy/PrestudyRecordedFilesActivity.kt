/*
 * Lists the recorded prestudy videos saved on the device for one unit, plays the selected one in
 * an ExoPlayer, and lets the user delete it, record another, or upload it. onCreate reads the
 * intent extras into the course, unit, key, record type, version, parent and tutor fields, and
 * every later server request and the recorder launch reuse them. videoFileList and the thumbnail
 * views in llVideoContainer are kept in the same order, so a child index is also a file index, and
 * activeVideoIndex marks the selected one. An upload is one coroutine that first gets a key or
 * version, then sends the file, then saves its info, stopping at the first failure. On success the
 * local files are cleared and the activity returns to MainActivity with a signal.
 */
package com.ralsavel.ganga.ui.common.prestudy

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.google.gson.Gson
import com.ralsavel.ganga.GangAApplication
import com.ralsavel.ganga.MainActivity
import com.ralsavel.ganga.R
import com.ralsavel.ganga.data.prestudy.ProgressRequestBody
import com.ralsavel.ganga.data.prestudy.RecordTypeEo
import com.ralsavel.ganga.data.system.AppEnvSto
import com.ralsavel.ganga.ui.common.webview.LUIDStore
import com.ralsavel.ganga.util.Constants
import com.ralsavel.ganga.util.CryptoUtil
import com.ralsavel.ganga.util.showMessage
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PrestudyRecordedFilesActivity : AppCompatActivity() {

    /**
     * Nullable because releasePlayer sets it to null; every use goes through ?. so calls made
     * after a release do nothing.
     */
    private var player: ExoPlayer? = null
    private lateinit var playerView: PlayerView
    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView
    private lateinit var btnClose: ImageButton
    private lateinit var tvTitle: TextView
    private lateinit var tvEmptyFiles: TextView
    /**
     * Zero is the default when an extra is missing; a sUnitKey of 0 selects the "free" folder key
     * in loadRecordedFiles and handleUploadSuccess.
     */
    private var courseKey: Long = 0L
    private var sUnitKey: Long = 0L
    private var sUnitName: String = ""
    /**
     * prestudyKey and version start from the intent, but uploadPrestudyVideoFile may replace them
     * with server values before the file name and save parameters are built from them.
     */
    private var prestudyKey: Long = 0L
    private var recordType: RecordTypeEo = RecordTypeEo.RT_FREE_RECORD
    private var version: Int = 0
    private var parentValue: Int = 0
    private var tutorKey: Long = 0L
    private var playbackPosition: Long = 0L
    private var isPlaying: Boolean = true

    /**
     * Same order as the ImageView children of llVideoContainer; a delete removes from both at the
     * same index so they stay aligned.
     */
    private val videoFileList = mutableListOf<File>()
    private lateinit var llVideoContainer: LinearLayout
    /**
     * -1 means nothing is selected. This field is only ever assigned a valid index, so after the
     * last file is deleted it keeps its old value; the bounds checks in the upload and delete
     * handlers stop that stale value from being used.
     */
    private var activeVideoIndex: Int = -1
    private lateinit var tvAddNewRecordFile: TextView
    private lateinit var tvUploadCurrentFile: TextView
    private lateinit var tvDeleteCurrentFile: TextView
    private lateinit var loadingOverlay: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prestudy_recorded_files)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        courseKey = intent.getLongExtra("courseKey", 0L)
        sUnitKey = intent.getLongExtra("sUnitKey", 0L)
        sUnitName = intent.getStringExtra("sUnitName") ?: "자유 예습"
        prestudyKey = intent.getLongExtra("prestudyKey", 0L)
        // fromValue maps the int extra back to the enum; a missing extra falls back to the
        // free-record value.
        recordType = RecordTypeEo.fromValue(intent.getIntExtra("recordType", RecordTypeEo.RT_FREE_RECORD.value))
        version = intent.getIntExtra("version", 0)
        parentValue = intent.getIntExtra("parent", 0)
        tutorKey = intent.getLongExtra("tutorKey", 0L)

        enableImmersiveMode()

        // setupUI must run first: initializePlayer attaches the player to playerView, and
        // loadRecordedFiles fills the container and toggles the buttons, all of which are bound
        // here.
        setupUI()
        initializePlayer()
        loadRecordedFiles()

    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // A finishing activity releases the player at once; otherwise the player is only paused
        // and its state noted, so the same instance remains after onStart.
        if (isFinishing) {
            releasePlayer()
        } else {
            playbackPosition = player?.currentPosition ?: 0
            isPlaying = player?.isPlaying ?: true
            player?.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A destroy without finishing (rotation, or the system reclaiming the screen) releases the
        // player here; the recreated activity builds its own.
        releasePlayer()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun enableImmersiveMode() {
        // On API 30 and above the system bars are hidden through the insets controller and come
        // back briefly on swipe; older versions set the matching deprecated visibility flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.let { controller ->
                controller.hide(WindowInsets.Type.systemBars())
                controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_FULLSCREEN
                    )
        }
    }

    /**
     * 비디오 파일 업로드를 위한 Multipart 생성
     *
     * @param filePath 업로드할 비디오 파일 경로
     * @param progressCallback 진행률 콜백
     * @return MultipartBody.Part 객체
     */
    private fun prepareFilePart(
        filePath: String,
        progressCallback: (Int) -> Unit
    ): MultipartBody.Part {
        val file = File(filePath)
        // The progress callback goes into ProgressRequestBody so the upload can report
        // percentages. The part is sent under the form field "file" with the local file name, and
        // the server-side name travels in a separate part.
        val requestFile = ProgressRequestBody(file, "video/mp4", progressCallback)
        return MultipartBody.Part.createFormData("file", file.name, requestFile)
    }

    /** 신규 예습번호 요청 */
    private suspend fun requestGetNewPrestudyKey(): Result<Pair<Long, Int>> {
        // Asks the server for a new prestudy key and version. A failed call, a key of 0, or a
        // version of 6 or more all become failures. Fields are read as any Number, so integer and
        // floating values both work, and a missing value counts as 0. Example: key 120 with
        // version 5 succeeds as (120, 5); version 6 fails.
        return try {
            val application = this.application as GangAApplication

            val baseUrl = "/servlet/controller.coursemanage.CourseDManageServlet?reqCmd=StorageGetNewPrestudyKey"
            // The base URL already contains '?', so the LUID and LTIME parameters are always
            // joined with '&'.
            val requestUrl = baseUrl + (if (baseUrl.contains("?")) "&" else "?") +
                    "LUID=" + LUIDStore.generateLUID() + "&LTIME=" + LUIDStore.generateLTIME()

            val response = application.serviceApi.getNewPrestudyKey(
                requestUrl,
                AppEnvSto.schoolKey,
                AppEnvSto.userKey,
                sUnitKey,
                recordType
            )
            if (response.isSuccess) {
                val resultMap = response.getOrThrow()
                val newPrestudyKey = (resultMap["prestudy_key"] as? Number)?.toLong() ?: 0L

                val newVersion = (resultMap["prestudy_version"] as? Number)?.toInt() ?: 0
                if (newPrestudyKey == 0L) {
                    return Result.failure(Exception("예습Key가 0입니다."))
                } else {
                    // 최대 5버전까지만 업로드 가능하도록 제한
                    if (newVersion < 6) {
                        Result.success(newPrestudyKey to newVersion)
                    } else {
                        Result.failure(Exception("최대 5버전까지만 업로드 할 수 있습니다."))
                    }
                }
            } else {
                Result.failure(Exception("예습Key 할당을 받지 못했습니다."))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /** 예습 버전 번호 획득 */
    private suspend fun requestGetNewPrestudyVersion(): Result<Int> {
        // Works like the key request but fetches only a version number. It is used for overwrite
        // uploads, which keep the prestudyKey from the intent; a version of 6 or more is refused.
        return try {
            val application = this.application as GangAApplication

            val baseUrl = "/servlet/controller.coursemanage.CourseDManageServlet?reqCmd=GetPreStudyVersion"
            val requestUrl = baseUrl + (if (baseUrl.contains("?")) "&" else "?") +
                    "LUID=" + LUIDStore.generateLUID() + "&LTIME=" + LUIDStore.generateLTIME()

            val response = application.serviceApi.getNewPrestudyVideoVersion(
                requestUrl,
                AppEnvSto.schoolKey,
                AppEnvSto.userKey,
                sUnitKey,
                recordType
            )
            if (response.isSuccess) {
                val resultMap = response.getOrThrow()
                val newVersion = (resultMap["prestudy_version"] as? Number)?.toInt() ?: 0

                // 최대 5버전까지만 업로드 가능하도록 제한
                if (newVersion < 6) {
                    Result.success( newVersion)
                } else {
                    Result.failure(Exception("최대 5버전까지만 업로드 할 수 있습니다."))
                }
            } else {
                Result.failure(Exception("버전 정보를 얻지 못했습니다."))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /** 예습 비디오 업로드 */
    private suspend fun requestUploadPrestudyVideoFile(
        filePath: String,
    ): Result<String> {

        // Sends the file with its server-side name as a separate text part. Any exception,
        // including one for a missing file, comes back as a failure and is not thrown.
        try {
            val application = this.application as GangAApplication

            val filePart = prepareFilePart(filePath) { percentage ->
                runOnUiThread {
                    progressBar.progress = percentage
                    progressText.text = String.format(Locale.KOREAN, "%d%%", percentage)
                }
            }

            // 업로드 파일명: 자유 예습은 예습키_UserKey_1_0.mp4, 그 외는 단원키_UserKey_버전.mp4
            var uploadFileName = ""

            // Example: a free record with prestudyKey 120 and user key 7 uploads as 120_7_1_0.mp4;
            // any other type with sUnitKey 45 and version 2 uploads as 45_7_2.mp4.
            // requestSavePrestudyUploadInfo builds the same name, and the two must stay identical.
            if (recordType == RecordTypeEo.RT_FREE_RECORD) {
                uploadFileName = "${prestudyKey}_${AppEnvSto.userKey}_1_0.mp4"
            } else {
                uploadFileName = "${sUnitKey}_${AppEnvSto.userKey}_${version}.mp4"
            }

            val partMap = hashMapOf<String, RequestBody>()

            partMap["upload_filename"] = RequestBody.create(MediaType.get("text/plain"), uploadFileName)

            val baseUrl = "/servlet/controller.storage.PrestudyVideoUploadServlet?p_process=StorageVideoUpload"
            val requestUrl = baseUrl + (if (baseUrl.contains("?")) "&" else "?") +
                    "LUID=" + LUIDStore.generateLUID() + "&LTIME=" + LUIDStore.generateLTIME()

            val response = application.storageApi.uploadPrestudyVideoFile(
                requestUrl,
                filePart,
                partMap
            )
            if (response.isSuccess) {
                return Result.success("OK")
            } else {
                return Result.failure(Exception("업로드 실패: 서버 오류"))
            }
        } catch (e: Exception) {
            return Result.failure(e)
        }
    }

    /** 예습 업로드 정보 서버에 저장 */
    private suspend fun requestSavePrestudyUploadInfo(): Result<Pair<Long, Int>> {
        // Registers the uploaded file with the server and returns the prestudy key and study count
        // it reports. Those fields may come back as numbers or as strings; a missing or unparsable
        // value becomes 0 and does not cause a failure.
        try {
            val application = this.application as GangAApplication
            val baseUrl = "/servlet/controller.coursemanage.CourseDManageServlet?reqCmd=StorageSavePrestudyUploadInfo"
            val requestLink = baseUrl + (if (baseUrl.contains("?")) "&" else "?") +
                    "LUID=" + LUIDStore.generateLUID() + "&LTIME=" + LUIDStore.generateLTIME()

            // 업로드 파일명: 자유 예습은 예습키_UserKey_1_0.mp4, 그 외는 단원키_UserKey_버전.mp4
            var uploadFileName = ""

            if (recordType == RecordTypeEo.RT_FREE_RECORD) {
                uploadFileName = "${prestudyKey}_${AppEnvSto.userKey}_1_0.mp4"
            } else {
                uploadFileName = "${sUnitKey}_${AppEnvSto.userKey}_${version}.mp4"
            }

            // The unit name is sent Base64-encoded through CryptoUtil.
            val base64PrestudyName = CryptoUtil.encodeBase64(sUnitName)

            val uploadParams = mutableMapOf<String, String>()
            uploadParams["prestudy_key"] = prestudyKey.toString()
            uploadParams["solution_type"] = AppEnvSto.solutionType
            uploadParams["school_key"] = AppEnvSto.schoolKey.toString()
            uploadParams["user_key"] = AppEnvSto.userKey.toString()
            uploadParams["teacher_key"] = tutorKey.toString()
            uploadParams["record_type"] = recordType.value.toString()
            uploadParams["upload_filename"] = uploadFileName
            uploadParams["prestudy_name"] = base64PrestudyName
            uploadParams["parent"] = parentValue.toString()
            uploadParams["course_key"] = courseKey.toString()

            // The unit key and version are sent only for non-free records, matching the file name,
            // which uses them only in that case.
            if (recordType != RecordTypeEo.RT_FREE_RECORD) {
                uploadParams["sunit_key"] = sUnitKey.toString()
                uploadParams["version"] = version.toString()
            }

            val response = application.serviceApi.savePrestudyUploadInfo(requestLink, uploadParams)

            if (response.isSuccess) {
                val resultMap = response.getOrThrow()
                val retKey = when (val prestudyKeyValue = resultMap["prestudy_key"]) {
                    is Number -> prestudyKeyValue.toLong()
                    is String -> prestudyKeyValue.toLongOrNull() ?: 0L
                    else -> 0L
                }
                val studyCount = when (val studyCountValue = resultMap["study_count"]) {
                    is Number -> studyCountValue.toInt()
                    is String -> studyCountValue.toIntOrNull() ?: 0
                    else -> 0
                }
                return Result.success(retKey to studyCount)
            } else {
                return Result.failure(Exception("예습 업로드 정보를 저장하지 못했습니다."))
            }
        } catch (e: Exception) {
            return Result.failure(e)
        }
    }


    /**
     * Runs the upload in a fixed order: get a key or version, send the file, save its info. Each
     * later step reads the prestudyKey and version written by the first, so the order can't
     * change. Every failure shows its message, hides the overlay and ends the coroutine, leaving
     * the local files untouched.
     */
    private fun uploadPrestudyVideoFile(filePath: String) {
        // 먼저 프로그레스 바 초기화
        progressBar.progress = 0
        progressText.text = "0%"
        showLoadingOverlay(true)

        // 코루틴으로 백그라운드 작업 실행
        lifecycleScope.launch(Dispatchers.IO) {
            // 예습 번호 획득
            when (recordType) {
                // These types get a fresh key and version, RT_OVERWRITE gets only a version, and
                // any other type uploads with the values from the intent.
                RecordTypeEo.RT_NEW_RECORD, RecordTypeEo.RT_FREE_RECORD, RecordTypeEo.RT_VERSION_UP -> {
                    val result = requestGetNewPrestudyKey()
                    if (result.isFailure) {
                        // Dialogs and the overlay are view work, so they switch to the main thread
                        // with withContext.
                        withContext(Dispatchers.Main) {
                            showMessage(
                                result.exceptionOrNull()?.message ?: "예습Key 할당 실패"
                            )
                            showLoadingOverlay(false)
                        }
                        return@launch
                    } else {
                        val pair = result.getOrNull()
                        // Written from the IO coroutine and read later in the same coroutine by
                        // the upload and save requests.
                        prestudyKey = pair?.first ?: 0
                        version = pair?.second ?: 0
                    }
                }

                RecordTypeEo.RT_OVERWRITE -> {
                    val result = requestGetNewPrestudyVersion()
                    if (result.isFailure) {
                        withContext(Dispatchers.Main) {
                            showMessage(
                                result.exceptionOrNull()?.message ?: "예습버전 구하기 실패"
                            )
                            showLoadingOverlay(false)
                        }
                        return@launch
                    } else {
                        version = result.getOrNull() ?: 0
                    }
                }

                else -> {}
            }

            // 예습 비디오 파일 업로드
            val uploadResult = requestUploadPrestudyVideoFile(filePath)
            if (uploadResult.isFailure) {
                withContext(Dispatchers.Main) {
                    showMessage(
                        uploadResult.exceptionOrNull()?.message ?: "동영상 업로드 실패"
                    )
                    showLoadingOverlay(false)
                }
                return@launch
            }

            // 예습 업로드 정보 서버에 저장
            val saveResult = requestSavePrestudyUploadInfo()
            if (saveResult.isFailure) {
                withContext(Dispatchers.Main) {
                    showMessage(
                        saveResult.exceptionOrNull()?.message ?: "동영상 정보 저장 실패"
                    )
                    showLoadingOverlay(false)
                }
                return@launch
            }

            val pair = saveResult.getOrNull()
            val retKey = pair?.first ?: 0
            val studyCount = pair?.second ?: 0

            // 업로드 완료 처리
            withContext(Dispatchers.Main) {
                // 업로드 완료 처리
                progressBar.progress = 100
                // On success the bar is set to 100 before handleUploadSuccess shows its dialog.
                progressText.text = "업로드 완료!"

                // 업로드 성공 처리
                handleUploadSuccess(retKey, studyCount)
                showLoadingOverlay(false)
            }
        }
    }

    /** 현재 선택된 동영상 업로드
     *  선택된 녹화 파일을 서버에 업로드합니다.
     */
    private fun uploadCurrentVideo() {
        // Acts only when activeVideoIndex lies within the list; playback stops before the upload
        // starts.
        if ((activeVideoIndex >= 0) && (activeVideoIndex < videoFileList.size)) {
            // 비디오 재생 중지
            stopPlay()

            val videoPath = videoFileList[activeVideoIndex].absolutePath
            // 비동기 처리로 업로드 작업 진행
            uploadPrestudyVideoFile(videoPath)
        }
    }

    /**
     * 업로드 성공 후 처리
     */
    private fun handleUploadSuccess(retKey:Long, studyCount:Int) {
        // Uses the same folder key rule as loadRecordedFiles, so "free" when sUnitKey is 0. The
        // in-memory list is cleared, but the thumbnail views are not removed here; confirming the
        // dialog finishes the activity.
        val key = if (sUnitKey == 0L) "free" else sUnitKey.toString()
        PrestudyFileUtil.deleteAllSameHeaderFiles(key)
        videoFileList.clear()
        // 성공 메시지 표시
        if (!isFinishing && !isDestroyed) {
            showMessage(
                message = "영상 파일 업로드를 완료했습니다.",
                onConfirm = {
                    // 메인 액티비티로 이동
                    val intent = Intent(this, MainActivity::class.java).apply {
                        // CLEAR_TOP with SINGLE_TOP goes back to an existing MainActivity and
                        // removes the activities above it. The signal command is passed with a
                        // JSON payload of the unit key, the returned prestudy key and the study
                        // count.
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        putExtra("cmd", Constants.CMD.SIGNAL.cmd)
                        putExtra("jsonStr", Gson().toJson(mapOf(
                            "subCmd" to "prestudyUploaded",
                            "sUnitKey" to sUnitKey,
                            "prestudyKey" to retKey,
                            "prestudyCount" to studyCount
                        )))
                    }
                    startActivity(intent)
                    finish()
                }
            )
        }
    }

    /**
     * Binds the views and wires the buttons. Every lateinit view field must be set here before
     * initializePlayer and loadRecordedFiles use it.
     */
    private fun setupUI() {
        playerView = findViewById(R.id.player_view)
        progressBar = findViewById(R.id.progressBar)
        progressText = findViewById(R.id.progressText)
        btnClose = findViewById(R.id.btnClose)
        btnClose.setOnClickListener {
            stopPlay()
            finish()
        }

        tvTitle = findViewById(R.id.tvTitle)
        tvTitle.text = "$sUnitName 영상"

        tvEmptyFiles = findViewById(R.id.tvEmptyFiles)
        llVideoContainer = findViewById(R.id.llVideoContainer)
        tvAddNewRecordFile = findViewById(R.id.tvAddNewRecordFile)
        tvAddNewRecordFile.setOnClickListener {
            // Passes on the same extras, under the same names, that onCreate reads. With
            // NO_HISTORY the recorder is not kept on the back stack once left. This screen builds
            // its list only in onCreate, so it does not refresh on return.
            val intent = Intent(this, PrestudyRecorderActivity::class.java).apply {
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

        tvUploadCurrentFile = findViewById(R.id.tvUploadCurrentFile)
        tvUploadCurrentFile.setOnClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("영상 숙제 업로드")
                .setMessage("업로드가 완료되면, 같은 단원의 예비 영상이 모두 삭제됩니다.\n현재 영상파일로 제출 할까요 ?")
                .setPositiveButton("업로드") { dialog, _ ->
                    dialog.dismiss()
                    uploadCurrentVideo()
                }.setNegativeButton("취소") { dialog, _ ->
                    dialog.dismiss()
                }
            val dialog = builder.create()
            dialog.show()
        }
        tvDeleteCurrentFile = findViewById(R.id.tvDeleteCurrentFile)
        tvDeleteCurrentFile.setOnClickListener {
            // The index is captured when the button is pressed and reused by the confirmation
            // handler.
            var currentIndex = activeVideoIndex
            if (currentIndex >= 0 && currentIndex < videoFileList.size) {
                // 비디오 재생 중지
                stopPlay()

                val builder = AlertDialog.Builder(this)
                builder.setTitle("영상 파일 삭제")
                    .setMessage("현재 영상 파일을 삭제하시겠습니까?")
                    .setPositiveButton("삭제") { dialog, _ ->
                        dialog.dismiss()
                        val videoFile = videoFileList[currentIndex]
                        val videoPath = videoFile.absolutePath

                        val file = File(videoPath)
                        // 파일 삭제
                        if (file.exists() && file.delete()) {
                            videoFileList.removeAt(currentIndex)
                            llVideoContainer.removeViewAt(currentIndex)
                            // Selection moves to the file that slid into the removed slot, or
                            // steps back one when the last file was removed. Example: with 3
                            // files, deleting index 2 leaves size 2, so index 1 is selected;
                            // deleting the only file gives -1, which shows the empty text and
                            // disables the buttons.
                            if (currentIndex >= videoFileList.size) {
                                currentIndex = videoFileList.size - 1
                            }
                            activeVideoItem(currentIndex)
                        }
                    }.setNegativeButton("취소") { dialog, _ ->
                        dialog.dismiss()
                    }
                val dialog = builder.create()
                dialog.show()
            }
        }
        loadingOverlay = findViewById(R.id.loadingOverlay)
        // The overlay starts hidden and is shown only while an upload runs.
        loadingOverlay.visibility = View.GONE
    }

    /**
     * 로딩 오버레이 표시/숨김 처리
     *
     * @param show 표시 여부
     */
    private fun showLoadingOverlay(show: Boolean) {
        loadingOverlay.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Can be called more than once: after the first call player is null, so later calls do
     * nothing.
     */
    private fun releasePlayer() {
        stopPlay()
        player?.release()
        player = null
    }

    private fun initializePlayer() {
        // Releasing first means a new player is always built here. With playWhenReady false, a
        // loaded item waits for the user to press play.
        releasePlayer()

        if (player == null) {
            val exoplayer = ExoPlayer.Builder(this).build()
            playerView.player = exoplayer

            exoplayer.playWhenReady = false  // 자동 실행 방지 (수동 조작 유지)
            player = exoplayer
        }
    }

    /**
     * 새 비디오 URL로 MediaItem 변경
     */
    private fun changeMediaItem(newVideoUrl: String) {
        // Each selection replaces the single media item, prepares it and rewinds to the start.
        // Because playWhenReady is false, the item loads without starting.
        val mediaItem = MediaItem.fromUri(newVideoUrl)

        player?.apply {
            setMediaItem(mediaItem)
            prepare()
            seekTo(0)
        }
    }

    /**
     * stop() leaves the player idle, so changeMediaItem prepares again before the next play. The
     * flag written here is the activity field, not the player's isPlaying.
     */
    private fun stopPlay() {
        player?.apply {
            stop()
            playbackPosition = currentPosition
            this@PrestudyRecordedFilesActivity.isPlaying = false
        }
    }

    /**
     * Files come from PrestudyFileUtil under "free" when sUnitKey is 0, otherwise under the unit
     * key as text. The list and views are cleared first, so a repeat call rebuilds them instead of
     * duplicating them.
     */
    private fun loadRecordedFiles() {
        val key = if (sUnitKey == 0L) "free" else sUnitKey.toString()
        // PrestudyFileUtil을 통해 모든 녹화 세션 파일 가져오기
        val recordedFiles = PrestudyFileUtil.getPrestudyFileList(key)
        llVideoContainer.removeAllViews()
        videoFileList.clear()

        videoFileList.addAll(recordedFiles)
        videoFileList.forEach { file ->
            val imageView = ImageView(this)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 0, 0, 0)
            }
            imageView.layoutParams = layoutParams
            imageView.setImageResource(R.drawable.ic_video_file)
            imageView.contentDescription = ""
            imageView.alpha = 0.3f
            imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE

            // 클릭 리스너 설정
            imageView.setOnClickListener {
                // The listener looks up its current position each time instead of capturing one,
                // so it stays correct after earlier thumbnails are removed.
                activeVideoItem(llVideoContainer.indexOfChild(it))
            }

            // 컨테이너에 추가
            llVideoContainer.addView(imageView)
        }

        // With no files, activeVideoIndex keeps its initial -1 and the empty state is shown.
        if (videoFileList.size > 0) {
            activeVideoIndex = 0
        }
        // 첫 번째 비디오 아이템 활성화
        activeVideoItem(activeVideoIndex)
    }

    /**
     * Shows the thumbnail at index at full opacity and dims the others. -1 disables upload and
     * delete, and any other value enables them, but the player and activeVideoIndex change only
     * for an index inside the list.
     */
    private fun activeVideoItem(index: Int) {
        // 선택된 파일 여부 처리
        if (index == -1) {
            tvEmptyFiles.visibility = View.VISIBLE
            tvUploadCurrentFile.isEnabled = false
            tvUploadCurrentFile.alpha = 0.3f
            tvDeleteCurrentFile.isEnabled = false
            tvDeleteCurrentFile.alpha = 0.3f
        } else {
            tvEmptyFiles.visibility = View.GONE
            tvUploadCurrentFile.isEnabled = true
            tvUploadCurrentFile.alpha = 1.0f
            tvDeleteCurrentFile.isEnabled = true
            tvDeleteCurrentFile.alpha = 1.0f
        }

        val childCount = llVideoContainer.childCount
        for (i in 0 until childCount) {
            val child = llVideoContainer.getChildAt(i)
            if (child is ImageView) {
                if (i == index) {
                    child.alpha = 1.0f
                } else {
                    child.alpha = 0.3f
                }
            }
        }
        // 선택된 인덱스가 유효하면 해당 비디오 경로로 MediaItem 변경
        if (index in 0 until videoFileList.size) {
            val videoPath = videoFileList[index].absolutePath
            changeMediaItem(videoPath)
            activeVideoIndex = index
        }
    }
}

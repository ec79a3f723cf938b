/*
 * Downloads a lecture archive to a file, unpacks it into the lecture directory, then opens the
 * player activity. onCreate reads the lecture type, key and URL from the intent and calls
 * readyLecture, which runs downloadOTLFile and then extractOTLFile in that order on the lifecycle
 * scope; both switch to the IO dispatcher and return a Boolean. Both steps build the same file
 * path from type and key through OTLFileUtil.makeFileName, which is how extraction finds the
 * downloaded file. One progress bar is split into 80 points for the download and 20 for
 * extraction. Any failure shows a message and finishes the activity.
 */
package com.ralsavel.ganga.ui.common.otlplayer

import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ralsavel.ganga.GangAApplication
import com.ralsavel.ganga.R
import com.ralsavel.ganga.data.system.AppEnvSto
import com.ralsavel.ganga.util.showMessage
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.io.inputstream.ZipInputStream
import net.lingala.zip4j.util.UnzipUtil

/**
 * 코루틴을 사용하여 UI 스레드와 비동기 작업을 분리
 */
class OTLLectureDownloadActivity : AppCompatActivity() {
    /**
     * Defaults apply when the intent carries no such extra; onCreate assigns these before
     * readyLecture reads them.
     */
    private var lectureType: String = "B"
    private var lectureKey: Long = 0
    private var lectureUrl: String = ""
    private lateinit var progressBar: ProgressBar

    /**
     * Download share of the progress bar; together with ASSIGN_EXTRACT_PERCENT it totals 100.
     */
    val ASSIGN_DOWNLOAD_PERCENT = 80
    val ASSIGN_EXTRACT_PERCENT = 20
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lectureType = intent.getStringExtra("lectureType") ?: "B"
        lectureKey = intent.getLongExtra("lectureKey", 0)
        lectureUrl = intent.getStringExtra("lectureUrl") ?: ""

        setContentView(R.layout.activity_lecture_download)
        // The progress bar has to be bound before readyLecture runs, since both steps write to it.
        progressBar = findViewById(R.id.progressBar)

        readyLecture()

    }

    /**
     * 다운로드 진행률 업데이트
     */
    private fun updateProgressPercent(downloadPercent: Int = ASSIGN_DOWNLOAD_PERCENT, extractPercent: Int = 0) {
        // Extraction calls pass only extractPercent, so the default 80 stands for a completed
        // download, e.g. extractPercent 10 shows 90.
        val totalPercent = downloadPercent + extractPercent
        progressBar.progress = totalPercent
    }

    /**
     * OTL 파일을 다운로드하는 메서드
     * @param lectureKey 강의 키
     * @param lectureType 강의 유형
     * @return 다운로드 성공 여부를 나타내는 Boolean 값
     */
    private suspend fun downloadOTLFile(lectureKey: Long, lectureType: String, lectureUrl: String): Boolean {
        // Network and file work run off the main thread; any exception is printed and the method
        // returns false.
        return withContext(Dispatchers.IO) {
            var result = false
            try {
                // Appends solution, school, user, user type, device and a retry_count of 0 as
                // query parameters before the application turns the string into a full file-server
                // URL.
                val urlString = "${lectureUrl}?solution=${AppEnvSto.solutionType}_app&school_key=${AppEnvSto.schoolKey}&user_key=${AppEnvSto.userKey}&user_type=${AppEnvSto.userLevel.value}&device_id=${AppEnvSto.deviceId}&retry_count=0"

                val fileServerFullUrl = (application as GangAApplication).getFileServerFullUrl(urlString);
                // Same name and directory that extractOTLFile builds, so it reads exactly this
                // file.
                val fileName = OTLFileUtil.makeFileName(lectureType, lectureKey, ".otl")
                val filePath = "${OTLFileUtil.getDownloadDir()}/$fileName"

                val url = URL(fileServerFullUrl)
                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "GET"
                conn.connect()

                val outputFile = File(filePath)
                // Creates the download directory when missing; an existing file at this path is
                // overwritten by the FileOutputStream below.
                if (!outputFile.exists()) {
                    outputFile.parentFile?.mkdirs()
                }

                // 파일 크기 가져오기 (진행률 계산 용)
                val fileSize = conn.contentLength
                // contentLength is -1 when the server sends no length, and then the progress
                // update in the loop is skipped.
                var totalBytesRead = 0L

                val inputStream = conn.inputStream
                val os = FileOutputStream(outputFile)
                val buffer = ByteArray(1024)
                var bytesRead: Int

                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    os.write(buffer, 0, bytesRead)

                    // 읽은 바이트 수 누적
                    totalBytesRead += bytesRead

                    // 진행률 업데이트
                    if (fileSize > 0) {
                        // Multiplies before dividing, in Long, so small chunks still count, e.g.
                        // 512 of 1024 bytes gives 80 * 512 / 1024 = 40.
                        val downloadOverallPercent = (ASSIGN_DOWNLOAD_PERCENT * totalBytesRead / fileSize).toInt()
                        updateProgressPercent(downloadOverallPercent, 0)
                    }
                }

                os.flush()
                os.close()
                inputStream.close()

                // Reached only after the whole body has been copied and the streams closed.
                result = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return@withContext result
        }
    }


    /**
     * OTL 파일의 압축을 해제하는 메서드
     * @param lectureKey 강의 키
     * @param lectureType 강의 유형
     * @return 압축 해제 성공 여부를 나타내는 Boolean 값
     */
    private suspend fun extractOTLFile(lectureKey: Long, lectureType: String): Boolean {
        return withContext(Dispatchers.IO) {
            val fileName = OTLFileUtil.makeFileName(lectureType, lectureKey, ".otl")
            val filePath = "${OTLFileUtil.getDownloadDir()}/$fileName"
            val destDirPath = OTLFileUtil.getLectureDir()

            // 디렉토리 초기화
            OTLFileUtil.clearDirectory(destDirPath)

            var result = false
            var fos: FileOutputStream? = null
            var inputStream: ZipInputStream? = null
            // Opening happens on first use, inside the try; the finally block closes the archive.
            val zipFile = ZipFile(filePath)

            try {
                if (zipFile.isEncrypted) {
                    // The password is set only when the archive reports encryption.
                    zipFile.setPassword(OTLStringUtil.OTLPassword.toCharArray())
                }

                // Canonical form resolves ".." segments and links, so the containment check below
                // compares real paths.
                val destDir = File(destDirPath).canonicalFile
                val headers = zipFile.fileHeaders
                val totalEntries = headers.size
                var processedEntries = 0

                headers.forEach { header ->
                    val entryName = header.fileName
                    // Backslashes in entry names become slashes, so entries stored with Windows
                    // separators land in subdirectories.
                    val outputFilePath = "$destDirPath/$entryName"
                        .replace("\\\\", "/")
                        .replace("\\", "/")
                    val outputFile = File(outputFilePath)
                    val canonicalOutput = outputFile.canonicalFile
                    // Rejects any entry that resolves neither to the destination nor beneath it,
                    // e.g. "../x"; the exception is caught below and the method returns false.
                    if (canonicalOutput != destDir &&
                        !canonicalOutput.path.startsWith(destDir.path + File.separator)
                    ) {
                        throw SecurityException("Zip entry is outside the target directory: $entryName")
                    }

                    // 진행 상태 업데이트
                    processedEntries++
                    val currentProgress = ASSIGN_EXTRACT_PERCENT * processedEntries / totalEntries

                    // currentProgress uses integer division, e.g. the second of four entries gives
                    // 20 * 2 / 4 = 10, and it reaches 20 only at the last entry.
                    if (header.isDirectory) {
                        outputFile.mkdirs()
                        updateProgressPercent(extractPercent = currentProgress)
                    } else {
                        // 부모 디렉토리가 존재하지 않으면 생성
                        outputFile.parentFile?.let { parentDir ->
                            if (!parentDir.exists()) {
                                parentDir.mkdirs()
                            }
                        }

                        // Streams are kept in the outer variables so the finally block can close
                        // them if a copy throws midway.
                        inputStream = zipFile.getInputStream(header)
                        fos = FileOutputStream(outputFile)
                        val buffer = ByteArray(8192)
                        var bytesRead: Int

                        while (inputStream!!.read(buffer).also { bytesRead = it } != -1) {
                            fos!!.write(buffer, 0, bytesRead)
                        }

                        fos!!.close()
                        inputStream!!.close()

                        // 파일 속성 적용
                        UnzipUtil.applyFileAttributes(header, outputFile)

                        // UI 업데이트
                        updateProgressPercent(extractPercent = currentProgress)
                    }
                }
                // Set only after every entry is written; a failure on any entry leaves false, and
                // files already written stay in the directory.
                result = true
            } catch (e: Exception) {
                // 실패 시 false 반환
            } finally {
                // Each close has its own try so one failing close does not skip the others;
                // streams already closed in the loop are closed again here.
                try {
                    fos?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    inputStream?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    zipFile.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return@withContext result
        }
    }

    /**
     * 강의 준비 프로세스를 관리하는 메서드
     */
    private fun readyLecture() {

        // The coroutine is tied to the activity lifecycle; extraction starts only after the
        // download returns true.
        lifecycleScope.launch{
            try {
                // 파일 다운로드
                val isDownloaded = downloadOTLFile(lectureKey, lectureType, lectureUrl)
                if (!isDownloaded) {
                    // finish() is passed as the message callback, and the return keeps the later
                    // steps from running.
                    showMessage(
                        "강의파일 요청 실패",
                    ) {
                        finish()
                    }
                    return@launch
                }

                // 파일 압축 해제
                val isExtracted = extractOTLFile(lectureKey, lectureType)
                if (!isExtracted) {
                    showMessage(
                        "강의파일 extract 실패.",
                    ) {
                        finish()
                    }
                    return@launch
                }

                // 강의 플레이어 시작
                OTLLectureInfo.lectureType = lectureType
                // Player state is set on the shared object before launch, since the intent carries
                // only the key.
                OTLLectureInfo.isStartedByDownloadActivity = true
                val intent = Intent(this@OTLLectureDownloadActivity, OTLLecturePlayerActivity::class.java).apply {
                    putExtra("lectureKey", lectureKey)
                }
                startActivity(intent)
                // Finishing removes this screen, so going back from the player does not return to
                // it.
                finish()

            } catch (e: Exception) {
                // Catches what the two steps do not, such as exceptions from creating the ZipFile
                // or clearing the directory, which sit outside the extraction try block.
                e.printStackTrace()
                showMessage(
                    "강의 로딩 중 오류가 발생했습니다.",
                ){
                    finish()
                }
            }
        }
    }
}

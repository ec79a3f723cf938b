/*
 * Builds and lists timestamped .mp4 recording paths under the app's external Movies directory.
 * Each directory getter creates its folder on demand before returning the path. Files are named
 * header-timestamp.mp4, and the listing and deleting methods both pick files by that same prefix
 * and suffix.
 */
package com.ralsavel.ganga.ui.common.prestudy

import android.os.Environment
import com.ralsavel.ganga.GangAApplication
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PrestudyFileUtil {
    /**
     * mkdirs also creates any missing parent folders; its result is not checked, so a failure goes
     * unreported.
     */
    fun checkFileExistCreate(filePath: String) {
        val dir = File(filePath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
    }

    fun getAppMoviesDir(): String {
        val context = GangAApplication.applicationContext()
        val filePath = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).toString()
        checkFileExistCreate(filePath)
        return filePath
    }

    fun getRecordingDir(): String {
        val filePath = "${getAppMoviesDir()}/recording"
        checkFileExistCreate(filePath)
        return filePath
    }

    fun getNewPrestudyFilePath(header: String): String {
        // The timestamp has a fixed 14 digits with one-second precision, so comparing names as
        // text orders them by time.
        val timestamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        return "${getRecordingDir()}/$header-$timestamp.mp4"
    }

    fun getPrestudyFileList(header: String): List<File> {
        val dir = File(getRecordingDir())
        if (!dir.exists() || !dir.isDirectory) return emptyList()
        // A null result from listFiles becomes an empty list, and the newest recording comes
        // first.
        return dir.listFiles { file ->
            file.isFile && file.name.startsWith("$header-") && file.name.endsWith(".mp4")
        }?.sortedByDescending { file ->
            // タイムスタンプ部分を抽出して新しい順にソート
            file.name.removePrefix("$header-").removeSuffix(".mp4")
        } ?: emptyList()
    }

    fun deleteAllSameHeaderFiles(header: String) {
        val dir = File(getRecordingDir())
        dir.listFiles { file ->
            file.isFile && file.name.startsWith("$header-") && file.name.endsWith(".mp4")
        }?.forEach { it.delete() }
    }
}

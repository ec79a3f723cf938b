/*
 * Manages the app's working folders under the external downloads directory, extracts lecture
 * archives and loads or resizes bitmaps within fixed size limits. A downloaded archive is read
 * from the download folder and extracted into the lecture folder, which is emptied first, so that
 * folder holds one lecture's content at a time. The image helpers cap sizes at 2048 by 2800
 * pixels. When memory runs out they call the garbage collector and retry at a smaller size until a
 * side would drop under 100 pixels. Each directory getter creates its folder if needed before
 * returning the path.
 */
package com.ralsavel.ganga.ui.common.otlplayer

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import com.ralsavel.ganga.GangAApplication
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.io.inputstream.ZipInputStream
import net.lingala.zip4j.util.UnzipUtil

object OTLFileUtil {
    /**
     * Chunk size in bytes used when copying each archive entry to disk.
     */
    const val BUFF_SIZE = 8192

    private const val MAX_BITMAP_WIDTH = 2048
    private const val MAX_BITMAP_HEIGHT = 2800

    // ZIP 파일을 해제합니다.
    fun unZipFile(filename: String): Boolean {
        // Returns true only when every entry was written. Any exception, including an entry that
        // points outside the lecture folder, stops extraction and returns false, and entries
        // already written stay in place.
        var extractSucess = true

        val dirPath: String = getDownloadDir() + '/' + filename
        val targetPath: String = getLectureDir()
        // clearDirectory also deletes the lecture folder itself, so the mkdirs calls on entry
        // paths below recreate it.
        clearDirectory(targetPath)

        var outputStream: FileOutputStream? = null
        var inputStream: ZipInputStream? = null
        try {
            val zipfile = ZipFile(dirPath)
            val isEncrypted = zipfile.isEncrypted
            if (isEncrypted) {
                val OTLPassword = OTLStringUtil.OTLPassword
                // Encrypted archives are opened with the password from OTLStringUtil; the !!
                // throws if it is null, and the catch below turns that into a false result.
                zipfile.setPassword(OTLPassword!!.toCharArray())
            }
            // The canonical form resolves "..", links and relative parts, so the containment check
            // compares real locations.
            val targetDir = File(targetPath).canonicalFile
            val fileHeaderList = zipfile.fileHeaders
            for (i in fileHeaderList.indices) {
                val fileHeader = fileHeaderList[i]

                var filePath = "$targetPath/${fileHeader.fileName}"
                // Entry names written with backslashes, doubled or single, get forward slashes, so
                // "img\a.png" lands at lecture/img/a.png.
                filePath = filePath.replace("\\\\", "/")
                filePath = filePath.replace("\\", "/")

                val targetFile = File(filePath)
                // Rejects an entry such as "../x", whose canonical path leaves the lecture folder,
                // before any bytes are written.
                if (!isInsideDir(targetFile, targetDir)) {
                    throw IOException("Entry is outside of the target dir: ${fileHeader.fileName}")
                }
                if (fileHeader.isDirectory) {
                    targetFile.mkdirs()
                } else {
                    val targetparent = targetFile.parentFile
                    // Parents are created here because an archive may not list an entry's folders
                    // as separate directory entries.
                    if (targetparent != null && !targetparent.exists()) {
                        targetparent.mkdirs()
                    }

                    // input stream 개방
                    inputStream = zipfile.getInputStream(fileHeader)
                    outputStream = FileOutputStream(targetFile)

                    var readLen = -1
                    val buff = ByteArray(BUFF_SIZE)
                    // read returns -1 at the end of the entry, and only the readLen bytes actually
                    // read from each chunk are written.
                    while (inputStream.read(buff).also { readLen = it } != -1) {
                        outputStream.write(buff, 0, readLen)
                    }

                    // close streams
                    outputStream.close()
                    inputStream?.close()

                    // Copies the entry's stored file attributes onto the written file.
                    UnzipUtil.applyFileAttributes(fileHeader, targetFile)
                }
            }
        } catch (e: Exception) {
            extractSucess = false
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        return extractSucess
    }

    private fun isInsideDir(file: File, dir: File): Boolean {
        // True when the file's canonical path equals the directory's path or lies below it. The
        // appended separator keeps a sibling such as lecture2 from matching lecture. The directory
        // is passed in already canonical, so its plain path is used.
        val filePath = file.canonicalPath
        val dirPath = dir.path
        return filePath == dirPath || filePath.startsWith(dirPath + File.separator)
    }

    fun clearDirectory(dir: String) {
        // Works depth first: children are cleared before their parent. Then the given entry itself
        // is renamed with the current time in milliseconds appended, and the renamed entry is
        // deleted. Errors are printed and not rethrown.
        try {
            val deleteFile = File(dir)
            if (deleteFile.isDirectory) {
                val childFileList = deleteFile.listFiles()
                if (childFileList != null) {
                    for (childFile in childFileList) {
                        clearDirectory(childFile.absolutePath)
                    }
                }
            }

            val randomNumber = System.currentTimeMillis()
            val newFile = File(deleteFile.absolutePath + randomNumber)

            deleteFile.renameTo(newFile)
            newFile.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 파일이 존재하는지 체크합니다.
    fun fileExist(filePath: String): Boolean {
        val f = File(filePath)
        return f.exists()
    }

    // 해당경로의 파일이 존재하는지 체크하고 없으면 생성합니다.
    fun checkFileExistCreate(filePath: String) {
        val f = File(filePath)
        if (f.exists()) return
        // The path is always created as a directory, along with any missing parents.
        f.mkdirs()
    }

    // 주요작업 Directory 를 리턴합니다.
    fun getAppWorkDir(): String {
        // The work folder sits inside the app-specific external downloads directory.
        val context = GangAApplication.applicationContext()
        val appWorkDir =
            ("" + context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/GangAWorkDir")

        checkFileExistCreate(appWorkDir)

        return appWorkDir
    }

    // Download Directory 를 리턴합니다.
    fun getDownloadDir(): String {
        val destDir = "${getAppWorkDir()}/download"

        checkFileExistCreate(destDir)

        return destDir
    }

    // Lecture Directory 를 리턴합니다.
    fun getLectureDir(): String {
        val destDir = "${getAppWorkDir()}/lecture"

        checkFileExistCreate(destDir)

        return destDir
    }

    fun makeFileName(lectureType: String, lectureKey: Long, ext: String): String {
        // The key is zero-padded to nine digits between the type and the extension; for example,
        // type "A", key 42 and ext ".zip" give "A000000042.zip".
        val templFileName = "%09d"
        val lectureKeyString = String.format(templFileName, lectureKey)

        return "$lectureType$lectureKeyString$ext"
    }

    // 이미지의 크기가 일정 크기 이하로 줄어드는 bitmap 을 리턴합니다.
    fun getNewBitmapSafety(width: Int, height: Int): Bitmap? {
        // Returns a blank ARGB_8888 bitmap within the limits that keeps the aspect ratio; for
        // example, 4096 by 2000 becomes 2048 by 1000.
        var newWidth = width
        var newHeight = height
        var bitmap: Bitmap? = null

        if (newWidth > MAX_BITMAP_WIDTH) {
            newHeight = (height * MAX_BITMAP_WIDTH) / width
            newWidth = MAX_BITMAP_WIDTH
        }

        // This check uses the original width and height, so when both limits are exceeded the
        // height limit decides: 4096 by 6000 ends up 1911 by 2800.
        if (newHeight > MAX_BITMAP_HEIGHT) {
            newWidth = (width * MAX_BITMAP_HEIGHT) / height
            newHeight = MAX_BITMAP_HEIGHT
        }

        // Makes up to nine attempts. Each OutOfMemoryError halves both sides, and null is returned
        // once either side is already under 100.
        for (reTryCount in 0..8) {
            try {
                bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
                break
            } catch (outOfMemError: OutOfMemoryError) {
                System.gc()

                if (newWidth < 100 || newHeight < 100) {
                    return null
                } else {
                    newWidth = newWidth / 2
                    newHeight = newHeight / 2
                }
            }
        }

        return bitmap
    }

    // 이미지의 크기가 일정 크기 이하로 줄어드는 SampleSize 를 리턴합니다.
    private fun getDownScale(newWidth: Int, newHeight: Int, scaleFactor: Int): Triple<Int, Int, Int> {
        // Halves the size at least once and doubles the factor on each pass until both sides fit.
        // For example, 5000 by 3000 with factor 1 gives 2500 by 1500 at factor 2, then 1250 by 750
        // at factor 4.
        var newWidth = newWidth
        var newHeight = newHeight
        var scaleFactor = scaleFactor
        do {
            newWidth = newWidth / 2
            newHeight = newHeight / 2

            scaleFactor *= 2
        } while ((newWidth > MAX_BITMAP_WIDTH) || (newHeight > MAX_BITMAP_HEIGHT))

        return Triple(newWidth, newHeight, scaleFactor)
    }

    fun getBitmapSafety(imageFilePath: String): Bitmap? {
        // Decodes the image file with a power-of-two sample size that brings it under the limits.
        // Returns null when the file is missing or when decoding keeps running out of memory.
        if (!fileExist(imageFilePath)) return null

        var bitmap: Bitmap? = null
        val options = BitmapFactory.Options()

        var scaleFactor = 1

        // The first decode reads only the dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imageFilePath, options)
        var newWidth = options.outWidth
        var newHeight = options.outHeight

        if ((newWidth > MAX_BITMAP_WIDTH) || (newHeight > MAX_BITMAP_HEIGHT)) {
            val downScale = getDownScale(newWidth, newHeight, 1)
            newWidth = downScale.first
            newHeight = downScale.second
            scaleFactor = downScale.third
        }

        // Each OutOfMemoryError halves the target again and doubles inSampleSize. The loop gives
        // up once a side is under 100 or the factor passes 64.
        while (true) {
            options.inSampleSize = scaleFactor
            options.inJustDecodeBounds = false
            try {
                // decodeFile returns null for data it cannot decode, which also ends the loop,
                // with a null result.
                bitmap = BitmapFactory.decodeFile(imageFilePath, options)
                break
            } catch (outOfMemError: OutOfMemoryError) {
                System.gc()

                if (newWidth < 100 || newHeight < 100) {
                    return null
                } else {
                    val downScale = getDownScale(newWidth, newHeight, scaleFactor)
                    newWidth = downScale.first
                    newHeight = downScale.second
                    scaleFactor = downScale.third

                    if (scaleFactor > 64) {
                        return null
                    }
                }
            }
        }

        return bitmap
    }

    // 이미지의 크기가 일정 크기 이하로 줄어드는 bitmap 을 리턴합니다.
    fun getMaxSizeBitmap(image: Bitmap): Bitmap? {
        // Returns a filtered, scaled copy of the image within the limits, using the same clamping
        // and halving retries as getNewBitmapSafety. Returns null once a side is under 100 or
        // after nine failed attempts.
        var newWidth = image.width
        var newHeight = image.height

        if (newWidth > MAX_BITMAP_WIDTH) {
            newHeight = (image.height * MAX_BITMAP_WIDTH) / image.width
            newWidth = MAX_BITMAP_WIDTH
        }

        if (newHeight > MAX_BITMAP_HEIGHT) {
            newWidth = (image.width * MAX_BITMAP_HEIGHT) / image.height
            newHeight = MAX_BITMAP_HEIGHT
        }

        for (reTryCount in 0..8) {
            try {
                return Bitmap.createScaledBitmap(image, newWidth, newHeight, true)
            } catch (outOfMemError: OutOfMemoryError) {
                System.gc()

                if (newWidth < 100 || newHeight < 100) {
                    return null
                } else {
                    newWidth = newWidth / 2
                    newHeight = newHeight / 2
                }
            }
        }

        return null
    }
}

/*
 * Streams a file as an OkHttp request body and reports upload progress as a whole percentage
 * through the callback after each chunk is written to the sink.
 */
package com.ralsavel.ganga.data.prestudy

import java.io.File
import java.io.FileInputStream
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

class ProgressRequestBody(
    private val file: File,
    private val contentType: String,
    private val progressCallback: (Int) -> Unit
) : RequestBody() {
    override fun contentType(): MediaType {
        return MediaType.get(contentType)
    }

    override fun contentLength(): Long {
        return file.length()
    }

    override fun writeTo(sink: BufferedSink) {
        val fileLength = contentLength()
        val buffer = ByteArray(8192) // 8KB 버퍼 크기
        var uploaded: Long = 0

        FileInputStream(file).use { inputStream ->
            var read: Int
            while (inputStream.read(buffer).also { read = it } != -1) {
                sink.write(buffer, 0, read)
                uploaded += read
                // The product is computed in Long before narrowing, so 4096 of 16384 bytes gives
                // 25; an empty file never enters the loop, so the division by zero is never
                // reached.
                val progress = (100 * uploaded / fileLength).toInt()
                progressCallback(progress)
            }
        }
    }
}

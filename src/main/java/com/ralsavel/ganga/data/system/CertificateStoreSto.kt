/*
 * Persists certificate text in one file under the app's files directory, and the file name follows
 * the application's current environment so prod and dev data stay apart. Reading creates an empty
 * file when none exists and returns an empty string. Writing replaces the whole content. Both
 * methods catch and print exceptions instead of throwing, so a failed read yields an empty string
 * and a failed write returns normally.
 */
package com.ralsavel.ganga.data.system

import com.ralsavel.ganga.GangAApplication
import com.ralsavel.ganga.util.Environment
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader

object CertificateStoreSto {
    private fun getCertInfoFilePath(): String{
        val app = GangAApplication.getInstance()
        val fileName = when(app.currEnv){
            Environment.PROD ->{"certificate.cert"}
            Environment.DEV ->{"certificate-dev.cert"}
        }
        val src = File(app.filesDir.toString())
        return if(src.exists()){
            "${src.path}/$fileName"
        } else{
            ""
        }
    }

    fun readLocalCertificateFileText(): String{
        var contentBuffer = ""
        var fis: FileInputStream? = null
        var br: BufferedReader? = null

        try {
            val filePath = getCertInfoFilePath()
            val file = File(filePath)
            if(!file.exists()) {
                // A missing file is created empty so later reads find it, and this call then
                // returns the empty string without reading.
                file.createNewFile()
                return contentBuffer
            }

            fis = FileInputStream(filePath)
            br = BufferedReader(InputStreamReader(fis))
            // readText reads the whole file, and use closes the reader, which makes the later
            // close in finally a no-op.
            contentBuffer = br.use { it.readText() }
        }catch (e: Exception){
            e.printStackTrace()
        }finally {
            try {
                br?.close()
            }catch (e: IOException){
                e.printStackTrace()
            }
            try {
                fis?.close()
            }catch (e: IOException){
                e.printStackTrace()
            }
        }

        return contentBuffer
    }

    fun writeLocalCertificateFileText(jsonStr: String){
        var fw: FileWriter? = null
        var bw: BufferedWriter? = null

        try {
            val filePath = getCertInfoFilePath()
            val file = File(filePath)
            if(!file.exists()) {
                file.createNewFile()
            }

            // FileWriter opened without the append flag truncates the file, so the new text
            // replaces any earlier content.
            fw = FileWriter(file)
            bw = BufferedWriter(fw)
            bw.write(jsonStr)
            bw.flush()
        }catch(e: Exception){
            e.printStackTrace()
        }finally {
            try {
                bw?.close()
            }catch (e: IOException){
                e.printStackTrace()
            }
            try {
                fw?.close()
            }catch (e: IOException){
                e.printStackTrace()
            }
        }
    }
}

package com.ralsavel.ganga.ui.common.webview

import com.ralsavel.ganga.data.system.AppEnvSto
import com.ralsavel.ganga.data.user.UserLevelEo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Load ids added to every page and servlet URL: LUID is "U" (logged-in user) or "G" (guest) and nine
 * lower-case letters or digits, LTIME the load time as HHmmss.SSS.
 */
object LUIDStore {
    private const val CHARS = "abcdefghijklmnopqrstuvwxyz0123456789"

    fun generateLUID(): String {
        val prefix = if (AppEnvSto.userLevel == UserLevelEo.GUEST) "G" else "U"
        return prefix + (1..9).map { CHARS.random() }.joinToString("")
    }

    fun generateLTIME(): String = SimpleDateFormat("HHmmss.SSS", Locale.US).format(Date())
}

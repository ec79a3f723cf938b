package com.ralsavel.ganga.util

import java.util.Base64

/** The protocol's Base64 encoding of UTF-8 text (certificate text, unit names, form fields). */
object CryptoUtil {
    fun encodeBase64(text: String): String =
        Base64.getEncoder().encodeToString(text.toByteArray(Charsets.UTF_8))

    fun decodeBase64(base64: String): String =
        String(Base64.getMimeDecoder().decode(base64), Charsets.UTF_8)
}

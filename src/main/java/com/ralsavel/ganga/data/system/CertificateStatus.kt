/*
 * Maps integer codes to certificate states, and fromValue treats any unknown code as DISCARDED
 * instead of failing.
 */
package com.ralsavel.ganga.data.system

enum class CertificateStatus(val value: Int, val descript: String) {
    CHECK_DISCARD(0, "폐기 심사중"),
    VALID_OK(1, "유요한 인증서"),
    DISCARDED(2, "폐기된 인증서");

    companion object{
        fun fromValue(value: Int): CertificateStatus {
            return entries.firstOrNull { it.value == value } ?: DISCARDED
        }
    }
}

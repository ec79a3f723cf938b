/*
 * Maps the integer user status codes 1 to 5 to enum entries.
 */
package com.ralsavel.ganga.data.user

enum class UserStatusEo(val value: Int, val descript: String) { //1:정상, 2:보류, 3:퇴원, 4:인증대기, 5:OT중
    OK(1, "정상"),
    HOLD(2, "보류"),
    OUT(3, "퇴원"),
    AUTH_WAIT(4, "인증대기"),
    OT(5, "OT중");

    companion object {
        /**
         * An unknown code such as 0 or 6 falls back to OK rather than raising an error.
         */
        fun fromValue(value: Int): UserStatusEo = entries.find { it.value == value } ?: OK
    }
}

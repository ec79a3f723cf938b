/*
 * Maps the integer flag 0 or 1 to whether a lecture may be skipped.
 */
package com.ralsavel.ganga.data.lecture

enum class LectureSkipModeEo (val value: Int, val descript: String) {
    CAN_NOT_SKIP(0, "강의 skip 불가"),    // skip 불가 mode
    CAN_SKIP(1, "강의 skip 가능")         // skip 가능 mode
    ;

    companion object {
        fun fromValue(value: Int): LectureSkipModeEo {
            // Any other value, for example 2, yields CAN_NOT_SKIP.
            return LectureSkipModeEo.entries.firstOrNull { it.value == value } ?: CAN_NOT_SKIP
        }
    }
}

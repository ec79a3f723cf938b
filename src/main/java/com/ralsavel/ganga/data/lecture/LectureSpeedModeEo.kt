/*
 * Maps the integer flag 0 or 1 to whether lecture playback speed can be changed.
 */
package com.ralsavel.ganga.data.lecture

enum class LectureSpeedModeEo (val value: Int, val descript: String) {
    CAN_NOT_SPEED(0, "강의 speed 조절 불가"),
    CAN_SPEED(1, "강의 speed 조절 가능")
    ;

    companion object {
        fun fromValue(value: Int): LectureSpeedModeEo {
            // Unmatched values yield CAN_NOT_SPEED.
            return LectureSpeedModeEo.entries.firstOrNull { it.value == value } ?: CAN_NOT_SPEED
        }
    }
}

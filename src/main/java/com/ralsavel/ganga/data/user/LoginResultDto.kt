/*
 * Mutable login result holder in which every field has a default, so an empty instance can be
 * created and filled in later.
 */
package com.ralsavel.ganga.data.user

/**
 * userLevel defaults to STUDENT rather than GUEST, and sessionErrorDates starts as three empty
 * strings.
 */
data class LoginResultDto(
    var userKey: Long = 0,
    var userName: String = "",
    var userLevel: UserLevelEo = UserLevelEo.STUDENT,
    var schoolKey: Long = 0,
    var schoolName: String = "",
    var markAnswer: Boolean = false, // marking된 답안보기
    var deviceId: String = "",
    var sessionErrorCount: Int = 0,
    var sessionErrorDates: List<String> = listOf("", "", ""),
    var lectureSkip: Boolean = false,
    var lectureSpeed: Boolean = false
)

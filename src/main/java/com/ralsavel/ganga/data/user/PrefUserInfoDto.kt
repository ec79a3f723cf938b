/*
 * Holds a stored login id, password and auto-login flag, defaulting to empty strings and false.
 */
package com.ralsavel.ganga.data.user

data class PrefUserInfoDto(
    var userId: String = "",
    var userPw: String = "",
    var autoLogin: Boolean = false,
)

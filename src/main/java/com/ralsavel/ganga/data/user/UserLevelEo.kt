/*
 * Maps integer user level codes to enum entries that carry Korean descriptions.
 */
package com.ralsavel.ganga.data.user

enum class UserLevelEo(val value: Int, val descript: String) {  //-- 1.선생님 2.학생 3.학원관리자, 99.학부모
    GUEST(0, "GUEST"),
    TUTOR(1, "선생님"),
    STUDENT(2, "학생"),
    SCHADM(3, "학원관리자"),
    PARENT(99, "학부모");

    companion object {
        /**
         * The codes are not contiguous: 99 maps to PARENT, and an unknown code such as 4 falls
         * back to GUEST.
         */
        fun fromValue(value: Int): UserLevelEo = entries.find { it.value == value } ?: GUEST
    }
}

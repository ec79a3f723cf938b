/*
 * Maps integers 1 to 3 to lecture, textbook and textbook problem-solving QR code types.
 */
package com.ralsavel.ganga.data.lecture

enum class QRCodeTypeEo (val value: Int, val descript: String) {
    LECTURE_QRCODE(1, "강의용 QRCODE"),
    BOOK_QRCODE(2, "교재용 QRCODE"),
    BOOK_EXAMSTUDY_QRCODE(3, "교재 문제풀이 학습용 QRCODE")
    ;

    companion object {
        fun fromValue(value: Int): QRCodeTypeEo {
            // Unknown values, for example 0, yield LECTURE_QRCODE.
            return QRCodeTypeEo.entries.firstOrNull { it.value == value } ?: LECTURE_QRCODE
        }
    }
}

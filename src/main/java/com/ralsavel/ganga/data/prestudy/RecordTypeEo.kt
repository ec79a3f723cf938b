/*
 * Maps stored integer codes to recording types, and fromValue falls back to RT_FREE_RECORD for any
 * code with no matching entry.
 */
package com.ralsavel.ganga.data.prestudy

enum class RecordTypeEo(val value: Int, val desc: String) {
    RT_NEW_RECORD(0, "새로 녹화"),
    RT_OVERWRITE(1, "덮어쓰기 녹화"),
    RT_VERSION_UP(2, "버전업 녹화"),
    RT_FREE_RECORD(3, "자유 녹화");

    companion object{
        fun fromValue(value: Int): RecordTypeEo {
            return RecordTypeEo.entries.firstOrNull { it.value == value } ?: RT_FREE_RECORD
        }
    }
}

/*
 * Maps integers 1 to 3 to answer-sheet, question-view and score-entry modes.
 */
package com.ralsavel.ganga.data.lecture

enum class AnswerModeEo(val value: Int, val descript: String) {
    ANSWER_MODE(1, "답안지 모드"),
    EXAM_MODE(2, "문항보기 모드"),
    SCORE_MODE(3, "채점입력 모드")
    ;

    companion object {
        fun fromValue(value: Int): AnswerModeEo {
            // Any other value, for example 4, yields ANSWER_MODE.
            return AnswerModeEo.entries.firstOrNull { it.value == value } ?: ANSWER_MODE
        }
    }
}

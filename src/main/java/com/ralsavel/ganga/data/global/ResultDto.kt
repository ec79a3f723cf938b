/*
 * Carries the outcome of an operation as a string code, a message, an optional value and an
 * optional exception. The companion factories build instances preset with one of four codes and a
 * Korean default message. The codeIs checks compare the code by exact string equality.
 */
package com.ralsavel.ganga.data.global

data class ResultDto(
    var code : String = OK,
    var message : String = "",
    var value : Any? = null,
    var exception : Exception? = null
)
{
    /***
     * Kotlin 의 companion object 는 Java 로 변환할 때 static 클래스 형태로 변환된다.
     */
    companion object {
        const val OK = "OK"
        const val FAIL = "FAIL"
        const val ERROR = "ERROR"
        const val RESULT = "RESULT"

        /**
         * The code is a parameter too, so a caller can pass any code; the factories differ only in
         * their defaults and none sets exception.
         */
        fun ok(code: String = OK, message: String = "성공", value : Any? = null) : ResultDto {
            return ResultDto(code = code, message = message, value = value)
        }

        fun fail(code: String = FAIL, message: String = "실패", value : Any? = null) : ResultDto {
            return ResultDto(code = code, message = message, value = value)
        }

        fun error(code: String = ERROR, message: String = "에러", value : Any? = null) : ResultDto {
            return ResultDto(code = code, message = message, value = value)
        }

        fun result(code: String = RESULT, message: String = "결과", value : Any? = null) : ResultDto {
            return ResultDto(code = code, message = message, value = value)
        }
    }

    fun codeIs(code: String) : Boolean {
        // The comparison is case-sensitive, so "ok" does not match OK.
        return this.code.equals(code)
    }

    fun codeIsOK() : Boolean {
        return this.code.equals(OK)
    }

    fun codeIsFAIL() : Boolean {
        return this.code.equals(FAIL)
    }

    fun codeIsERROR() : Boolean {
        return this.code.equals(ERROR)
    }

    fun codeIsRESULT() : Boolean {
        return this.code.equals(RESULT)
    }

}

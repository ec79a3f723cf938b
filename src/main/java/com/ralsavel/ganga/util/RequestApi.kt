package com.ralsavel.ganga.util

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import java.io.IOException
import kotlinx.coroutines.CancellationException
import retrofit2.Response

/**
 * API 응답을 처리하는 커스텀 요청 메서드
 *
 * @param apiCallback 실제로 API를 호출하는 콜백 함수
 * @param okCallback API 호출이 성공했을 때 호출되는 콜백 함수
 * @return API 응답 결과를 성공 또는 실패로 구분하는 [Result]를 반환
 *
 * 이 함수는 API 요청을 처리하고 응답 결과를 성공과 실패로 구분하여 반환합니다.
 * 서버 응답이 성공인 경우, [okCallback]을 실행하고 결과를 반환합니다.
 * 서버 응답이 실패인 경우, 실패 [Result]를 반환합니다.
 */
@OptIn(ExperimentalStdlibApi::class)
suspend inline fun <T : Any> requestApi(
    apiCallback: suspend () -> Response<String>,
    okCallback: (JsonObject) -> T
): Result<T> {
    // IOException is caught before the general Exception, so network failures get their own
    // message. Anything thrown by okCallback ends in the generic failure at the bottom.
    try {
        val response = apiCallback()

        if (response.isSuccessful) {
            // A successful status with no body still counts as a failure.
            val responseBody = response.body() ?: return Result.failure(Exception("서버 응답 데이터가 없습니다."))

            val gson = Gson()
            // 응답이 JSON 객체인지, 그냥 문자열인지 확인
            try {
                // 일단 JsonElement로 파싱 시도
                val jsonElement = gson.fromJson(responseBody, JsonElement::class.java)

                // Check if the response is a JSON object as expected
                if (!jsonElement.isJsonObject) {
                    // Arrays and bare primitives are rejected here, before any field is read.
                    return Result.failure(Exception("서버에서 예상치 못한 응답: $responseBody"))
                }

                val result = jsonElement.asJsonObject
                // A "result" that is an object or array makes asString throw, which ends in the
                // generic failure at the bottom.
                val resultValue = result.get("result")?.asString

                // A numeric 1 passes too, since asString turns it into "1".
                if (resultValue == "OK" || resultValue == "1") {
                    return Result.success(okCallback(result))
                }

                else {
                    val failMessage = result.get("fail_message")?.asString
                    // A blank fail_message is treated as missing, so the caller never gets an
                    // empty error text.
                    return if (!failMessage.isNullOrBlank()) {
                        Result.failure(Exception(failMessage))
                    } else {
                        Result.failure(Exception("서버 응답 데이터 문제"))
                    }
                }
            } catch (e: JsonSyntaxException) {
                // JSON 파싱 자체에 실패한 경우 (e.g. "Expected BEGIN_OBJECT but was STRING")
                // 서버가 예상과 다른 응답을 보낸 경우
                Log.e("API Error", "JSON 파싱 실패. 원본 응답: $responseBody")
                return Result.failure(Exception("JSON 파싱 실패: ${e.message}, 원본 응답: $responseBody"))
            }
        } else {
            // HTTP 에러
            return Result.failure(Exception("HTTP 오류: ${response.code()}"))
        }
    } catch (e: CancellationException) {
        // 호출한 코루틴이 취소된 경우 실패로 바꾸지 않고 취소를 그대로 전달
        throw e
    } catch (e: IOException) {
        Log.e("API Error", "IOException 발생: ${e.message}")
        e.printStackTrace()
        return Result.failure(Exception("네트워크 문제로 데이터를 수신하지 못했습니다."))
    } catch (e: Exception) {
        Log.e("API Error", "Exception 발생: ${e.message}")
        e.printStackTrace()
        return Result.failure(Exception("요청을 처리할 수 없습니다."))
    }
}

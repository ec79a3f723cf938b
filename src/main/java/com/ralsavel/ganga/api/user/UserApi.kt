/*
 * Sends a POST to a URL supplied by the caller through requestApi. On success, it returns the
 * server's lecture_status_date under the map key lectureNoAskRequestDate.
 */
package com.ralsavel.ganga.api.user

import com.ralsavel.ganga.util.requestApi

class UserApi(private val api: UserApiInterface) {

    suspend fun saveLectureNoAskRequestDate(fullUrl: String): Result<HashMap<String, Any>> {
        return requestApi(
            apiCallback = { api.saveLectureNoAskRequestDate(fullUrl) },
            okCallback = {
                val lectureNoAskRequestDate = it.get("lecture_status_date").asString
                return@requestApi hashMapOf("lectureNoAskRequestDate" to lectureNoAskRequestDate)
            }
        )
    }

}

/*
 * Declares a Retrofit form POST in which every field defaults to a Base64-encoded value, so
 * callers pass only the URL. The command and solution type are fixed strings.
 */
package com.ralsavel.ganga.api.user

import com.ralsavel.ganga.data.system.AppEnvSto
import com.ralsavel.ganga.util.CryptoUtil
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface UserApiInterface {

    @FormUrlEncoded
    @POST
    suspend fun saveLectureNoAskRequestDate(
        @Url fullUrl: String,
        @Field("reqCmd") reqCmd: String = CryptoUtil.encodeBase64("SetMiddleMessageValue"),
        @Field("solution_type") solutionType: String = CryptoUtil.encodeBase64("ganga"),
        @Field("school_key") schoolKey: String = CryptoUtil.encodeBase64(AppEnvSto.schoolKey.toString()),
        @Field("user_key") userKey: String = CryptoUtil.encodeBase64(AppEnvSto.userKey.toString())
    ): Response<String>

}

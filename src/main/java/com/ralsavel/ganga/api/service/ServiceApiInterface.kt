/*
 * Declares the Retrofit endpoints that ServiceApi calls. Each one is a form-encoded POST whose
 * target comes whole from the caller through @Url, so an absolute URL replaces the base URL. Each
 * returns the raw body as a String response.
 */
package com.ralsavel.ganga.api.service

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface ServiceApiInterface {
    @FormUrlEncoded
    @POST
    suspend fun getNewPrestudyKey(
        @Url fullUrl: String,
        @Field("school_key") schoolKey: Long,
        @Field("user_key") userKey: Long,
        @Field("sunit_key") sUnitKey: Long,
        @Field("record_type") recordType: Int,
    ): Response<String>

    @FormUrlEncoded
    @POST
    suspend fun getNewPrestudyVideoVersion(
        @Url fullUrl: String,
        @Field("school_key") schoolKey: Long,
        @Field("user_key") userKey: Long,
        @Field("sunit_key") sUnitKey: Long,
        @Field("record_type") recordType: Int,
    ): Response<String>

    @FormUrlEncoded
    @POST
    suspend fun savePrestudyUploadInfo(
        @Url fullUrl: String,
        @FieldMap formFields: Map<String, String>
    ): Response<String>
}

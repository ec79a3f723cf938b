/*
 * Declares the Retrofit multipart upload that StorageApi wraps, with the raw response body
 * returned as a String.
 */
package com.ralsavel.ganga.api.storage

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Url

interface StorageApiInterface {

    /**
     * Each entry of formFields is sent as a separate part beside the file part.
     */
    @Multipart
    @POST
    suspend fun uploadPrestudyVideoFile(
        @Url fullUrl: String,
        @Part file: MultipartBody.Part,
        @PartMap formFields: HashMap<String, @JvmSuppressWildcards RequestBody>
    ): Response<String>

}

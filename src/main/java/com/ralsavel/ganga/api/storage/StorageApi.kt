/*
 * Uploads a prestudy video file as multipart form data to a URL supplied by the caller. The
 * Retrofit call runs through requestApi, and its ok branch parses the reply text into a map.
 */
package com.ralsavel.ganga.api.storage

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralsavel.ganga.util.requestApi
import okhttp3.MultipartBody
import okhttp3.RequestBody

class StorageApi(private val api: StorageApiInterface) {

    suspend fun uploadPrestudyVideoFile(
        fullUrl: String,
        file: MultipartBody.Part,
        formFields: HashMap<String, RequestBody>
    ): Result<HashMap<String, Any>> {
        return requestApi(
            apiCallback = { api.uploadPrestudyVideoFile(fullUrl, file, formFields) },
            okCallback = {
                return@requestApi HashMap(Gson().fromJson<Map<String, Any>>(it.toString(), object : TypeToken<Map<String, Any>>() {}.type))
            }
        )
    }

}

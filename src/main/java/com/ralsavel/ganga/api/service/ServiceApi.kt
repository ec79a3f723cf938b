/*
 * Sends three form-encoded POST requests and turns each JSON reply into a HashMap<String, Any>.
 * Each method hands requestApi two lambdas: one calls ServiceApiInterface with the caller's full
 * URL and fields, and one maps the JsonObject it receives into a map. The Result wrapping comes
 * from requestApi. No state is shared beyond the injected api.
 */
package com.ralsavel.ganga.api.service

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.ralsavel.ganga.data.prestudy.RecordTypeEo
import com.ralsavel.ganga.util.requestApi

class ServiceApi(private val api: ServiceApiInterface) {

    suspend fun getNewPrestudyKey(
        fullUrl: String,
        schoolKey: Long,
        userKey: Long,
        sUnitKey: Long,
        recordType: RecordTypeEo,
    ): Result<HashMap<String, Any>> =
        requestApi(
            {
                // The enum is sent as its Int value under the record_type field.
                api.getNewPrestudyKey(
                    fullUrl = fullUrl,
                    schoolKey = schoolKey,
                    userKey = userKey,
                    sUnitKey = sUnitKey,
                    recordType = recordType.value
                )
            },
            { jsonObject: JsonObject ->
                val mapType = object : TypeToken<Map<String, Any>>() {}.type
                // Gson reads the reply untyped, so JSON numbers become Double and nested objects
                // become maps. A reply {"key": 7} gives map["key"] == 7.0, which callers must
                // convert before using it as a Long.
                val map: Map<String, Any> = Gson().fromJson(jsonObject.toString(), mapType)
                // Gson's own Map implementation is not a HashMap, so the entries are copied to
                // match the declared return type.
                HashMap(map)
            }
        )

    suspend fun getNewPrestudyVideoVersion(
        fullUrl: String,
        schoolKey: Long,
        userKey: Long,
        sUnitKey: Long,
        recordType: RecordTypeEo
    ): Result<HashMap<String, Any>> =
        requestApi(
            {
                api.getNewPrestudyVideoVersion(
                    fullUrl = fullUrl,
                    schoolKey = schoolKey,
                    userKey = userKey,
                    sUnitKey = sUnitKey,
                    recordType = recordType.value
                )
            },
            { jsonObject: JsonObject ->
                val mapType = object : TypeToken<Map<String, Any>>() {}.type
                val map: Map<String, Any> = Gson().fromJson(jsonObject.toString(), mapType)
                HashMap(map)
            }
        )

    /**
     * The caller chooses every form field name, and all values must already be strings.
     */
    suspend fun savePrestudyUploadInfo(
        fullUrl: String,
        formFields: Map<String, String>
    ): Result<HashMap<String, Any>> =
        requestApi(
            { api.savePrestudyUploadInfo(fullUrl, formFields) },
            { jsonObject: JsonObject ->
                val mapType = object : TypeToken<Map<String, Any>>() {}.type
                // This uses the same untyped conversion as getNewPrestudyKey, so numbers in the
                // reply also arrive as Double.
                val map: Map<String, Any> = Gson().fromJson(jsonObject.toString(), mapType)
                HashMap(map)
            }
        )
}

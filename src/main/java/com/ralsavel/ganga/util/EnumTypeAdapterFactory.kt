/*
 * Gson asks create once for each type it meets. For an enum that declares a field named value, the
 * factory returns an adapter that writes and reads that field's value. For anything else it
 * returns null, so Gson moves on to its other factories.
 */
package com.ralsavel.ganga.util

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Writes the project's enums (those with a `value` field, e.g. UserLevelEo) as that value and reads
 * them back by it, as AppEnvSto's JSON does; other enums keep Gson's default.
 */
class EnumTypeAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val rawType = type.rawType
        if (!rawType.isEnum) return null
        val valueField = runCatching { rawType.getDeclaredField("value") }.getOrNull() ?: return null
        valueField.isAccessible = true
        val constants = rawType.enumConstants
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T?) {
                // A Number value is written as a JSON number, anything else as its toString text.
                when (val v = value?.let { valueField.get(it) }) {
                    null -> out.nullValue()
                    is Number -> out.value(v)
                    else -> out.value(v.toString())
                }
            }

            @Suppress("UNCHECKED_CAST")
            override fun read(reader: JsonReader): T? {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    return null
                }
                // nextString also accepts a number token, so 2 in the JSON arrives as "2" and
                // matches a constant whose value prints as "2"; text that matches no constant
                // gives null.
                val text = reader.nextString()
                return constants.firstOrNull { valueField.get(it).toString() == text } as T?
            }
        }
    }
}

/*
 * Maps device authorization strings to enum entries; fromValue returns USER for any string that
 * matches no entry, including an empty one.
 */
package com.ralsavel.ganga.data.user

enum class DeviceAuthTypeEo(val value: String, val descript: String) {
    USER("user", "user device"),
    FREE("free", "공용 device");

    companion object {
        fun fromValue(value: String): DeviceAuthTypeEo = entries.find { it.value == value } ?: USER
    }
}

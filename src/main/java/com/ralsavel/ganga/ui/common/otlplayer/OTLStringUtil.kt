/*
 * Supplies a fixed password value and formats millisecond durations as zero-padded "mm:ss" text.
 */
package com.ralsavel.ganga.ui.common.otlplayer

import android.annotation.SuppressLint

object OTLStringUtil
{
    val OTLPassword: String
        get() = "<OTL_PASSWORD>"

    @SuppressLint("DefaultLocale")
    fun getTimeString(milliseconds: Long): String
    {
        val totalSeconds = (milliseconds / 1000).toInt()
        // Whole hours are dropped: 3,725,000 ms is 3725 s, leaving 125 s, shown as "02:05".
        val temp = totalSeconds % 3600
        val minute = temp / 60
        val second = temp % 60
        return String.format("%02d:%02d", minute, second)
    }
}

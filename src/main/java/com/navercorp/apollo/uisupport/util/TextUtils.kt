/*
 * Formats millisecond durations and byte counts into short display strings; each function works
 * only on its argument and shares no state.
 */
package com.navercorp.apollo.uisupport.util

import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import com.navercorp.apollo.uisupport.extension.isInteger
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.TimeUnit

object TextUtils {

    /**
     * Splits ms into whole hours and leftover minutes, drops the hours field below one hour, and
     * pads the leading field to two digits only once it reaches 10; 3,600,000 ms has hours 1 and
     * takes the H:MM:SS form.
     */
    fun getStringTimeFromMs(ms: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(ms)
        val min = (TimeUnit.MILLISECONDS.toMinutes(ms)
                - TimeUnit.HOURS.toMinutes(hours))
        val sec = (TimeUnit.MILLISECONDS.toSeconds(ms)
                - TimeUnit.HOURS.toSeconds(hours)
                - TimeUnit.HOURS.toMinutes(min))
        return if (hours >= 10) {
            String.format("%02d:%02d:%02d", hours, min, sec)
        } else if (hours >= 1) {
            String.format("%01d:%02d:%02d", hours, min, sec)
        } else if (min >= 10) {
            String.format("%02d:%02d", min, sec)
        } else {
            String.format("%01d:%02d", min, sec)
        }
    }

    fun formatShortTime(ms: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(ms)
        val min = (TimeUnit.MILLISECONDS.toMinutes(ms)
                - TimeUnit.HOURS.toMinutes(hours))
        val sec = (TimeUnit.MILLISECONDS.toSeconds(ms)
                - TimeUnit.HOURS.toSeconds(hours)
                - TimeUnit.HOURS.toMinutes(min))
        // Unit words come from the first system locale, not the app's; an ISO3 language of kor
        // selects Korean units, and any other language selects English.
        val locale = ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]
        val korean = locale.isO3Language == "kor"

        val builder = StringBuilder()
        // Zero fields are skipped, so 0 ms yields an empty string.
        if (hours > 0) builder.append(hours).append(if (korean) "시간" else "hours")
        if (min > 0) builder.append(min).append(if (korean) "분" else "minutes")
        if (sec > 0) builder.append(sec).append(if (korean) "초" else "seconds")

        return builder.toString()
    }

    fun formatShortFileSize(sizeBytes: Long): String {
        var size = sizeBytes.toFloat()
        var unit = "Byte"
        // Each step divides by 1024 while the value is above 900, so 950 bytes becomes 0.93KB
        // rather than a three-digit Byte count.
        val maxSize = 900.0f

        if (size > maxSize) {
            size /= 1024.0f
            unit = "KB"
        }

        if (size > maxSize) {
            size /= 1024.0f
            unit = "MB"
        }

        if (size > maxSize) {
            size /= 1024.0f
            unit = "GB"
        }

        if (size > maxSize) {
            size /= 1024.0f
            unit = "TB"
        }

        if (size > maxSize) {
            size /= 1024.0f
            unit = "PB"
        }

        val formatSize: String
        // Values of 100 or more print with no decimals, values below 1 are rounded to two places,
        // and values in between to one; 1,000,000 bytes is 0.9537 MB and prints as 0.95MB.
        if (size >= 100) {
            formatSize = "%.0f"
        } else if (size < 1) {
            size = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT)).format(size).toFloat()
            formatSize = "%.2f"
        } else {
            size = DecimalFormat("#.#", DecimalFormatSymbols(Locale.ROOT)).format(size).toFloat()
            formatSize = if (size.isInteger()) {
                "%.0f"
            } else {
                "%.1f"
            }
        }
        return String.format(formatSize, size) + unit
    }

}

/*
 * Turns timestamp strings into Date values and offers helpers for comparing days. parseIsoDate
 * tries the strict ISO pattern first, which parseIsoMatch builds as UTC and shifts by the offset
 * that parseOffset reads. If that fails, it tries two plain UTC formats. Parse failures yield null
 * rather than exceptions.
 */
package com.bravador.ai.home

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Matcher
import java.util.regex.Pattern

object IsoDateParser {
    /**
     * Groups 1–6 hold the date and time, 7 an optional fraction, and 8 the offset as Z, ±hh, ±hhmm
     * or ±hh:mm.
     */
    val isoDateTimePattern: Pattern = Pattern.compile(
        "^(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})(?:\\.(\\d{1,9}))?(Z|[+-]\\d{2}(?::?\\d{2})?)$",
    )

    /**
     * Parses an ISO-8601 timestamp; otherwise tries plain UTC date formats that must consume the whole input.
     */
    fun parseIsoDate(value: String?): Date? {
        if (value.isNullOrBlank()) return null

        val match = isoDateTimePattern.matcher(value)
        parseIsoMatch(match)?.let { return it }

        // Each fallback is non-lenient UTC and counts only if parsing consumes the whole input, so
        // trailing text is rejected.
        listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd").forEach { pattern ->
            val format = SimpleDateFormat(pattern, Locale.US).apply {
                isLenient = false
                timeZone = TimeZone.getTimeZone("UTC")
            }
            val position = ParsePosition(0)
            format.parse(value, position)
                ?.takeIf { position.index == value.length }
                ?.let { return it }
        }
        return null
    }

    /**
     * Truncates the instant to local midnight in zone, keeping the date it falls on there.
     */
    fun startOfDayCalendar(millis: Long, zone: TimeZone): Calendar {
        return Calendar.getInstance(zone, Locale.US).apply {
            firstDayOfWeek = Calendar.MONDAY
            minimalDaysInFirstWeek = 1
            timeInMillis = millis
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }

    /**
     * Each calendar's fields are read in its own zone.
     */
    fun isSameDay(left: Calendar, right: Calendar): Boolean {
        return left.get(Calendar.ERA) == right.get(Calendar.ERA) &&
            left.get(Calendar.YEAR) == right.get(Calendar.YEAR) &&
            left.get(Calendar.DAY_OF_YEAR) == right.get(Calendar.DAY_OF_YEAR)
    }

    private fun parseIsoMatch(match: Matcher): Date? {
        if (!match.matches()) return null

        val year = match.group(1)?.toIntOrNull() ?: return null
        val month = match.group(2)?.toIntOrNull() ?: return null
        val day = match.group(3)?.toIntOrNull() ?: return null
        val hour = match.group(4)?.toIntOrNull() ?: return null
        val minute = match.group(5)?.toIntOrNull() ?: return null
        val second = match.group(6)?.toIntOrNull() ?: return null
        // The fraction is cut or padded to three digits: .5 gives 500 ms, .123456 gives 123.
        val millis = match.group(7)
            .orEmpty()
            .take(3)
            .padEnd(3, '0')
            .toIntOrNull()
            ?: 0
        val offsetMillis = parseOffset(match.group(8) ?: return null) ?: return null

        val calendar = GregorianCalendar(TimeZone.getTimeZone("UTC"), Locale.US).apply {
            // clear drops the current-time fields, and non-lenient mode makes month 13 or hour 24
            // throw on timeInMillis.
            isLenient = false
            clear()
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month - 1)
            set(Calendar.DAY_OF_MONTH, day)
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, second)
            set(Calendar.MILLISECOND, millis)
        }
        // Fields were set as UTC wall time, so subtracting the offset gives the instant, and that
        // throw becomes null.
        return runCatching {
            Date(calendar.timeInMillis - offsetMillis)
        }.getOrNull()
    }

    private fun parseOffset(value: String): Int? {
        if (value == "Z") return 0
        val sign = when (value.firstOrNull()) {
            '+' -> 1
            '-' -> -1
            else -> return null
        }
        val body = value.drop(1)
        val hours = body.take(2).toIntOrNull() ?: return null
        // Length 2 means hours only, 4 means hhmm and 5 means hh:mm, so +05:30 returns 19,800,000
        // ms.
        val minutes = when (body.length) {
            2 -> 0
            4 -> body.drop(2).toIntOrNull() ?: return null
            5 -> {
                if (body[2] != ':') return null
                body.drop(3).toIntOrNull() ?: return null
            }
            else -> return null
        }
        // Rejects what the regex still allows, such as +24 or -0560.
        if (hours > 23 || minutes > 59) return null
        return sign * ((hours * 60 + minutes) * 60_000)
    }
}

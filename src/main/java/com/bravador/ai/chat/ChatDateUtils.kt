/*
 * Turns chat timestamps into short display strings. formatRelativeTime first normalises a bare
 * H:mm time. Otherwise it parses an ISO-8601 instant with its offset, then falls back to two plain
 * UTC patterns, and labels the result against today in the default zone. Day comparisons run on
 * yyyy-MM-dd strings: formatDate renders both instants in that zone, and shiftDate steps calendar
 * days in UTC so that no zone shift can move the date. Every formatter and calendar is built per
 * call and set non-lenient.
 */
package com.bravador.ai.chat

import app.constants.AppConstants
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

/**
 * Accepts one or two hour digits and exactly two minute digits; range checks happen in
 * formatRelativeTime, so "7:99" matches here but is rejected there.
 */
val timeRegex = Regex("^\\d{1,2}:\\d{2}$")

/**
 * Groups 1 to 6 hold the date and time fields, group 7 an optional fraction of up to nine digits,
 * and group 8 the offset as Z, ±HH, ±HHMM or ±HH:MM.
 */
val isoTimestampPattern: Pattern =
    Pattern.compile("^(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})(?:\\.(\\d{1,9}))?(Z|[+-]\\d{2}(?::?\\d{2})?)$")

fun nowIsoTimestamp(): String {
    // Emits UTC with millisecond precision and a literal Z, a shape that isoTimestampPattern
    // accepts when the value is read back.
    return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
        isLenient = false
        timeZone = TimeZone.getTimeZone("UTC")
    }.format(Date(System.currentTimeMillis()))
}

/**
 * The same instant can fall on different days in different zones, so callers compare results only
 * when both come from one zone.
 */
fun formatDate(timestampMillis: Long, zone: TimeZone): String {
    return SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
        isLenient = false
        timeZone = zone
    }.format(Date(timestampMillis))
}

// Formats a time as "HH:mm", prefixed by 昨天, a weekday or the month and day when it is not today.
fun formatRelativeTime(isoTime: String?): String? {
    val zone = TimeZone.getDefault()
    val now = System.currentTimeMillis()
    val trimmed = isoTime?.trim().orEmpty()
    if (trimmed.isBlank()) return null

    // A bare time is returned zero-padded with no day prefix, so "9:05" becomes "09:05"; an
    // out-of-range value such as "24:00" falls through to the date parsers, which reject it.
    val timeOnly = if (timeRegex.matches(trimmed)) {
        val hour = trimmed.substringBefore(':').toIntOrNull()
        val minute = trimmed.substringAfter(':', trimmed).toIntOrNull()
        if (hour == null || minute == null || hour !in 0..23 || minute !in 0..59) {
            null
        } else {
            "${hour.toString().padStart(2, '0')}:${minute.toString().padStart(2, '0')}"
        }
    } else null

    if (timeOnly != null) return timeOnly

    val matcher = isoTimestampPattern.matcher(trimmed)
    // The non-lenient calendar makes an impossible field, such as month 13, throw when
    // timeInMillis is read; runCatching turns that into null so that the plain patterns below
    // still get a try.
    val date: Date? = (if (matcher.matches()) {
        runCatching {
            val fraction = matcher.group(7).orEmpty()
            // Only milliseconds survive: ".5" pads to 500 and ".123456789" truncates to 123.
            val millis = fraction.take(3).padEnd(3, '0').toIntOrNull() ?: 0

            val offsetText = matcher.group(8)
            val offsetMillis = when {
                offsetText == null -> null
                offsetText == "Z" -> 0
                else -> {
                    val sign = when (offsetText.firstOrNull()) {
                        '+' -> 1
                        '-' -> -1
                        else -> return@runCatching null
                    }
                    val body = offsetText.drop(1)
                    val hoursText = body.take(2).toIntOrNull() ?: return@runCatching null
                    // The regex limits the offset body to 2, 4 or 5 characters: "+05" gives 0
                    // minutes, while "+0530" and "+05:30" both give 30.
                    val minutesText = when (body.length) {
                        2 -> 0
                        4 -> body.drop(2).toIntOrNull() ?: return@runCatching null
                        5 -> if (body[2] == ':') body.drop(3).toIntOrNull() ?: return@runCatching null else return@runCatching null
                        else -> return@runCatching null
                    }
                    if (hoursText > 23 || minutesText > 59) return@runCatching null
                    (hoursText * 60 + minutesText) * 60_000 * sign
                }
            } ?: return@runCatching null

            val year = matcher.group(1)?.toIntOrNull() ?: return@runCatching null
            val month = matcher.group(2)?.toIntOrNull() ?: return@runCatching null
            val day = matcher.group(3)?.toIntOrNull() ?: return@runCatching null
            val hour = matcher.group(4)?.toIntOrNull() ?: return@runCatching null
            val minute = matcher.group(5)?.toIntOrNull() ?: return@runCatching null
            val second = matcher.group(6)?.toIntOrNull() ?: return@runCatching null
            // Fields are read as if they were UTC and the offset is then subtracted, so +05:30
            // (19,800,000 ms) turns a local 10:00 into 04:30 UTC.
            val localTimeAsUtc = GregorianCalendar(TimeZone.getTimeZone("UTC"), Locale.US).apply {
                isLenient = false
                clear()
                set(Calendar.YEAR, year)
                set(Calendar.MONTH, month - 1)
                set(Calendar.DAY_OF_MONTH, day)
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, minute)
                set(Calendar.SECOND, second)
                set(Calendar.MILLISECOND, millis)
            }.timeInMillis - offsetMillis

            Date(localTimeAsUtc)
        }.getOrNull()
    } else {
        null
    }) ?: listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd").firstNotNullOfOrNull { pattern ->
        val parsePosition = ParsePosition(0)
        // Fallback texts carry no zone and are read as UTC; requiring the parse position to reach
        // the end rejects trailing text that parse would otherwise ignore.
        val parsed = SimpleDateFormat(pattern, Locale.US).apply {
            isLenient = false
            timeZone = TimeZone.getTimeZone("UTC")
        }.parse(trimmed, parsePosition)

        if (parsed == null || parsePosition.index != trimmed.length) {
            null
        } else {
            parsed
        }
    }

    if (date == null) return null

    val dateStr = formatDate(date.time, zone)
    val todayStr = formatDate(now, zone)
    val timeStr = SimpleDateFormat("HH:mm", Locale.US).apply {
        isLenient = false
        timeZone = zone
    }.format(date)

    // Labels by calendar-day distance in the default zone: the same day gets no prefix, one day
    // back gets the yesterday label, two to six days back get a weekday name, and anything older
    // or in the future gets month and day.
    val prefix = when {
        dateStr == todayStr -> null
        dateStr == shiftDate(-1, todayStr) -> "昨天"
        else -> {
            val dayDiff = (2..6).firstOrNull { dateStr == shiftDate(-it, todayStr) }
            if (dayDiff != null) {
                val parts = dateStr.split("-")
                val dow = if (parts.size == 3) {
                    val dYear = parts[0].toIntOrNull()
                    val dMonth = parts[1].toIntOrNull()
                    val dDay = parts[2].toIntOrNull()
                    if (dYear == null || dMonth == null || dDay == null) {
                        null
                    } else {
                        runCatching {
                            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting one
                            // indexes weekdayNames from 0 for Sunday.
                            GregorianCalendar(TimeZone.getTimeZone("UTC"), Locale.US).apply {
                                isLenient = false
                                clear()
                                set(Calendar.YEAR, dYear)
                                set(Calendar.MONTH, dMonth - 1)
                                set(Calendar.DAY_OF_MONTH, dDay)
                            }.get(Calendar.DAY_OF_WEEK) - 1
                        }.getOrNull()
                    }
                } else null
                // An index outside weekdayNames falls back to the month-day form.
                if (dow != null && dow in AppConstants.weekdayNames.indices)
                    AppConstants.weekdayNames[dow]
                else
                    formatMonthDay(dateStr)
            } else {
                formatMonthDay(dateStr)
            }
        }
    }

    return if (!prefix.isNullOrBlank()) "$prefix $timeStr" else timeStr
}

fun formatMonthDay(dateStr: String): String? {
    val parts = dateStr.split("-")
    if (parts.size != 3) return null
    // Two-digit parts keep their leading zeros, so month 03 and day 07 give "03月07日".
    val month = parts[1].takeIf { it.length == 2 } ?: return null
    val day = parts[2].takeIf { it.length == 2 } ?: return null
    return "${month}月${day}日"
}

/**
 * Falls back to name only when title is null; an empty title is still returned.
 */
fun getDisplayTitle(session: ChatSession): String = session.title ?: session.name

fun shiftDate(days: Int, referenceDate: String): String? {
    val parts = referenceDate.split("-")
    if (parts.size != 3) return null

    val year = parts[0].toIntOrNull() ?: return null
    val month = parts[1].toIntOrNull() ?: return null
    val day = parts[2].toIntOrNull() ?: return null

    val calendar = GregorianCalendar(TimeZone.getTimeZone("UTC"), Locale.US).apply {
        isLenient = false
        clear()
        set(Calendar.YEAR, year)
        set(Calendar.MONTH, month - 1)
        set(Calendar.DAY_OF_MONTH, day)
    }

    // add rolls across month and year ends, so day 1 shifted by -1 lands on the previous month's
    // last day.
    calendar.add(Calendar.DAY_OF_MONTH, days)

    return runCatching {
        SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
            isLenient = false
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(calendar.time)
    }.getOrNull()
}

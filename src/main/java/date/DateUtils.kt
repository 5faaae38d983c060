/*
 * Converts field values, epoch milliseconds or a supplied Calendar into ktor GmtDate values;
 * fromFields and fromMillis each prepare a GMT, Locale.ROOT calendar and hand it to fromCalendar,
 * which reads the fields out.
 */
package date

import io.ktor.util.date.Month
import io.ktor.util.date.WeekDay
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object DateUtils {
    /**
     * GMT zone used for all date conversions.
     */
    val gmtZone: TimeZone = TimeZone.getTimeZone("GMT")

    fun fromFields(
        seconds: Int,
        minutes: Int,
        hours: Int,
        dayOfMonth: Int,
        month: Month,
        year: Int
    ): GmtDate {
        val gc = Calendar.getInstance(gmtZone, Locale.ROOT)
        gc.set(Calendar.YEAR, year)
        gc.set(Calendar.MONTH, month.ordinal)
        gc.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        gc.set(Calendar.HOUR_OF_DAY, hours)
        gc.set(Calendar.MINUTE, minutes)
        gc.set(Calendar.SECOND, seconds)
        // Zeroes the current millisecond left by getInstance, so equal fields give equal
        // timestamps.
        gc.set(Calendar.MILLISECOND, 0)

        return fromCalendar(gc, null)
    }

    /**
     * A null timestamp keeps the calendar at the current time.
     */
    fun fromMillis(timestamp: Long?): GmtDate {
        val calendar = Calendar.getInstance(gmtZone, Locale.ROOT)
        return fromCalendar(calendar, timestamp)
    }

    fun fromCalendar(calendar: Calendar, timestamp: Long?): GmtDate {
        if (timestamp != null) {
            calendar.setTimeInMillis(timestamp)
        }

        // Zero for this object's GMT calendars; a calendar in a +1h zone adds 3,600,000 to the
        // timestamp.
        val offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)

        // Day of week maps Sunday (1) to (1+5)%7 = 6 and Monday (2) to 0.
        return GmtDate(
            seconds = calendar.get(Calendar.SECOND),
            minutes = calendar.get(Calendar.MINUTE),
            hours = calendar.get(Calendar.HOUR_OF_DAY),
            dayOfWeek = WeekDay.entries[(calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7],
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH),
            dayOfYear = calendar.get(Calendar.DAY_OF_YEAR),
            month = Month.entries[calendar.get(Calendar.MONTH)],
            year = calendar.get(Calendar.YEAR),
            timestamp = calendar.timeInMillis + offset,
        )
    }
}

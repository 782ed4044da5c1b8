/*
 * These extensions reset and read Calendar fields and turn millisecond timestamps into text. Each
 * day check builds a fresh Calendar for the current moment, shifts it by a day where needed, and
 * compares year, month and day-of-month with the receiver.
 */
package com.valravia.xzkit.extensions.kotlinstdlib

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * This mutates the receiver in place, setting it to the start of its day, and returns the same
 * instance so calls can be chained.
 */
fun Calendar.floorHMS(): Calendar {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
    return this
}

val Calendar.week: Int
    get() {
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. When weeks start on Sunday, the value is
        // shifted so Monday is 1 and Sunday is 7; otherwise the raw value is returned.
        val isFirstSunday = firstDayOfWeek == Calendar.SUNDAY
        var w = get(Calendar.DAY_OF_WEEK)
        // Example: Sunday 1 decrements to 0 and becomes 7, and Monday 2 becomes 1.
        if (isFirstSunday && --w == 0) {
            w = 7
        }
        return w
    }


fun Calendar.isToday(): Boolean {
    val todayAsCalendar = Calendar.getInstance()
    return get(Calendar.YEAR) == todayAsCalendar.get(Calendar.YEAR) &&
            get(Calendar.MONTH) == todayAsCalendar.get(Calendar.MONTH) &&
            get(Calendar.DAY_OF_MONTH) == todayAsCalendar.get(Calendar.DAY_OF_MONTH)
}

fun Calendar.isYesterday(): Boolean {
    val yesterdayAsCalendar = Calendar.getInstance()
    // add rolls the month and year over, so on March 1 this lands on the last day of February.
    yesterdayAsCalendar.add(Calendar.DAY_OF_MONTH, -1)
    return get(Calendar.YEAR) == yesterdayAsCalendar.get(Calendar.YEAR) &&
            get(Calendar.MONTH) == yesterdayAsCalendar.get(Calendar.MONTH) &&
            get(Calendar.DAY_OF_MONTH) == yesterdayAsCalendar.get(Calendar.DAY_OF_MONTH)
}

fun Calendar.isTomorrow(): Boolean {
    val tomorrowAsCalendar = Calendar.getInstance()
    tomorrowAsCalendar.add(Calendar.DAY_OF_MONTH, 1)
    return get(Calendar.YEAR) == tomorrowAsCalendar.get(Calendar.YEAR) &&
            get(Calendar.MONTH) == tomorrowAsCalendar.get(Calendar.MONTH) &&
            get(Calendar.DAY_OF_MONTH) == tomorrowAsCalendar.get(Calendar.DAY_OF_MONTH)
}

fun Calendar.isThisYear(): Boolean {
    val tomorrowAsCalendar = Calendar.getInstance()
    return get(Calendar.YEAR) == tomorrowAsCalendar.get(Calendar.YEAR)
}

/**
 * 将毫秒时间戳转换为可读时间文本
 *
 * @param timeMills 毫秒时间戳
 * @param format    指定格式化符，参考[SimpleDateFormat] javadoc
 * @param zone      默认时区，"GMT", "UTC", "CST"等
 * @return 时间文本
 */
fun formatDate(timeMills: Long, format: String, zone: String? = null): String {
    val sdf = SimpleDateFormat(format, Locale.getDefault())
    // Without a zone, the formatter keeps the default time zone. An unrecognized ID makes
    // TimeZone.getTimeZone fall back to GMT.
    zone?.let {
        sdf.timeZone = TimeZone.getTimeZone(zone)
    }
    return sdf.format(Date(timeMills))
}

/*
 * Pins the labels that DateUtils gives message times. buildTimestamp picks a string resource by
 * day: for today it gives the time-only label with no date, for one day back the yesterday label,
 * and for ten days back the date label with a date. A time of zero gives null. formatRelativeTime
 * is checked for a time two minutes old and for one a year back, which falls back to a dd/MM/yyyy
 * date in the default locale.
 */
package com.belnolin.buyerapp.util

import com.belnolin.buyerapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class DateUtilsTest {
    @Test
    fun messageTimestampSaysTodayYesterdayOrTheDate() {
        val now = System.currentTimeMillis()
        val today = DateUtils.buildTimestamp(now)!!
        assertEquals(R.string.timestamp_label_time, today.stringRestId)
        assertNull(today.date)

        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }.timeInMillis
        assertEquals(R.string.timestamp_label_yesterdayat, DateUtils.buildTimestamp(yesterday)!!.stringRestId)

        // Ten days is 10 × 24 × 3600 × 1000 = 864,000,000 ms, far enough back to rule out both
        // today and yesterday.
        val older = DateUtils.buildTimestamp(now - 10L * 24 * 3600 * 1000)!!
        assertEquals(R.string.timestamp_label_date, older.stringRestId)
        assertNotNull(older.date)
        assertNull(DateUtils.buildTimestamp(0))
    }

    @Test
    fun aMessageOfTwoMinutesAgoSaysTwoMinutesInAHalfHourTimeZone() {
        val zone = TimeZone.getDefault()
        // whichever of two half-hour zones, eight or nine hours apart, is past its first hour, so two minutes ago is the same day
        TimeZone.setDefault(listOf("Asia/Kolkata", "America/St_Johns").map(TimeZone::getTimeZone)
            .first { Calendar.getInstance(it).get(Calendar.HOUR_OF_DAY) > 0 })
        try {
            // The age is 121 seconds, so counting whole minutes gives 2, even with the time the
            // call itself takes.
            val twoMinutesAgo = System.currentTimeMillis() - 2 * 60 * 1000 - 1000
            assertEquals("2 min ago", DateUtils.formatRelativeTime(twoMinutesAgo, RuntimeEnvironment.getApplication()))
        } finally {
            // TimeZone.setDefault changes the whole JVM, so the previous zone is put back even
            // when the assertion fails.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun aMessageOfTheSameDayLastYearShowsItsDate() {
        // One year back on today's day of the year, so neither the today rule nor the yesterday
        // rule can match, and only the date remains.
        val lastYear = Calendar.getInstance().apply { add(Calendar.YEAR, -1); set(Calendar.DAY_OF_YEAR, Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) }.time
        assertEquals(SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(lastYear),
            DateUtils.formatRelativeTime(lastYear.time, RuntimeEnvironment.getApplication()))
    }
}

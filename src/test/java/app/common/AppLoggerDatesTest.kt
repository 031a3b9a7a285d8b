package app.common

import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.TimeZone

/** The date rules Home rests on: the header's month name and the daily video-token check. */
class AppLoggerDatesTest {

    @Test
    fun monthNameMapsTheTwoDigitMonthsOfTodayDate() {
        assertEquals(listOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"),
            (1..12).map { AppLogger.monthName("%02d".format(it)) })
    }

    @Test
    fun daysSinceCountsWholeDaysUpToTodayAlsoFromTheStoredSyncStamp() {
        val days = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        assertEquals(0, AppLogger.daysSince(AppLogger.todayDate))
        assertEquals(3, AppLogger.daysSince(LocalDate.now().minusDays(3).format(days)))
        // tokenSyncDate is stored as currentDateTime() ("yyyy-MM-dd HH:mm:ss"): a stamp from late yesterday is one day.
        val yesterdayLate = LocalDateTime.now().minusDays(1).withHour(23).withMinute(59)
        assertEquals(1, AppLogger.daysSince(yesterdayLate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))))
        assertEquals(0, AppLogger.daysSince(AppLogger.currentDateTime()))
        assertEquals(0, AppLogger.daysSince(""))
    }

    @Test
    fun daysSinceCountsWholeDaysAcrossADaylightSavingChange() {
        val zone = TimeZone.getDefault()
        // one of the two is in summer time on any day of the year, so some start date lies before its change
        try {
            for (id in listOf("America/New_York", "Australia/Sydney")) {
                TimeZone.setDefault(TimeZone.getTimeZone(id))
                val today = LocalDate.now()
                for (n in 1L..366L) assertEquals("$id, $n days", n.toInt(), AppLogger.daysSince(today.minusDays(n).toString()))
            }
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}

package com.brisania.myapplication

import org.junit.rules.ExternalResource
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone

/**
 * Moves the default TimeZone so that Calendar.getInstance() reads the given weekday and hour now;
 * the zone is put back after each test.
 */
class LocalClock : ExternalResource() {
    private val saved = TimeZone.getDefault()

    fun at(day: Int, hour: Int, minute: Int = 30) {
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val local = utc.clone() as Calendar
        local.set(Calendar.HOUR_OF_DAY, hour)
        local.set(Calendar.MINUTE, minute)
        while (local.get(Calendar.DAY_OF_WEEK) != day) local.add(Calendar.DAY_OF_MONTH, 1)
        TimeZone.setDefault(SimpleTimeZone((local.timeInMillis - utc.timeInMillis).toInt(), "test"))
    }

    override fun after() = TimeZone.setDefault(saved)
}

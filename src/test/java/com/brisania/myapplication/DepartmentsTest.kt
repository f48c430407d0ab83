/*
 * Drives the departments screen under Robolectric. It clicks the three image tiles and checks
 * which activity each click starts. For the soft tile it checks that nothing starts and a snackbar
 * shows instead.
 */
package com.brisania.myapplication

import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DepartmentsTest {
    /**
     * Each test gets a fresh activity, because JUnit builds a new instance of the class for every
     * test method. setup() takes the activity through create, start and resume.
     */
    private val activity = Robolectric.buildActivity(departments::class.java).setup().get()

    @Test
    fun genAndBioOpenTheirScreens() {
        activity.findViewById<ImageView>(R.id.gen).performClick()
        // nextStartedActivity takes the oldest started intent off the queue, so each check sees
        // only the activity its own click started.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<ImageView>(R.id.bio).performClick()
        assertEquals(softwareing::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun softShowsComingSoonOnly() {
        activity.findViewById<ImageView>(R.id.soft).performClick()
        // Runs the main looper's pending work, so anything the click posted has happened before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(activity).nextStartedActivity)
        val text = activity.findViewById<TextView>(android.support.design.R.id.snackbar_text)
        assertEquals("Comming Soon", text.text.toString())
    }
}

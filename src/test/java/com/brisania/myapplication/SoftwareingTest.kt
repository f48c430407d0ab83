/*
 * Exercises the softwareing screen. Its grade spinner picks which bundled HTML page the grade
 * button opens in the tab activity. The lecture-now button shows one dialog per timetable slot for
 * the clock's weekday and hour. The speed-dial menu opens Facebook or Twitter, and back opens the
 * exit dialog. Tests set the time with LocalClock before the click that reads it, and they count
 * dialogs through ShadowDialog, whose list of shown dialogs keeps growing within a test.
 */
package com.brisania.myapplication

import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SoftwareingTest {
    @get:Rule
    val clock = LocalClock()
    private val app = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * idle runs whatever the spinner selection posted to the main looper before the activity is
     * used. Grade 0 is the first entry.
     */
    private fun open(grade: Int): softwareing {
        val activity = Robolectric.buildActivity(softwareing::class.java).setup().get()
        activity.findViewById<Spinner>(R.id.biograde).setSelection(grade)
        idle()
        return activity
    }

    private fun click(activity: softwareing, id: Int) = activity.findViewById<Button>(id).performClick()

    /**
     * Returns the grade extra of the started intent, or null when the click started nothing.
     */
    private fun gradePage(grade: Int): String? {
        val activity = open(grade)
        click(activity, R.id.button2)
        return shadowOf(activity).nextStartedActivity?.getStringExtra("grade")
    }

    private fun subjects() = ShadowDialog.getShownDialogs().map { it.findViewById<TextView>(R.id.subTv).text.toString() }

    /**
     * Drops the dialogs that were already shown before the click, so only the dialogs this click
     * opened are returned.
     */
    private fun lectureNow(activity: softwareing): List<String> {
        val before = ShadowDialog.getShownDialogs().size
        click(activity, R.id.button3)
        return subjects().drop(before)
    }

    @Test
    fun gradeOnePageOpensInTab() {
        val activity = open(1)
        assertEquals("Bioinformatics", activity.supportActionBar!!.title)
        click(activity, R.id.button2)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(tab::class.java.name, intent.component!!.className)
        val tab = Robolectric.buildActivity(tab::class.java, intent).setup().get()
        val web = tab.findViewById<WebView>(R.id.myWeb)
        assertEquals("file:///android_asset/onebio/index_bio_1.html", shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.builtInZoomControls)
    }

    @Test
    fun eachGradeNamesAShippedPage() {
        // Grade 0 starts no page. For the other grades, opening the named asset throws if the page
        // is not shipped, which fails the test.
        assertNull(gradePage(0))
        for ((grade, page) in listOf(1 to "onebio/index_bio_1.html", 2 to "twobio/index_bio_2.html")) {
            assertEquals(page, gradePage(grade))
            app.assets.open(page).close()
        }
    }

    @Test
    fun lectureNowShowsTheSlotOfTheHour() {
        // Saturday 10:30 (LocalClock's default minute is 30) shows exactly one slot, the 11:30
        // lab. 9:30 gives the earlier subject, and 11:30 gives the same lab, one slot each.
        clock.at(Calendar.SATURDAY, 10)
        click(open(1), R.id.button3)
        assertEquals(listOf("مجموعة اولي كمياء عضوية"), subjects())
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("الساعة 11:30", dialog.findViewById<TextView>(R.id.timetv).text.toString())
        assertEquals("معمل الكمياء", dialog.findViewById<TextView>(R.id.placetv).text.toString())
        // the edge hours open one slot each
        clock.at(Calendar.SATURDAY, 9)
        assertEquals(listOf("كمياء عضوية"), lectureNow(open(1)))
        clock.at(Calendar.SATURDAY, 11)
        assertEquals(listOf("مجموعة اولي كمياء عضوية"), lectureNow(open(1)))
    }

    @Test
    fun lectureNowReadsTheClockAtTheClick() {
        clock.at(Calendar.SATURDAY, 10)
        val activity = open(1)
        // The result follows the clock set after the screen opened, so the time is read when
        // button3 is clicked, not when the activity starts.
        clock.at(Calendar.SUNDAY, 13)
        assertEquals(listOf("دوائر كهربية"), lectureNow(activity))
    }

    @Test
    fun lectureNowShowsNothingForPlaceholderOrFriday() {
        // Grade 0 on a Tuesday and grade 2 on a Friday both open no dialog.
        clock.at(Calendar.TUESDAY, 10)
        click(open(0), R.id.button3)
        clock.at(Calendar.FRIDAY, 10)
        click(open(2), R.id.button3)
        assertTrue(subjects().isEmpty())
    }

    @Test
    fun lectureNowInTheEveningWarnsFirst() {
        // At 16:30 the button shows a toast instead of any dialog.
        clock.at(Calendar.SUNDAY, 16)
        click(open(2), R.id.button3)
        assertEquals("الخاصية دي تقدر تستخدمها الصبح بس (في وقت الكلية)", ShadowToast.getTextOfLatestToast())
        assertTrue(subjects().isEmpty())
    }

    /**
     * single() throws unless exactly one view under the FAB container carries the text.
     */
    private fun tapFab(activity: softwareing, text: String) {
        val found = ArrayList<View>()
        activity.findViewById<ViewGroup>(R.id.FAB).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        found.single().performClick()
    }

    /**
     * Opening the menu makes the bg overlay visible and shows a follow-us toast. Picking an item
     * hides bg again, and the URL of the intent it started is returned.
     */
    private fun follow(item: String): String {
        val activity = open(0)
        val bg = activity.findViewById<View>(R.id.bg)
        tapFab(activity, "Menu")
        assertEquals(View.VISIBLE, bg.visibility)
        assertEquals("تابعنا علي تويتر و الفيسبوك", ShadowToast.getTextOfLatestToast())
        tapFab(activity, item)
        assertEquals(View.INVISIBLE, bg.visibility)
        return shadowOf(activity).nextStartedActivity.dataString!!
    }

    private fun install(packageName: String) =
        shadowOf(app.packageManager).installPackage(PackageInfo().also { it.packageName = packageName })

    @Test
    fun followUsOpensFacebookAndTwitter() {
        assertEquals("https://www.facebook.com/examplecommunity", follow("Facebook"))
        assertEquals("https://twitter.com/examplecommunity", follow("Twitter"))
        // Once both apps are installed, the links switch to their apps' own schemes.
        install("com.facebook.katana")
        install("com.twitter.android")
        assertEquals("fb://page/100000000000000", follow("Facebook"))
        assertEquals("twitter://user?user_id=1000000000000000000", follow("Twitter"))
    }

    @Test
    fun backOpensTheExitDialog() {
        val activity = open(0)
        // The first dialog is dismissed by no. A second back press opens a new dialog whose rate
        // button is clicked twice, before and after installing the store, and yes then finishes
        // the activity.
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<Button>(R.id.no).performClick()
        assertFalse(dialog.isShowing)
        activity.onBackPressed()
        val rate = ShadowDialog.getLatestDialog().findViewById<Button>(R.id.rate)
        rate.performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.brisania.myapplication", shadowOf(activity).nextStartedActivity.dataString)
        install("com.android.vending")
        rate.performClick()
        assertEquals("market://details?id=com.brisania.myapplication", shadowOf(activity).nextStartedActivity.dataString)
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.yes).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fastlookShowsItsSubject() {
        // fastlook is built on its own, with no intent extras, and its subject and time texts are
        // checked.
        val activity = Robolectric.buildActivity(fastlook::class.java).setup().get()
        assertEquals("برمجة2", activity.findViewById<TextView>(R.id.subTv).text.toString())
        assertEquals(app.getString(R.string.time), activity.findViewById<TextView>(R.id.timetv).text.toString())
    }
}

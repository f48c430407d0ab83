/*
 * Checks MainActivity under Robolectric: its calendar-permission request, the daily lecture alarms
 * it schedules, the Friday notice and its exit dialog. Each test first sets the local weekday and
 * hour through the LocalClock rule. It then grants or withholds READ_CALENDAR, opens the activity,
 * and reads the shadowed AlarmManager and NotificationManager. Alarms are told apart by their
 * PendingIntent request codes, and the notification is read back by id 0.
 */
package com.brisania.myapplication

import android.Manifest
import android.app.AlarmManager
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.Button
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
class MainActivityTest {
    @get:Rule
    val clock = LocalClock()
    private val app = RuntimeEnvironment.getApplication()

    private fun grant() = shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR)
    private fun open() = Robolectric.buildActivity(MainActivity::class.java).setup()
    private fun alarms() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
    private fun alarmCodes() = alarms().map { shadowOf(it.operation).requestCode }.toSet()
    /**
     * Maps each alarm's request code to "weekday hour:minute" in the current default zone. For
     * example, a Tuesday 9:00 trigger gives 130 to "3 9:00", since Calendar.TUESDAY is 3.
     */
    private fun alarmTimes() = alarms().associate {
        val at = Calendar.getInstance().apply { timeInMillis = it.triggerAtMs }
        shadowOf(it.operation).requestCode to "%d %d:%02d".format(at.get(Calendar.DAY_OF_WEEK), at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE))
    }
    /**
     * Gives null when nothing was posted under id 0, and the Friday test relies on that for its
     * first check.
     */
    private fun notification() = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(0)
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun assertOpensMainActivity(notification: Notification) =
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)

    @Test
    fun lectureAlarmFiresTheReminder() {
        // At Tuesday 8:30 all three slots are still ahead, so all three alarms land on the same
        // day.
        clock.at(Calendar.TUESDAY, 8)
        grant()
        open()
        val day = Calendar.TUESDAY
        assertEquals(mapOf(130 to "$day 9:00", 120 to "$day 11:00", 110 to "$day 14:00"), alarmTimes())

        // each alarm repeats daily, so its broadcast goes out again the next day
        for (alarm in alarms()) repeat(2) { alarm.operation!!.send() }
        idle()
        val reminder = notification()
        assertEquals("راجع الجدول بتاعك ", reminder.extras.getString(Notification.EXTRA_TEXT))
        // The reminder cancels itself when tapped, unlike the Friday notice from the receiver,
        // whose auto-cancel flag is checked as clear.
        assertTrue(reminder.flags and Notification.FLAG_AUTO_CANCEL != 0)
        assertOpensMainActivity(reminder)
    }

    @Test
    fun withoutPermissionItIsAskedAndNothingIsSet() {
        clock.at(Calendar.TUESDAY, 10)
        val activity = open().get()
        // 120 is the same request code that permissionAnswersShowTheirToasts feeds back into
        // onRequestPermissionsResult.
        assertEquals(120, shadowOf(activity).lastRequestedPermission.requestCode)
        assertTrue(alarms().isEmpty())
    }

    @Test
    fun alarmsWaitForEightAndMovePassedHoursToTomorrow() {
        grant()
        // At 7:30 the activity sets no alarms. At 12:30 the 9:00 and 11:00 slots have passed and
        // move to Wednesday, while 14:00 stays on Tuesday.
        clock.at(Calendar.TUESDAY, 7)
        open()
        assertTrue(alarms().isEmpty())
        clock.at(Calendar.TUESDAY, 12)
        open()
        val today = Calendar.TUESDAY
        val tomorrow = Calendar.WEDNESDAY
        assertEquals(mapOf(130 to "$tomorrow 9:00", 120 to "$tomorrow 11:00", 110 to "$today 14:00"), alarmTimes())
    }

    @Test
    fun fridayNoticeOnlyFromTenToFourteen() {
        grant()
        // At 16:30 on a Friday no notice is posted; at 14:30 one is. Neither open sets any lecture
        // alarm.
        clock.at(Calendar.FRIDAY, 16)
        open()
        assertNull(notification())
        clock.at(Calendar.FRIDAY, 14)
        open()
        val notice = notification()
        assertEquals("جمعة مبارك ", notice.extras.getString(Notification.EXTRA_TEXT))
        assertTrue(alarms().isEmpty())
    }

    @Test
    fun permissionAnswersShowTheirToasts() {
        clock.at(Calendar.TUESDAY, 10)
        val activity = open().get()
        val asked = arrayOf(Manifest.permission.READ_CALENDAR)
        activity.onRequestPermissionsResult(120, asked, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals("Calendar Permisson Granted كدا تمام", ShadowToast.getTextOfLatestToast())
        val denied = "لو سمحت فعل ال Permission بتاع الCalendar"
        activity.onRequestPermissionsResult(120, asked, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(denied, ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        // An empty answer also gives the denied toast. Resetting first clears the earlier toast,
        // so this check cannot pass on the old one.
        activity.onRequestPermissionsResult(120, arrayOf(), intArrayOf())
        assertEquals(denied, ShadowToast.getTextOfLatestToast())
    }

    private fun exitButton(id: Int) = ShadowDialog.getLatestDialog().findViewById<Button>(id)

    @Test
    fun exitDialogFromMenuAndBack() {
        // No permission is granted, so opening sets nothing. The three codes found at the end
        // therefore appear only through the exit steps.
        clock.at(Calendar.TUESDAY, 7)
        val controller = open()
        val activity = controller.get()
        shadowOf(activity).clickMenuItem(R.id.ext)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        exitButton(R.id.no).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        activity.onBackPressed()
        // With no store package installed, the rate button opens the web page. Once
        // com.android.vending is installed, it opens a market: link.
        exitButton(R.id.rate).performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.brisania.myapplication", shadowOf(activity).nextStartedActivity.dataString)
        shadowOf(app.packageManager).installPackage(PackageInfo().also { it.packageName = "com.android.vending" })
        exitButton(R.id.rate).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals("market://details?id=com.brisania.myapplication", store.dataString)
        exitButton(R.id.yes).performClick()
        assertTrue(activity.isFinishing)
        controller.destroy()
        assertEquals(setOf(130, 120, 110), alarmCodes())
    }

    @Test
    fun noAlarmsSetOnFridayExit() {
        clock.at(Calendar.FRIDAY, 8)
        // A Friday sets no alarms, even through the exit path.
        open().destroy()
        assertTrue(alarms().isEmpty())
    }

    @Test
    fun fridayReceiverPostsAStickyNotice() {
        app.sendBroadcast(Intent(app, Gom3aNotification_Rec::class.java))
        idle()
        val notice = notification()
        assertEquals("جمعة مبارك ", notice.extras.getString(Notification.EXTRA_TEXT))
        // Auto-cancel is off, so the Friday notice stays after a tap.
        assertEquals(0, notice.flags and Notification.FLAG_AUTO_CANCEL)
        assertOpensMainActivity(notice)
    }

    @Test
    fun exitDialog2HidesItsDialog() {
        // The listener wraps a bare Dialog, so this check does not depend on the activity's own
        // exit dialog.
        val dialog = Dialog(open().get())
        dialog.show()
        val view = View(app)
        view.setOnClickListener(MainActivityExitDialog2(dialog))
        view.performClick()
        assertFalse(dialog.isShowing)
    }
}

/*
 * Schedules daily lecture reminders and shows a Friday notification when the activity is created.
 * On creation it checks for the READ_CALENDAR permission. If granted, on days other than Friday it
 * sets three repeating broadcasts to Notification_Rec at 9:00, 11:00 and 14:00. On Fridays it
 * posts a notification instead. All scheduling methods write into the one shared `calendar` and
 * compare against the hour and minute captured when the object was built. onDestroy schedules the
 * lecture alarms again. The back button and the menu open an exit dialog that can close the
 * activity or open the app's store page.
 */
package com.brisania.myapplication

import android.Manifest
import android.app.AlarmManager
import android.app.Dialog
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import java.util.Calendar

class MainActivity : AppCompatActivity() {
    //flags & magic numbers
    private var permCode = 120
    /**
     * Shared by every scheduling method: each one sets the hour and minute it needs, so the date
     * and seconds keep the creation time.
     */
    private val calendar = Calendar.getInstance()

    //current hour & minute
    private val Chour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    /**
     * Read once, when the activity object is built, so permCheck, every scheduling method and
     * onDestroy compare against that moment and not the time of their own call.
     */
    private val Cmin = Calendar.getInstance().get(Calendar.MINUTE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Alarms and the Friday notification are set up only here and again from onDestroy, each
        // time the activity is created.
        permCheck()
    }


    /**
     * Sets a daily inexact alarm for 14:00 on the creation day. For example, created at 15:30, the
     * first call targets today 14:00, then the check below moves it to tomorrow 14:00.
     */
    fun thrdLec(){
        calendar.set(Calendar.HOUR_OF_DAY,14)
        calendar.set(Calendar.MINUTE,0)

        val intent = Intent(this, Notification_Rec::class.java)
        // Request code 110 keeps this PendingIntent apart from those of the other lecture alarms,
        // which use the same intent with 120, 130 and 140, so each alarm is replaced only by its
        // own method.
        val pendingIntent = PendingIntent.getBroadcast(this,110,intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager

        alarmManager.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                AlarmManager.INTERVAL_DAY,
                pendingIntent
        )

        // the lecture hour has already passed today, so the first reminder moves to tomorrow
        if(Chour > 14 || Chour == 14 && Cmin > 1){
            // Uses the same PendingIntent as the call above, so the alarm manager replaces the
            // earlier alarm rather than adding a second one.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.timeInMillis + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent)
        }
    }

    /**
     * Same scheme as thrdLec, but for 11:00 under request code 120. Created at 11:00 or 11:01, the
     * hour and minute check is false, so the first trigger stays at today 11:00.
     */
    fun secLec(){
        calendar.set(Calendar.HOUR_OF_DAY,11)
        calendar.set(Calendar.MINUTE,0)

        val intent = Intent(this, Notification_Rec::class.java)
        val pendingIntent = PendingIntent.getBroadcast(this,120,intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager

        alarmManager.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                AlarmManager.INTERVAL_DAY,
                pendingIntent
        )

        if(Chour > 11 || Chour == 11 && Cmin > 1){
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.timeInMillis + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent)
        }
    }

    /**
     * Same scheme as thrdLec, but for 9:00 under request code 130.
     */
    fun firstLec(){
        calendar.set(Calendar.HOUR_OF_DAY,9)
        calendar.set(Calendar.MINUTE,0)
        val intent = Intent(this, Notification_Rec::class.java)

        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with code 130 before this one is
        // made, unlike the FLAG_UPDATE_CURRENT used by the other lecture alarms.
        val pendingIntent = PendingIntent.getBroadcast(this,130,intent, PendingIntent.FLAG_CANCEL_CURRENT)
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager

        alarmManager.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                AlarmManager.INTERVAL_DAY,
                pendingIntent
        )

        // Setting it again with this same PendingIntent replaces the alarm set just above.
        if(Chour > 9 || Chour == 9 && Cmin > 1){
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.timeInMillis + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent)
        }
    }
    /**
     * Schedules a daily alarm at 22:37 through the application context under request code 140. If
     * the activity was created later that evening, it shows a toast and removes the alarm again
     * right away.
     */
    fun testoo(){
        calendar.set(Calendar.HOUR_OF_DAY,22)
        calendar.set(Calendar.MINUTE,37)

        val intent = Intent(applicationContext, Notification_Rec::class.java)

        val pendingIntent = PendingIntent.getBroadcast(applicationContext,140,intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager

        alarmManager.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                AlarmManager.INTERVAL_DAY,
                pendingIntent
        )

        // Cancels from 22:38 on.
        if(Chour > 22 || Chour == 22 && Cmin > 37){
            Toast.makeText(this,"test Canceled",Toast.LENGTH_LONG).show()
            // Cancel matches on the same request code and intent, so it removes the alarm set just
            // above. For example, created at 23:05, Chour 23 is greater than 22.
            alarmManager.cancel(pendingIntent)
        }
    }
    /**
     * Builds and posts the Friday notification. Tapping it reopens MainActivity.
     */
    fun Notify(){
        val notify = NotificationCompat.Builder(this)

        val uriAlarm : Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) as Uri


        val bigText = NotificationCompat.BigTextStyle()
        val intent = Intent(this, MainActivity::class.java)
        // If MainActivity is already in the task, the activities above it are cleared rather than
        // a new copy being stacked on top.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        val pendingIntent = PendingIntent.getActivity(this, 120,intent,PendingIntent.FLAG_UPDATE_CURRENT)

        bigText.bigText("النهاردة الجمعة متنساش تقرأ سورة الكهف")
        bigText.setBigContentTitle("صباح الخير جمعة مباركة  ...")
        bigText.setSummaryText("متنساش تقرأ سورة الكهف ...")

        notify.setContentIntent(pendingIntent)
        notify.setContentText("جمعة مبارك ")
        notify.setSmallIcon(R.drawable.logo)
        notify.setStyle(bigText)
        notify.setSound(uriAlarm)
        // With auto-cancel off, the notification stays in the shade after it is tapped.
        notify.setAutoCancel(false)


        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Posting always uses id 0, so a later Notify call replaces the shown notification rather
        // than adding another.
        manager.notify(0,notify.build())


    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater =  menuInflater
        inflater.inflate(R.menu.menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when(item?.itemId){
            // ExitDialog only opens the dialog. The result still comes from the superclass call
            // below.
            R.id.ext -> ExitDialog()
        }

        return super.onOptionsItemSelected(item)

    }

    override fun onBackPressed() {
        // The superclass method is not called, so back never closes the activity directly; only
        // the dialog's yes button does.
        ExitDialog()
    }



    /**
     * Without the permission, it only asks for it and schedules nothing. With it, on non-Fridays
     * the three alarms are set once the creation hour is 8 or later. On Fridays the notification
     * is posted when the hour is 10 to 14 inclusive: 14:59 gives Chour 14 and notifies, while
     * 15:00 does not.
     */
    fun permCheck(){
        val callPer = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR)
        if(callPer == PackageManager.PERMISSION_GRANTED) {
            // The weekday comes from the shared calendar. The scheduling methods change only its
            // hour and minute, so the date stays the creation day.
            if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY) {
                if(Chour >= 8){
                    firstLec()
                    secLec()
                    thrdLec()
                }
            }else{
                if((10 <= Chour) and (14 >= Chour)){
                    Notify()}
            }
        }else{
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CALENDAR),permCode)
        }
    }

    /**
     * getPackageInfo throws when the named app package is absent. In that case the web page intent
     * is returned instead of the app link.
     */
    fun openFacebook(context: Context): Intent {
        try {
            context.packageManager.getPackageInfo("com.facebook.katana", 0)
            return Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"))
        } catch (e: Exception) {
            return Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/samplepage"))
        }

    }

    /**
     * Same pattern as openFacebook: an app link if the package is installed, otherwise the web
     * address.
     */
    fun openTwitter(context: Context): Intent{
        try {
            context.packageManager.getPackageInfo("com.twitter.android", 0)
            return Intent(
                Intent.ACTION_VIEW,Uri.parse(
                    "twitter://user?user_id=0000000000000000000"
                )
            )
        }catch(e: Exception)
        {
            return Intent(
                Intent.ACTION_VIEW, Uri.parse(
                    "https://twitter.com/sample_account"
                )
            )
        }
    }

    fun openPlayStore(context: Context): Intent{

        val appPackageName = context.packageName
        try {
            // getPackageInfo throws when the store app is not installed, and the web page is
            // returned instead.
            context.packageManager.getPackageInfo("com.android.vending", 0)
            // The package name is this app's own, so both branches point at this app's listing.
            return Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
        } catch (anfe: Exception) {
            return Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName"))
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only shows a toast. Scheduling does not happen here; it runs in permCheck on a later
        // onCreate.
        if(requestCode == permCode){
            // An empty result array, as when the request is interrupted, counts as denied.
            if(grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Toast.makeText(this,"Calendar Permisson Granted كدا تمام",Toast.LENGTH_LONG).show()}
            else{
                Toast.makeText(this,"لو سمحت فعل ال Permission بتاع الCalendar",Toast.LENGTH_LONG).show()}
        }

    }

    /**
     * Shows the three given strings in a dialog built from activity_fastlook.
     */
    fun FastlookDialog( subject:String, lecTime:String,lecPlace:String){
        var dialog : Dialog
        dialog = Dialog(this)
        dialog.setContentView(R.layout.activity_fastlook)
        val view = dialog.layoutInflater.inflate(R.layout.activity_fastlook,null)
        // This second setContentView replaces the first. The TextViews are then looked up in
        // `view`, the content actually shown, so the texts appear in the dialog.
        dialog.setContentView(view)

        val subTv = view.findViewById<TextView>(R.id.subTv)
        val timeTv = view.findViewById<TextView>(R.id.timetv)
        val placeTv = view.findViewById<TextView>(R.id.placetv)

        subTv.text = subject
        timeTv.text = lecTime
        placeTv.text = lecPlace


        // Replaces the window's default background with a transparent one, so only the layout
        // itself is drawn.
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

    }
    /**
     * Builds the exit dialog the same way as FastlookDialog. The click listeners are attached
     * after show, on views of the displayed content.
     */
    fun ExitDialog(){
        var dialog : Dialog
        dialog = Dialog(this)
        dialog.setContentView(R.layout.activity_exitdialog)
        val view = dialog.layoutInflater.inflate(R.layout.activity_exitdialog,null)
        dialog.setContentView(view)


        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.show()

        val Byes = view.findViewById<Button>(R.id.yes)
        val Bno = view.findViewById<Button>(R.id.no)
        val Brate = view.findViewById<Button>(R.id.rate)

        Byes.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
                // finish leads to onDestroy, which schedules the lecture alarms again on
                // non-Fridays.
                finish()
            }

        })

        Bno.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
            }

        })

        Brate.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The dialog stays open while the store page is started.
                val intent = openPlayStore(this@MainActivity)
                startActivity(intent)
            }

        })
    }

    /**
     * Rescheduling reuses the same request codes, so it replaces the existing alarms rather than
     * duplicating them. It runs whatever the permission state is.
     */
    override fun onDestroy() {
        // Reschedule the lecture alarms except on Fridays
        if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY) {
            firstLec()
            secLec()
            thrdLec()
        }
        super.onDestroy()
    }



    /**
     * Returns its argument unchanged, as do getSection and getgrade.
     */
    fun getDepartment(depart: String):String{
        return depart
    }
    fun getSection(section: String):String{
        return section
    }
    fun getgrade(grade: String):String{
        return grade
    }
}

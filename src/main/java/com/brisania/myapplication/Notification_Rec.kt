/*
 * Posts a reminder notification with fixed Arabic text when its broadcast arrives; tapping it
 * opens MainActivity and clears the notification.
 */
package com.brisania.myapplication

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.support.v4.app.NotificationCompat

class Notification_Rec:BroadcastReceiver() {
    override fun onReceive(p0: Context?, p1: Intent?) {
       // The cast throws if there is no default notification sound, and then nothing is posted.
       val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) as Uri
        val myTxt = NotificationCompat.BigTextStyle()
        val i = Intent(p0, MainActivity::class.java)
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // Request code 150 differs from Gom3a_Notification_Rec's 120; FLAG_UPDATE_CURRENT reuses a
        // matching PendingIntent and replaces its extras.
        val pendingIntent = PendingIntent.getActivity(
            p0,
            150,
            i,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        myTxt.bigText("ادخل شوف عندك ايه فاضلك شوية و المحاضرة او السكشن يبدأ و متحاولش تخلع")
        myTxt.setBigContentTitle(" خش شوف عندك ايه ... ")
        myTxt.setSummaryText("متحاولش تخلع من المحاضرات .. ")

        // Auto-cancel is on, so tapping the notification removes it, unlike the Friday one.
        val builder = NotificationCompat.Builder(p0)
            .setContentIntent(pendingIntent)
            .setContentText("راجع الجدول بتاعك ")
            .setSmallIcon(R.drawable.logo)
            .setStyle(myTxt)
            .setSound(soundUri)
            .setAutoCancel(true)
        // A null context makes this cast throw before anything is posted.
        val myNotification: NotificationManager  =
                    p0?.getSystemService(Context.NOTIFICATION_SERVICE)
                            as NotificationManager
        // Id 0 is shared with Gom3aNotification_Rec, so a later post from either receiver replaces
        // the earlier notification.
        myNotification.notify(0,builder.build())
    }
}

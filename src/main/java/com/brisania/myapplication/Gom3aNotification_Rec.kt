/*
 * Builds and posts a notification with fixed Arabic text when its broadcast arrives; tapping it
 * opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing
 * instance.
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

class Gom3aNotification_Rec:BroadcastReceiver() {
    override fun onReceive(p0: Context?, p1: Intent?) {
        // The cast throws if there is no default notification sound, so nothing is posted in that
        // case.
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) as Uri
        val myTxt = NotificationCompat.BigTextStyle()
        val i = Intent(p0, MainActivity::class.java)
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // Request code 120 keeps this PendingIntent apart from Notification_Rec's, which targets
        // the same intent with 150.
        val pendingIntent = PendingIntent.getActivity(
            p0,
            120,
            i,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        myTxt.bigText("النهاردة الجمعة متنساش تقرأ سورة الكهف")
        myTxt.setBigContentTitle("صباح الخير جمعة مباركة  ...")
        myTxt.setSummaryText("متنساش تقرأ سورة الكهف ...")

        // Auto-cancel is off, so this notification stays after it is tapped.
        val builder = NotificationCompat.Builder(p0)
            .setContentIntent(pendingIntent)
            .setContentText("جمعة مبارك ")
            .setSmallIcon(R.drawable.logo)
            .setStyle(myTxt)
            .setSound(soundUri)
            .setAutoCancel(false)
        val myNotification:NotificationManager  =
            p0?.getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager
        // Id 0 is also used by Notification_Rec, so each post replaces the other's notification.
        myNotification.notify(0,builder.build())
    }
}

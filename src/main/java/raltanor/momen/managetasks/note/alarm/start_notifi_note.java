/*
 * Posts the note-reminder notification when the note alarm fires, then schedules the next one. It
 * reads the note id and text that alarm_note stored in shared preferences and builds a
 * notification that opens the Note screen for that id. Finally it creates a new alarm_note, which
 * cancels the fired alarm and arms the next upcoming reminder.
 */
package raltanor.momen.managetasks.note.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.note.Note;

public class start_notifi_note extends Service {
    public start_notifi_note() {
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so the service runs only through startService, which is how
        // MyReceiver_note starts it.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // -1 means no note has been scheduled yet; no notification is posted, but the alarm chain
        // is still rebuilt below.
        if (prefs.getInt("id_notification_alarm", -1) != -1) {

            int id = prefs.getInt("id_notification_alarm", -1);
            String name = prefs.getString("name_notification_alarm", "");
            Intent intent_notifi = new Intent(this, Note.class);
            intent_notifi.setAction("no");
            Uri alarmSound = Uri.parse(prefs.getString("alert_note_rington", ""));
            System.out.println("alert_note_rington : " + alarmSound);
            intent_notifi.putExtra("from_notifi", id);
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(this, id, intent_notifi, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder nBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.home)
                            .setContentTitle(getString(R.string.note_alarm))
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentText(name)
                            .setLights(Color.GREEN, 300, 100)
                            .setContentIntent(pendingIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //run it on lollipop or higher
                Bitmap icon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_launcher_notification);
                nBuilder.setLargeIcon(icon);
                nBuilder.setSmallIcon(R.drawable.tasks);
            } else {
                nBuilder.setSmallIcon(R.drawable.ic_launcher_notification);
            }
            nBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            nBuilder.setSound(alarmSound);
            NotificationManager notifyMgr =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Each note id maps to its own notification id, so a repeat reminder for the same note
            // replaces its notification, while different notes stack.
            notifyMgr.notify(150000 + id, nBuilder.build());


        }
        new alarm_note(getBaseContext());
        System.gc();
        System.runFinalization();
        // Not sticky: if the process is killed, the service is not restarted, and the next
        // reminder relies on the alarm just set.
        return START_NOT_STICKY;
    }
}

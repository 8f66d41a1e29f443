package raltanor.momen.managetasks.alert_random;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Random;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.getArray;
import raltanor.momen.managetasks.getSortTask_random;
import raltanor.momen.managetasks.main.MainActivity;
import raltanor.momen.managetasks.main.all_task_object;

/**
 * Receives the random reminder alarm: reminds the user of one of today's undone tasks of the
 * current routine, then arms the next random reminder.
 */
public class MyReceiver_random extends BroadcastReceiver {
    /**
     * Outside the ranges the task notifications use (task id + 0..90000, notes 150000 + id).
     */
    static final int ID_NOTIFICATION_RANDOM = 1000000;

    /**
     * Runs for every random reminder alarm, including the one armed by the previous run, so each
     * run keeps the chain going.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        // Keeps the broadcast alive until the async task list is loaded.
        final PendingResult result = goAsync();
        int current_routine = PreferenceManager.getDefaultSharedPreferences(context).getInt("current_routine", -1);
        // The tasks are read when the alarm fires, so a task done since the alarm was armed is
        // not named.
        new getSortTask_random(context, current_routine, new getArray() {
            @Override
            public void onFinnish(ArrayList<all_task_object> items) {
                if (!items.isEmpty()) {
                    // nextInt needs a positive bound, so the isEmpty check above is what keeps an
                    // empty list from throwing; every undone task has an equal chance.
                    notify_task(context, items.get(new Random().nextInt(items.size())));
                }
                // Re-armed whether or not a task was shown, so a day with nothing left still
                // schedules the next reminder.
                new alarm_random(context);
                // Released last, after the next alarm is armed, so the broadcast is not ended
                // before that work is done.
                if (result != null) {
                    result.finish();
                }
            }
        });
    }

    /**
     * Posts one notification naming the task; tapping it opens MainActivity and clears the
     * notification.
     */
    private void notify_task(Context context, all_task_object task) {
        Intent intent_notifi = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0, intent_notifi, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder nBuilder =
                new NotificationCompat.Builder(context)
                        .setContentTitle(context.getString(R.string.settings_random_title))
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentText(task.getName())
                        .setLights(Color.GREEN, 300, 100)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);
        String time = task.getTime();
        // The subtext is set only for a non-empty time; a task without one shows just its name.
        if (time != null && !time.isEmpty()) {
            nBuilder.setSubText(time);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //run it on lollipop or higher
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_launcher_notification);
            nBuilder.setLargeIcon(icon);
            nBuilder.setSmallIcon(R.drawable.tasks);
        } else {
            nBuilder.setSmallIcon(R.drawable.ic_launcher_notification);
        }
        nBuilder.setDefaults(Notification.DEFAULT_ALL);
        NotificationManager notifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id, so each new random reminder replaces the last one instead of adding another.
        notifyMgr.notify(ID_NOTIFICATION_RANDOM, nBuilder.build());
    }
}

package raltanor.momen.managetasks.main.alarmManager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

import raltanor.momen.managetasks.alarmRepeat;

/**
 * Arms the daily alarm that reaches alarmRepeat just after midnight. alarmRepeat rebuilds every
 * alarm family and the widgets for the new day and creates this class again, so the alarm repeats
 * every day (and comes back after a reboot through BOOT_COMPLETED).
 */
public class alarm_allDay {

    /**
     * The same PendingIntent is cancelled before it is set again, so repeated construction leaves
     * one pending alarm.
     */
    public alarm_allDay(Context context) {
        AlarmManager alarmManager_allDay = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent_allDay = new Intent(context, alarmRepeat.class);
        // Request code 0 with no extras, as the other builders use, so the cancel removes the
        // alarm set by an earlier call.
        PendingIntent pendingIntent_allDay = PendingIntent.getBroadcast(context, 0, alarmIntent_allDay, 0);
        alarmManager_allDay.cancel(pendingIntent_allDay);

        // One minute past the next midnight.
        Calendar calSet = Calendar.getInstance();
        // Adding a day before setting the fields rolls over the end of a month or year. The last
        // day of a month moves to the 1st of the next.
        calSet.add(Calendar.DAY_OF_MONTH, 1);
        calSet.set(Calendar.HOUR_OF_DAY, 0);
        calSet.set(Calendar.MINUTE, 1);
        calSet.set(Calendar.SECOND, 0);
        calSet.set(Calendar.MILLISECOND, 0);

        // From API 19 a repeating alarm is inexact and may come hours late, so an exact alarm is
        // set instead; alarmRepeat re-arms it every day. Older versions repeat it exactly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager_allDay.setExact(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_allDay);
        } else {
            // This uses the same PendingIntent as the cancel above, so the next alarm_allDay call
            // replaces it from the new midnight.
            alarmManager_allDay.setRepeating(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pendingIntent_allDay);
        }
    }
}

package raltanor.momen.managetasks.alert_random;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.Random;

/**
 * Cancels the pending random reminder, then, when "alert_all" is "Specific" and
 * "alert_all_random_alert" is checked, arms one at a random time later today. MyReceiver_random
 * picks one of today's undone tasks when it fires and arms the next one.
 */
public class alarm_random {
    private AlarmManager alarmManager_random;
    private PendingIntent pendingIntent_random;
    private Intent alarmIntent_random;
    private SharedPreferences prefs;

    /**
     * Every call re-plans from scratch, so calling it twice still leaves at most one pending
     * reminder.
     */
    public alarm_random(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        alarmManager_random = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmIntent_random = new Intent(context, MyReceiver_random.class);
        // Request code 0 with no extras, so this PendingIntent matches the one used for
        // scheduling, and the cancel below removes that alarm.
        pendingIntent_random = PendingIntent.getBroadcast(context, 0, alarmIntent_random, 0);
        alarmManager_random.cancel(pendingIntent_random);

        // With the empty default, the test below fails and only the cancel above takes effect,
        // which is how switching the option off stops the chain.
        String allert_all = prefs.getString("alert_all", "");
        boolean random_alert = prefs.getBoolean("alert_all_random_alert", false);
        if (allert_all.equalsIgnoreCase("Specific") && random_alert) {
            Calendar calNow = Calendar.getInstance();
            Calendar calEnd = (Calendar) calNow.clone();
            calEnd.set(Calendar.HOUR_OF_DAY, 23);
            calEnd.set(Calendar.MINUTE, 59);
            calEnd.set(Calendar.SECOND, 0);
            calEnd.set(Calendar.MILLISECOND, 0);
            // At least one minute from now and no later than 23:59 today; too late in the day,
            // nothing is armed and alarmRepeat arms the next one after midnight.
            long span = calEnd.getTimeInMillis() - calNow.getTimeInMillis() - 60 * 1000;
            if (span > 0) {
                // Example: at 23:00:00 the end is 23:59:00, so span = 3,540,000 - 60,000 =
                // 3,480,000 ms. nextDouble is below 1, so the trigger falls between 23:01 and just
                // before 23:59.
                long trigger = calNow.getTimeInMillis() + 60 * 1000 + (long) (new Random().nextDouble() * span);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // From KitKat on, set() may be delayed and batched by the system, so setExact
                    // keeps the chosen minute.
                    alarmManager_random.setExact(AlarmManager.RTC_WAKEUP, trigger, pendingIntent_random);
                } else {
                    alarmManager_random.set(AlarmManager.RTC_WAKEUP, trigger, pendingIntent_random);
                }
            }
        }
    }
}

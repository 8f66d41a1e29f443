/*
 * Robolectric checks of the midnight re-arm cycle. setUp saves a routine and selects it with
 * "Specific" alert settings. It also stores one daily task that starts two minutes from now and
 * ends at 23:59, so exactly one notification alarm is due today. The armed helper filters the
 * shadow AlarmManager's scheduled alarms by the receiver class inside each PendingIntent, so both
 * tests can count each kind of alarm.
 */
package raltanor.momen.managetasks;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import raltanor.momen.managetasks.dailyTask.alarm.AlarmReciver_notification_daily;
import raltanor.momen.managetasks.dailyTask.daily_object;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.main.alarmManager.alarm_allDay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L9: the daily re-arm alarm and BOOT_COMPLETED both reach alarmRepeat, which re-arms today's alarms. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRepeatTest {
    @Rule
    public final LocalClock clock = new LocalClock(10);

    private Context ctx;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        // AsyncTask work runs inline on the calling thread, so database and arming work finishes
        // before the asserts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ctx = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        dabase db = new dabase(ctx);
        int routine = (int) db.insert_routine("R");
        prefs.edit().putInt("current_routine", routine).putString("alert_all", "Specific")
                .putString("alert_daily", "Specific").commit();
        Calendar start = Calendar.getInstance();
        // Two minutes ahead keeps the start time in the future when the alarms are armed.
        start.add(Calendar.MINUTE, 2);
        // Builds the range in the stored form: each side has its spaces removed and the two are
        // joined by " to ".
        String time = onTimeSet.onTimeSet(start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE)).replace(" ", "")
                + " to " + onTimeSet.onTimeSet(23, 59).replace(" ", "");
        db.insert_dailyTask(new daily_object("Run", "", 0, "0:30", time, 0, 1, 0, 0, 1, ""), routine, 1);
        alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
    }

    private List<ShadowAlarmManager.ScheduledAlarm> armed(Class<?> receiver) {
        List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                found.add(a);
            }
        }
        return found;
    }

    @Test
    public void allDayArmsOneAlarmAfterMidnightThatRearmsTheDay() {
        // Called twice; the count of 1 below shows that the second call replaces the repeat alarm
        // rather than adding another.
        new alarm_allDay(ctx);
        new alarm_allDay(ctx);
        List<ShadowAlarmManager.ScheduledAlarm> repeat = armed(alarmRepeat.class);
        assertEquals(1, repeat.size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(repeat.get(0).triggerAtTime);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The repeat fires on tomorrow's day of the year at hour 0.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(0, at.get(Calendar.HOUR_OF_DAY));

        alarms.fireAlarm(repeat.get(0));
        // Idling the main looper lets the fired broadcast reach its receiver before the alarms are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Firing arms the task's notification alarm and the next repeat, with one of each.
        assertEquals(1, armed(AlarmReciver_notification_daily.class).size());
        assertEquals(1, armed(alarmRepeat.class).size());
    }

    @Test
    public void bootCompletedRearmsTodaysAlarms() {
        // The boot broadcast alone must produce the same pair of alarms as a fired repeat.
        ctx.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, armed(AlarmReciver_notification_daily.class).size());
        assertEquals(1, armed(alarmRepeat.class).size());
    }
}

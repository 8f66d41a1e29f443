/*
 * Tests the random reminder with the clock pinned at 10:00 local. setUp creates a routine with two
 * daily tasks, "Read" and "Run", records a statistic that marks Read done today, and selects the
 * routine with "alert_all" set to "Specific". The tests turn on "alert_all_random_alert", either
 * through the Settings checkbox's change listener or directly. They then find the scheduled alarm
 * whose PendingIntent targets MyReceiver_random. Firing that alarm must post a notification naming
 * Run, the one task not done.
 */
package raltanor.momen.managetasks.alert_random;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.LocalClock;
import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dailyTask.daily_object;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.main.MainActivity;
import raltanor.momen.managetasks.setting.SettingsActivity;
import raltanor.momen.managetasks.statistic.statistic_object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L8: the random reminder, switched from Settings, names one of today's undone tasks. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRandomTest {
    @Rule
    public final LocalClock clock = new LocalClock(10);

    private Context ctx;
    private SharedPreferences prefs;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        // AsyncTask work runs on the calling thread, so database reads and alarm arming finish
        // before the asserts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ctx = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        dabase db = new dabase(ctx);
        // insert_routine returns a long row id, narrowed to the int that the preference stores.
        int routine = (int) db.insert_routine("R");
        prefs.edit().putInt("current_routine", routine).putString("alert_all", "Specific").commit();
        db.insert_dailyTask(new daily_object("Read", "", 0, "1:0", "08:00AM to 09:00AM", 0, 0, 0, 0, 1, ""), routine, 1);
        db.insert_dailyTask(new daily_object("Run", "", 0, "1:0", "", 0, 0, 0, 0, 1, ""), routine, 1);
        // "Read" is done today.
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        // Takes the first listed task as Read, the first one inserted.
        int read = db.get_daily_task(routine).get(0).getId();
        // A statistic with today's date marks Read as done, leaving Run as the only candidate.
        db.insert_daily_statistic(new statistic_object(read, "Read", "1:0", "1:0", "", "", today, 1, routine), routine);
        alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
    }

    private ShadowAlarmManager.ScheduledAlarm randomAlarm() {
        // Returns the first scheduled alarm that targets MyReceiver_random and ignores alarms
        // armed for other receivers. It returns null if there is none.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(MyReceiver_random.class.getName())) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void settingsCheckboxArmsAndCancelsTheReminder() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings fragment sits in android.R.id.content, and the checkbox is found by its
        // preference key.
        CheckBoxPreference random = (CheckBoxPreference) ((PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(android.R.id.content)).findPreference("alert_all_random_alert");

        // Calls the listener directly instead of clicking. It must return true, which accepts the
        // new value, and arm the alarm as a side effect.
        assertTrue(random.getOnPreferenceChangeListener().onPreferenceChange(random, true));
        ShadowAlarmManager.ScheduledAlarm alarm = randomAlarm();
        assertNotNull(alarm);
        Calendar endOfDay = Calendar.getInstance();
        endOfDay.set(Calendar.HOUR_OF_DAY, 23);
        endOfDay.set(Calendar.MINUTE, 59);
        // The trigger must fall between now and 23:59 today; at 10:00 that leaves a window of
        // about 14 hours.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() && alarm.triggerAtTime <= endOfDay.getTimeInMillis());

        assertTrue(random.getOnPreferenceChangeListener().onPreferenceChange(random, false));
        // Unchecking removes the receiver's alarm from the scheduled list.
        assertNull(randomAlarm());
    }

    @Test
    public void firedReminderNamesAnUndoneTaskAndArmsTheNext() {
        // Sets the preference directly; constructing alarm_random then arms the reminder.
        prefs.edit().putBoolean("alert_all_random_alert", true).commit();
        new alarm_random(ctx);
        // Sends the alarm's PendingIntent to the receiver; idle runs any work the receiver posted.
        alarms.fireAlarm(randomAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        ShadowNotificationManager notifications = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification n = notifications.getNotification(MyReceiver_random.ID_NOTIFICATION_RANDOM);
        // Only Run can be named, because Read has a statistic for today.
        assertEquals("Run", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(ctx.getString(R.string.settings_random_title), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Firing arms another random alarm, so the reminders keep coming.
        assertNotNull(randomAlarm());
    }

    @Test
    public void noReminderWhenAlertsAreOff() {
        // "None" under alert_all blocks the reminder even though the random switch is on.
        prefs.edit().putBoolean("alert_all_random_alert", true).putString("alert_all", "None").commit();
        new alarm_random(ctx);
        assertNull(randomAlarm());
    }
}

/*
 * Exercises the yearly task alarms. alarm_yearly reads today's type 4 tasks from dabase, arms
 * before, start and after alarms, and writes dash-separated records into shared preferences. Each
 * receiver reads its record and then opens a full-screen activity or starts
 * start_notification_yearly. Several tests write these records by hand in the same layout, so a
 * receiver can be checked on its own. IntentService work runs on the test thread through
 * reflection, AsyncTasks run inline, and notifications are looked up under task id plus 90000.
 */
package raltanor.momen.managetasks.yearlyTask;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import raltanor.momen.managetasks.LocalClock;
import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.show_dialog_notif_math;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.yearlyTask.alarm.AlarmReciver_notification_yearly;
import raltanor.momen.managetasks.yearlyTask.alarm.AlarmReciver_yearly_before;
import raltanor.momen.managetasks.yearlyTask.alarm.MyReceiver_yearly_after;
import raltanor.momen.managetasks.yearlyTask.alarm.alarm_yearly;
import raltanor.momen.managetasks.yearlyTask.alarm.alert_after_yearly;
import raltanor.momen.managetasks.yearlyTask.alarm.show_dialog_yearly;
import raltanor.momen.managetasks.yearlyTask.alarm.start_notification_yearly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Yearly alarms (L, type 4): arming, and each receiver's screen or notification. */
@RunWith(RobolectricTestRunner.class)
public class YearlyAlarmTest {
    /**
     * The tests rely on the local hour being 10. For example, the done-task test sets only the
     * minute to 15 and expects Next's 10:15AM start.
     */
    @Rule
    public final LocalClock clock = new LocalClock(10);

    private Application app;
    private dabase db;
    private SharedPreferences prefs;
    private int routine;
    private String today, todayDate, now;

    @Before
    public void setUp() {
        // Runs every AsyncTask body at once on the calling thread, so the database work ends
        // before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        db = new dabase(app);
        db.insert_routine("R");
        // The routine's id is read back by name rather than taken from the insert's return value.
        routine = db.get_routine_id("R");
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putInt("current_routine", routine).putString("alert_all_type", "Silent").commit();
        Calendar c = Calendar.getInstance();
        // today is dd/MM, as a yearly task stores its day, and todayDate adds the year for
        // statistic queries. now is hour and minute without zero padding, so 10:05 becomes "10:5".
        today = new SimpleDateFormat("dd/MM", Locale.US).format(c.getTime());
        todayDate = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime());
        now = c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);  // the records' "H:M"
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Comparing truncated times ignores the seconds that pass between reading the clock and
     * arming. For example, 10:07:42.315 becomes 10:07:00.000.
     */
    private static long minute(long ms) {  // the start of the local minute that ms falls in
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String hm12(Calendar c) {  // "03:05PM", as newYearly stores a time
        return new SimpleDateFormat("hh:mma", Locale.US).format(c.getTime());
    }

    /**
     * Inserts one type 4 task dated today and returns its id. get(0) is correct only while it is
     * the routine's sole yearly task.
     */
    private int addTask(String name, String time, int before, int after, int specific, int endType) {
        ArrayList<yearlyTask_object> l = new ArrayList<>();
        l.add(new yearlyTask_object(name, "", -1, "1:0", time, before, after, specific, endType, today, ""));
        db.insert_yearlyTask(l, routine, 4);
        return db.get_all_yearly_task(routine).get(0).getId();
    }

    /** Runs the IntentService's work on this thread, as its worker thread would. */
    private static void handle(Intent intent) {
        // create() runs the service's onCreate first. onHandleIntent is then called reflectively
        // because it is protected, and each intent gets a fresh instance.
        Service s = Robolectric.buildService(start_notification_yearly.class, intent).create().get();
        ReflectionHelpers.callInstanceMethod(s, "onHandleIntent", ClassParameter.from(Intent.class, intent));
    }

    private Notification notification(int id) {
        // Returns null when nothing is posted under that id, which the cancel checks rely on.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void alarmYearly_armsBeforeStartAndAfterForTodaysTask() {
        // start in 2 minutes (before-alert 1 minute earlier), end in 3 minutes
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MINUTE, 2);
        // A start on minute 0 would put the one-minute-earlier alert in the previous hour, so it
        // is moved on a minute. For example, 10:58 plus 2 gives 11:00, which becomes 11:01 with
        // the before-alert at 11:00.
        if (start.get(Calendar.MINUTE) == 0) start.add(Calendar.MINUTE, 1);  // keep the before-alert in the same hour
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MINUTE, 1);
        // before and after are both 1, and specific and endType are 1. Together with alert_all and
        // alert_yearly set to Specific below, all three alarms are expected.
        int id = addTask("Check car", hm12(start) + " to " + hm12(end), 1, 1, 1, 1);
        prefs.edit().putString("alert_all", "Specific").putString("alert_yearly", "Specific").commit();

        // The constructor alone does the arming, and idle drains any main-looper work it posts.
        new alarm_yearly(app);
        idle();

        ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Alarms are keyed by the receiver class their intent targets, so two alarms for one
        // receiver would merge. A size of 3 therefore means three distinct receivers were armed.
        Map<String, Long> armed = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm a : am.getScheduledAlarms())
            armed.put(shadowOf(a.operation).getSavedIntent().getComponent().getClassName(), a.getTriggerAtMs());
        assertEquals(3, armed.size());
        // start is truncated like the armed times. The before alarm is then expected exactly 60000
        // ms earlier and the after alarm 60000 ms later.
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        long startMs = start.getTimeInMillis();
        assertEquals(startMs - 60000, minute(armed.get(AlarmReciver_yearly_before.class.getName())));
        assertEquals(startMs, minute(armed.get(AlarmReciver_notification_yearly.class.getName())));
        assertEquals(startMs + 60000, minute(armed.get(MyReceiver_yearly_after.class.getName())));
        // Only fragments of each record are checked: the leading name, type 4 with the id twice,
        // and the id with today's dd/MM between dashes.
        assertTrue(prefs.getString("task_name_yearly", "").startsWith("Check car-1-"));
        assertTrue(prefs.getString("task_name_notification_yearly", "").contains("-4-" + id + "-" + id + "-" + today + "-"));
        assertTrue(prefs.getString("task_name_after_yearl", "").contains("-" + id + "-" + today + "-"));
    }

    @Test
    public void beforeReceiver_opensTheFullScreenAlarmOfTheTask() {
        // The record is written by hand so the receiver runs without alarm_yearly, and its time
        // fields use now.
        prefs.edit().putString("task_name_yearly", "Check car-10-" + now + "-1-" + now + "-4/").commit();
        new AlarmReciver_yearly_before().onReceive(app, new Intent());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(show_dialog_yearly.class.getName(), started.getComponent().getClassName());
        // NEW_TASK is required because the activity is started from a receiver context rather than
        // from an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // setup runs create, start and resume with the started intent, so the screen sees exactly
        // what the receiver attached.
        show_dialog_yearly screen = Robolectric.buildActivity(show_dialog_yearly.class, started).setup().get();
        assertFalse(screen.isFinishing());
        assertEquals("Check car", ((TextView) screen.findViewById(R.id.task_name_alert)).getText().toString());
        screen.findViewById(R.id.stop_alarm).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void startNotification_thenAfterScreenYes_writesStatisticAndCancelsThatNotification() {
        String time = "09:00AM to 10:00AM";
        // specific is 0 here, and the notification path is driven by the hand-written record
        // rather than by armed alarms.
        int id = addTask("Check car", time, 1, 1, 0, 1);
        prefs.edit().putString("task_name_notification_yearly",
                "Check car-1:0-" + now + "-1-4-" + id + "-" + id + "-" + today + "-" + time + "-0/").commit();

        // The receiver only starts the service. handle then runs it, which posts the notification
        // and records its id in notifi_avil_yearly.
        new AlarmReciver_notification_yearly().onReceive(app, new Intent());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(start_notification_yearly.class.getName(), service.getComponent().getClassName());
        handle(service);
        Notification n = notification(id + 90000);
        assertNotNull(n);
        assertEquals("Check car", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // The ids are matched as text inside the preference string. Task id 1 would appear as
        // 90001.
        assertTrue(prefs.getString("notifi_avil_yearly", "").contains("" + (id + 90000)));

        // the "after" record as alarm_yearly writes it (its day holds a "/")
        prefs.edit().putString("task_name_after_yearl",
                "Check car-1:0-" + now + "-1-" + id + "-" + today + "-07:00PM to 08:00PM-" + todayDate.replace("/", "*")).commit();
        // The record's range differs from the task's 09:00AM start, and the screen shows 07:00 PM,
        // so its times come from the record.
        new MyReceiver_yearly_after().onReceive(app, new Intent());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(alert_after_yearly.class.getName(), started.getComponent().getClassName());
        alert_after_yearly screen = Robolectric.buildActivity(alert_after_yearly.class, started).setup().get();
        assertFalse(screen.isFinishing());
        assertEquals("Check car", ((TextView) screen.findViewById(R.id.fullscreen_content)).getText().toString());
        assertEquals("07:00 PM", ((TextView) screen.findViewById(R.id.Time_from_alert_after)).getText().toString());

        // Yes writes today's statistic and also starts the service with a cancel request, and idle
        // lets both finish.
        screen.findViewById(R.id.yes_alert_after).performClick();
        idle();
        assertTrue(screen.isFinishing());
        // get_yearly_task returns today's tasks joined with today's statistic, and a filled name
        // means the task is marked done.
        yearlyTask_object t = db.get_yearly_task(today, todayDate, routine).get(0);
        assertEquals("Check car", t.getStatistic_object().getName());
        assertEquals(4, t.getStatistic_object().getType());

        // Other service starts can come first, so the loop moves on to the first intent carrying
        // the cancle extra.
        Intent cancel = shadowOf(app).getNextStartedService();
        while (!cancel.hasExtra("cancle")) cancel = shadowOf(app).getNextStartedService();
        assertEquals(4, cancel.getIntExtra("type_t", -1));
        assertEquals(id, cancel.getIntExtra("id_t", -1));  // an int: the monthly original sent a String
        // Running the cancel removes the posted notification and drops its id from
        // notifi_avil_yearly.
        handle(cancel);
        assertNull(notification(id + 90000));
        assertFalse(prefs.getString("notifi_avil_yearly", "").contains("" + (id + 90000)));
    }

    @Test
    public void muteOfAMathTask_opensTheMathDialogInANewTask() {
        String time = "09:00AM to 10:00AM";
        // endType is 2, and the record repeats that value after now. With it, a mute opens the
        // math dialog.
        int id = addTask("Math task", time, 1, 0, 0, 2);
        prefs.edit().putString("task_name_notification_yearly",
                "Math task-1:0-" + now + "-2-4-" + id + "-" + id + "-" + today + "-" + time + "-0/").commit();
        // The first call posts the start notification, and the mute intent then acts on it.
        handle(new Intent(app, start_notification_yearly.class));

        // id, type and from are the extras the service reads for a notification action, and "mute"
        // picks that branch.
        Intent mute = new Intent(app, start_notification_yearly.class)
                .putExtra("id", id).putExtra("type", 4).putExtra("from", "mute");
        handle(mute);
        Intent math = shadowOf(app).getNextStartedActivity();
        assertEquals(show_dialog_notif_math.class.getName(), math.getComponent().getClassName());
        assertEquals(4, math.getIntExtra("type", 0));
        assertTrue((math.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aTaskDoneToday_doesNotKeepTheNextTaskFromItsStartAlarm() {
        int early = addTask("Early", "10:05AM to 10:10AM", 1, 0, 0, 1);
        // Early already has today's type 4 statistic, so it counts as done. Its 10:05 start comes
        // before Next's 10:15, so it must not be the one armed.
        db.insert_statistic(new statistic_object(early, "Early", "0:5", "0:5", "10:05AM to 10:10AM", "10:00AM to 10:05AM", today, today, todayDate, 4, routine), routine);
        addTask("Next", "10:15AM to 10:20AM", 1, 0, 0, 1);
        prefs.edit().putString("alert_all", "Specific").putString("alert_yearly", "Specific").commit();
        new alarm_yearly(app);
        idle();

        Calendar next = Calendar.getInstance();
        // Only the minute is changed, so the expected time is 10:15 on today's date in the current
        // hour.
        next.set(Calendar.MINUTE, 15);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        ShadowAlarmManager.ScheduledAlarm start = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertNotNull(start);
        assertEquals(next.getTimeInMillis(), minute(start.getTriggerAtMs()));
        // The start record naming Next confirms which task was armed, beyond just the trigger
        // time.
        assertTrue(prefs.getString("task_name_notification_yearly", "").startsWith("Next-"));
    }

    @Test
    public void alarmScreensWithNoRecord_closeAndEndTheirTimers() {
        // Built with no intent and no stored record, both screens finish during creation.
        ActivityController<show_dialog_yearly> before = Robolectric.buildActivity(show_dialog_yearly.class).setup();
        ActivityController<alert_after_yearly> after = Robolectric.buildActivity(alert_after_yearly.class).setup();
        assertTrue(before.get().isFinishing());
        assertTrue(after.get().isFinishing());
        // Taking them through destroy is what has to cancel their timers.
        before.pause().stop().destroy();
        after.pause().stop().destroy();
        // Timer.schedule throws IllegalStateException once the timer is cancelled, so a schedule
        // that succeeds means the timer is still live. The 60000 ms delay keeps the empty task
        // from running.
        for (Timer t : new Timer[]{ReflectionHelpers.getField(before.get(), "timer"), ReflectionHelpers.getField(after.get(), "timer2")}) {
            try {
                t.schedule(new TimerTask() { public void run() {} }, 60000);
                fail("timer still running");
            } catch (IllegalStateException cancelled) {
            }
        }
    }

    @Test
    public void startedTask_soundsWhenItsPlannedPeriodIsReached() {
        String time = "09:00AM to 09:01AM";
        ArrayList<yearlyTask_object> l = new ArrayList<>();
        // The period is 0:1, one minute, matching the one-minute range.
        l.add(new yearlyTask_object("Walk", "", -1, "0:1", time, 1, 0, 0, 1, today, ""));
        db.insert_yearlyTask(l, routine, 4);
        int id = db.get_all_yearly_task(routine).get(0).getId();
        prefs.edit().putString("task_name_notification_yearly",
                "Walk-0:1-" + now + "-1-4-" + id + "-" + id + "-" + today + "-" + time + "-0/").commit();
        ((ArrayList<?>) ReflectionHelpers.getStaticField(start_notification_yearly.class, "yearlyTaskObjectArrayList")).clear();
        // The stub runs every scheduled tick synchronously, with no waiting. Sixty-two ticks pass
        // the one-minute period.
        ReflectionHelpers.setStaticField(start_notification_yearly.class, "timer", new Timer() {
            @Override
            public void scheduleAtFixedRate(TimerTask task, long delay, long period) {
                for (int i = 0; i < 62; i++) task.run();  // 62 seconds of the running task
            }
        });
        // The first call posts the notification. The second, with from set to startTask, starts
        // the timer that counts the running time.
        handle(new Intent(app, start_notification_yearly.class));
        handle(new Intent(app, start_notification_yearly.class).putExtra("id", id).putExtra("type", 4).putExtra("from", "startTask"));
        // Clearing the static keeps the stub from reaching later tests.
        ReflectionHelpers.setStaticField(start_notification_yearly.class, "timer", null);
        // DEFAULT_SOUND on the reposted notification shows that reaching the planned period was
        // signalled.
        assertTrue((notification(id + 90000).defaults & Notification.DEFAULT_SOUND) != 0);
    }
}

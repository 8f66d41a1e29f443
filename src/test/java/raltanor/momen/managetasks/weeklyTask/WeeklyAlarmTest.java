/*
 * Robolectric tests of the weekly task alarms: which alarms alarm_weekly arms for a task due
 * today, and what each receiver, service and alarm screen does when its alarm fires. setUp inserts
 * one weekly task for today's weekday at 10:30 to 11:30 and resets the static list and flags of
 * start_notification_weekly. The receivers read their task from dash-separated records in shared
 * preferences, so tests write those records directly before calling onReceive, then take the next
 * started service or activity from the shadow application. The service is created through
 * Robolectric and its onHandleIntent is called by reflection on the test thread; two tests then
 * wait in real time for the service's timer ticks.
 */
package raltanor.momen.managetasks.weeklyTask;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import raltanor.momen.managetasks.LocalClock;
import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.show_dialog_notif_math;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.weeklyTask.alarm.AlarmReciver_notification_weekly;
import raltanor.momen.managetasks.weeklyTask.alarm.AlarmReciver_weekly_before;
import raltanor.momen.managetasks.weeklyTask.alarm.MyReceiver_weekly_after;
import raltanor.momen.managetasks.weeklyTask.alarm.alarm_weekly;
import raltanor.momen.managetasks.weeklyTask.alarm.alert_after_weekly;
import raltanor.momen.managetasks.weeklyTask.alarm.show_dialog_weekly;
import raltanor.momen.managetasks.weeklyTask.alarm.start_notification_weekly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Weekly alarms (jobs.md L for type 2), each started from the receiver the alarm reaches. The
 * local clock is pinned at 10:00 (time zone), so "now" is "10:0" in the records.
 */
@RunWith(RobolectricTestRunner.class)
public class WeeklyAlarmTest {
    @Rule
    public final LocalClock clock = new LocalClock(10);

    /**
     * One hour starting 30 minutes after the pinned clock, so every alarm the task needs is still
     * ahead today.
     */
    private static final String TIME = "10:30AM to 11:30AM";
    private Context ctx;
    private SharedPreferences prefs;
    private dabase db;
    private int routine, id;
    private String today;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ctx = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        db = new dabase(ctx);
        routine = (int) db.insert_routine("R");
        prefs.edit().putInt("first_use", 1).putInt("current_routine", routine).commit();
        // The weekday abbreviation in US English, such as "Mon", which the weekly records store.
        today = new SimpleDateFormat("EEE", Locale.US).format(Calendar.getInstance().getTime());
        ArrayList<weeklyTask_object> l = new ArrayList<>();
        // The task is inserted for today's weekday only, and its id is read back because the
        // receivers' records refer to it.
        l.add(new weeklyTask_object("Gym", "", -1, "1:0", TIME, 1, 1, 10, 1, today, ""));
        db.insert_weeklyTask(l, routine, 2);
        id = db.get_all_weekly(routine).get(0).getId();
        // the service keeps its live tasks and flags in statics, which outlive a test
        ReflectionHelpers.<List<?>>getStaticField(start_notification_weekly.class, "weeklyTaskObjectArrayList").clear();
        ReflectionHelpers.setStaticField(start_notification_weekly.class, "show_math", 0);
        ReflectionHelpers.setStaticField(start_notification_weekly.class, "stop_media", 0);
    }

    /**
     * Reads one Calendar field, such as the hour or minute, of a millisecond time in the default
     * zone.
     */
    private static int hm(long ms, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return c.get(field);
    }

    private static void runService(Intent intent) {
        // create runs only onCreate. The protected onHandleIntent is called directly, so the work
        // runs synchronously rather than on the IntentService worker thread.
        start_notification_weekly s = Robolectric.buildIntentService(start_notification_weekly.class, intent).create().get();
        ReflectionHelpers.callInstanceMethod(s, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        WeeklyTaskTest.idle();
    }

    private Intent nextService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    private Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The start alarm fires: the receiver (re)starts the service, which posts the notification. */
    private Notification fireStart(int endType, int alertSpecific) {
        // The receiver takes its task from the task_name_notification_weekly record, which is
        // built from the task's name, id, weekday and TIME, and ends with a slash like the other
        // records.
        prefs.edit().putString("alert_all_type", "Silent")
                .putString("task_name_notification_weekly", "Gym-1:0-10:0-" + endType + "-2-" + id + "-" + id
                        + "-" + today + "-" + TIME + "-" + alertSpecific + "/").commit();
        // The receiver only starts the service; the test then runs that service itself to get the
        // notification posted.
        new AlarmReciver_notification_weekly().onReceive(ctx, new Intent());
        Intent service = nextService();
        assertEquals(start_notification_weekly.class.getName(), service.getComponent().getClassName());
        runService(service);
        // The notification id is 20000 plus the task id; for example, task 1 gives 20001. A null
        // result means nothing was posted.
        return shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(20000 + id);
    }

    @Test
    public void alarmWeekly_armsBeforeStartAndAfterForTodaysTask() {
        // Both the global and the weekly alert levels are Specific, so all three weekly alarms are
        // expected.
        prefs.edit().putString("alert_all", "Specific").putString("alert_weekly", "Specific").commit();
        new alarm_weekly(ctx);
        WeeklyTaskTest.idle();

        Map<String, Long> at = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // The map is keyed by receiver class, so a second alarm for the same receiver would
            // replace the first and change the count.
            at.put(shadowOf(a.operation).getSavedIntent().getComponent().getClassName(), a.getTriggerAtMs());
        }
        // Exactly three receivers are armed: before, start and after.
        assertEquals(3, at.size());
        long before = at.get(AlarmReciver_weekly_before.class.getName());
        long start = at.get(AlarmReciver_notification_weekly.class.getName());
        long after = at.get(MyReceiver_weekly_after.class.getName());
        assertEquals(10, hm(before, Calendar.HOUR_OF_DAY));
        assertEquals(20, hm(before, Calendar.MINUTE));                 // 10 minutes before 10:30
        // Only the start's minute is checked; with the clock at 10:00, it falls at 10:30.
        assertEquals(30, hm(start, Calendar.MINUTE));
        // The after alarm fires at the end of the range, 11:30.
        assertEquals(11, hm(after, Calendar.HOUR_OF_DAY));
        assertEquals(30, hm(after, Calendar.MINUTE));
        // alarm_weekly also writes the records the receivers later read. The after record is
        // checked only up to the weekday, since what follows holds the time range and creation
        // date.
        assertEquals("Gym-10-10:20-1-10:20-2/", prefs.getString("task_name_weekly", ""));
        assertTrue(prefs.getString("task_name_after_weekly", "").startsWith("Gym-1:0-11:30-1-2-0-" + id + "-" + today + "-"));
    }

    @Test
    public void beforeAlarm_opensShowDialogWeekly_stoppedOnlyByTheRightSum() {
        // From this hand-written before record, the receiver must open show_dialog_weekly with
        // FLAG_ACTIVITY_NEW_TASK, which a start from a receiver's non-activity context needs.
        prefs.edit().putString("task_name_weekly", "Gym-10-10:0-2-10:20-2/").commit();
        new AlarmReciver_weekly_before().onReceive(ctx, new Intent());
        Intent started = nextActivity();
        assertEquals(show_dialog_weekly.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        show_dialog_weekly a = Robolectric.buildActivity(show_dialog_weekly.class, started).setup().get();
        assertEquals("Gym", ((TextView) a.findViewById(R.id.task_name_alert)).getText().toString());
        // The math text holds an a*b+c problem. Brackets are dropped and the operators turned into
        // spaces, so the three numbers can be parsed; for example, "(12*3)+4" gives 12, 3 and 4,
        // with an answer of 40.
        String[] m = ((TextView) a.findViewById(R.id.math)).getText().toString()
                .replace("(", "").replace(")", "").replace("*", " ").replace("+", " ").trim().split("\\s+");
        long answer = Long.parseLong(m[0]) * Long.parseLong(m[1]) + Long.parseLong(m[2]);

        // Typing 1, deleting it and typing 9 leaves a wrong answer, so Stop must keep the screen
        // open.
        a.alert_1(null);
        a.alert_back(null);
        a.alert_9(null);                                       // 9 is never the answer (>= 11)
        a.findViewById(R.id.stop_alarm).performClick();
        assertFalse(a.isFinishing());
        a.alert_back(null);
        // Each digit key is called by name through reflection with a null view; for example, an
        // answer of 40 calls alert_4 and then alert_0.
        for (char c : String.valueOf(answer).toCharArray()) {
            ReflectionHelpers.callInstanceMethod(a, "alert_" + c, ReflectionHelpers.ClassParameter.from(android.view.View.class, null));
        }
        a.findViewById(R.id.stop_alarm).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void startAlarm_postsOngoingNotificationWithStartTask() {
        // With end type 1 and alert value 10, the notification stays ongoing, its last action is
        // Start Task, and its id is added after a slash to notifi_avil_weekly.
        Notification n = fireStart(1, 10);
        assertNotNull(n);
        assertEquals("Gym", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(TIME, n.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Start Task", n.actions[n.actions.length - 1].title.toString());
        assertTrue(prefs.getString("notifi_avil_weekly", "").contains("/" + (20000 + id)));
    }

    @Test
    public void muteOfMathTask_opensMathScreenAsNewTask() {
        // With end type 2, the service's mute action opens show_dialog_notif_math as a new task
        // and passes type 2, the weekly type used throughout.
        fireStart(2, 0);
        Intent mute = new Intent(ctx, start_notification_weekly.class)
                .putExtra("id", id).putExtra("type", 2).putExtra("from", "mute");
        runService(mute);
        Intent math = nextActivity();
        assertEquals(show_dialog_notif_math.class.getName(), math.getComponent().getClassName());
        assertTrue((math.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(2, math.getIntExtra("type", 0));
    }

    @Test
    public void afterAlarm_yesWritesStatisticAndCancelsThisTasksNotification() {
        // A posted notification is required first, so that its later cancellation can be checked.
        assertNotNull(fireStart(1, 10));
        // The after record ends with the creation date in dd*MM*yyyy form, stars instead of
        // slashes. Its range differs from TIME, so the screen's start time can be checked.
        String created = new SimpleDateFormat("dd*MM*yyyy", Locale.US).format(Calendar.getInstance().getTime());
        prefs.edit().putString("task_name_after_weekly", "Gym-1:0-10:0-1-2-0-" + id + "-" + today + "-07:00PM to 08:00PM-" + created + "/").commit();

        new MyReceiver_weekly_after().onReceive(ctx, new Intent());
        Intent started = nextActivity();
        assertEquals(alert_after_weekly.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity a = Robolectric.buildActivity(alert_after_weekly.class, started).setup().get();
        assertEquals("Gym", ((TextView) a.findViewById(R.id.fullscreen_content)).getText().toString());
        // The start of the record's range, 07:00PM, is shown with a space, as "07:00 PM".
        assertEquals("07:00 PM", ((TextView) a.findViewById(R.id.Time_from_alert_after)).getText().toString());

        // Yes writes a statistic row dated today for type 2, with this task's id and weekday, and
        // then finishes the screen.
        a.findViewById(R.id.yes_alert_after).performClick();
        WeeklyTaskTest.idle();
        assertTrue(a.isFinishing());
        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        ArrayList<statistic_object> st = db.get_all_statistic(date, 2, routine);
        assertEquals(1, st.size());
        assertEquals(id, st.get(0).getId_task());
        assertEquals(today, st.get(0).getDay_done());

        // Yes also starts the service with the cancel extras id_t and type_t. Running that service
        // removes the notification and drops its id from notifi_avil_weekly.
        Intent cancel = nextService();
        assertEquals(id, cancel.getIntExtra("id_t", -1));
        assertEquals(2, cancel.getIntExtra("type_t", -1));
        runService(cancel);
        assertNull(shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(20000 + id));
        assertFalse(prefs.getString("notifi_avil_weekly", "").contains(String.valueOf(20000 + id)));
    }

    @Test
    public void afterAlarmOfATaskEndingAt12PM_isArmedAtNoon() {
        // The default task is replaced with one whose range sits in the 12 PM hour, to check how
        // that hour is read.
        db.delete_weeklyTask(routine, id, 2);
        ArrayList<weeklyTask_object> l = new ArrayList<>();
        l.add(new weeklyTask_object("Lunch", "", -1, "0:30", "12:10PM to 12:40PM", 0, 1, 0, 1, today, ""));
        db.insert_weeklyTask(l, routine, 2);
        prefs.edit().putString("alert_all", "Specific").putString("alert_weekly", "Specific").commit();
        new alarm_weekly(ctx);
        WeeklyTaskTest.idle();

        List<ShadowAlarmManager.ScheduledAlarm> armed = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Only one alarm, the after alarm, is armed for this task.
        assertEquals(1, armed.size());
        assertEquals(MyReceiver_weekly_after.class.getName(), shadowOf(armed.get(0).operation).getSavedIntent().getComponent().getClassName());
        // 12:40PM must give hour 12; reading 12 PM as midnight would give 0.
        assertEquals(12, hm(armed.get(0).getTriggerAtMs(), Calendar.HOUR_OF_DAY));
        assertEquals(40, hm(armed.get(0).getTriggerAtMs(), Calendar.MINUTE));
    }

    /**
     * Timer.schedule throws IllegalStateException once the timer has been cancelled, so a failed
     * schedule shows the screen ended its timer. On a live timer, the call just queues a
     * one-minute no-op task.
     */
    private static boolean cancelled(Object screen, String timerField) {
        try {
            ReflectionHelpers.<Timer>getField(screen, timerField).schedule(new TimerTask() {
                public void run() { }
            }, 60000);
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    /** Both alarm screens start a relaunch timer when they pause on finishing; it ends with them. */
    @Test
    public void alarmScreensClosed_endTheirTimers() {
        // Stop is pressed on the before screen, then the lifecycle runs to destroy, after which
        // its timer field must be cancelled.
        prefs.edit().putString("task_name_weekly", "Gym-10-10:0-1-10:20-2/").commit();
        new AlarmReciver_weekly_before().onReceive(ctx, new Intent());
        ActivityController<show_dialog_weekly> before = Robolectric.buildActivity(show_dialog_weekly.class, nextActivity()).setup();
        before.get().findViewById(R.id.stop_alarm).performClick();
        before.pause().stop().destroy();
        assertTrue(cancelled(before.get(), "timer"));

        String created = new SimpleDateFormat("dd*MM*yyyy", Locale.US).format(Calendar.getInstance().getTime());
        prefs.edit().putString("task_name_after_weekly", "Gym-1:0-10:0-1-2-0-" + id + "-" + today + "-" + TIME + "-" + created + "/").commit();
        new MyReceiver_weekly_after().onReceive(ctx, new Intent());
        ActivityController<alert_after_weekly> after = Robolectric.buildActivity(alert_after_weekly.class, nextActivity()).setup();
        // After No is pressed and the screen is destroyed, both timer and timer2 must be
        // cancelled.
        after.get().findViewById(R.id.no_alert_after).performClick();
        after.pause().stop().destroy();
        assertTrue(cancelled(after.get(), "timer2"));
        assertTrue(cancelled(after.get(), "timer"));
    }

    /**
     * Returns the period string of the live task with this id from the service's static list, or
     * null if the id is absent. The list's lock is held because the service's timer updates these
     * objects.
     */
    private static String livePeriod(int id) {
        List<weeklyTask_object> live = ReflectionHelpers.getStaticField(start_notification_weekly.class, "weeklyTaskObjectArrayList");
        synchronized (live) {
            for (weeklyTask_object t : live) if (t.getId() == id) return t.getPeriod();
        }
        return null;
    }

    /** Stop Task stores the stopwatch's count as the time spent, not Gym's planned 1:0. */
    @Test
    public void stopTask_storesTheCountedPeriod() throws InterruptedException {
        fireStart(1, 10);
        runService(new Intent(ctx, start_notification_weekly.class).putExtra("id", id).putExtra("type", 2).putExtra("from", "startTask"));
        // Waits up to five seconds, in 100 ms steps, for the first tick to replace the empty
        // period.
        for (int i = 0; i < 50 && "".equals(livePeriod(id)); i++) Thread.sleep(100);
        // Stopping stores a statistic for today whose done period is the stopwatch count in h:m:s
        // form, a few seconds at most, while the planned period stays 1:0.
        runService(new Intent(ctx, start_notification_weekly.class).putExtra("id", id).putExtra("type", 2).putExtra("from", "stopTask"));
        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        statistic_object s = db.get_all_statistic(date, 2, routine).get(0);
        assertEquals("1:0", s.getPeriod_should());
        assertTrue(s.getPeriod_done(), s.getPeriod_done().matches("0:0:\\d+"));
    }

    /**
     * Start Task counts on the service's timer (real time, a tick a second): Gym, 59:59 into its
     * planned 1:0, sounds at the tick that reaches 1:0; once it is cancelled its ticks end, so
     * a later ring of Gym is not counted as started.
     */
    @Test
    public void startedTask_soundsAtItsPlannedPeriod_andItsTicksEndWithIt() throws InterruptedException {
        fireStart(1, 10);
        // Editing under the list's lock keeps the timer thread from reading a half-changed list.
        List<weeklyTask_object> live = ReflectionHelpers.getStaticField(start_notification_weekly.class, "weeklyTaskObjectArrayList");
        synchronized (live) {
            // One second short of the planned 1:0, so the next ticks reach and pass it.
            live.get(0).setPeriod("0:59:59");
            live.add(new weeklyTask_object(id + 1, "Other", "", TIME, 0, 1, ""));   // keeps the timer on
        }
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            runService(new Intent(ctx, start_notification_weekly.class).putExtra("id", id).putExtra("type", 2).putExtra("from", "startTask"));
            // Waits up to five seconds for the count to pass 1:0, then 300 ms more for the
            // notification update, before checking that it carries the default sound.
            for (int i = 0; i < 50 && !"1:0:1".equals(livePeriod(id)); i++) Thread.sleep(100);
            Thread.sleep(300);
            assertTrue((shadowOf(nm).getNotification(20000 + id).defaults & Notification.DEFAULT_SOUND) != 0);

            // The cancel intent ends this task. After 1.5 s, longer than a tick, the task is fired
            // again; 1.5 s later its notification must still offer Start Task, showing the old
            // ticks did not mark it started.
            runService(new Intent(ctx, start_notification_weekly.class).putExtra("cancle", 10).putExtra("id_t", id).putExtra("type_t", 2));
            Thread.sleep(1500);
            Notification n = fireStart(1, 10);
            Thread.sleep(1500);
            n = shadowOf(nm).getNotification(20000 + id);
            assertEquals("Start Task", n.actions[n.actions.length - 1].title.toString());
        } finally {
            // The static timer would otherwise keep running into later tests, so it is cancelled
            // and cleared whatever the outcome.
            Timer t = ReflectionHelpers.getStaticField(start_notification_weekly.class, "timer");
            if (t != null) t.cancel();
            ReflectionHelpers.setStaticField(start_notification_weekly.class, "timer", null);
        }
    }
}

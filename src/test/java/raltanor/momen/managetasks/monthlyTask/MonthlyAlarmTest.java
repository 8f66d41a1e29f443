/*
 * Robolectric tests that walk the monthly-task alarm chain, from scheduling through the screens
 * and the notification service. Each receiver is called directly with an empty intent, and the
 * service or activity it starts is taken from the shadow application's queue and then run or
 * built. setUp gives every test a fresh routine holding one task on today's day of the month. It
 * also empties the static list and flags of start_notification_monthly, because they would
 * otherwise carry over from an earlier test. Receivers get their input from SharedPreferences
 * records: dash-separated strings ending in "/" that each test writes before firing. Some tests
 * sleep in real time because the screens and the service poll with java.util.Timer.
 */
package raltanor.momen.managetasks.monthlyTask;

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
import raltanor.momen.managetasks.weeklyTask.WeeklyTaskTest;
import raltanor.momen.managetasks.monthlyTask.alarm.AlarmReciver_notification_monthly;
import raltanor.momen.managetasks.monthlyTask.alarm.AlarmReciver_monthly_before;
import raltanor.momen.managetasks.monthlyTask.alarm.MyReceiver_monthly_after;
import raltanor.momen.managetasks.monthlyTask.alarm.alarm_monthly;
import raltanor.momen.managetasks.monthlyTask.alarm.alert_after_monthly;
import raltanor.momen.managetasks.monthlyTask.alarm.show_dialog_monthly;
import raltanor.momen.managetasks.monthlyTask.alarm.start_notification_monthly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Monthly alarms (jobs.md L for type 3), each started from the receiver the alarm reaches. The
 * local clock is pinned at 10:00 (time zone), so "now" is "10:0" in the records.
 */
@RunWith(RobolectricTestRunner.class)
public class MonthlyAlarmTest {
    @Rule
    public final LocalClock clock = new LocalClock(10);

    /**
     * Both the task row and the start record use this range, so the alarms fall at 10:20 (before),
     * 10:30 (start) and 11:30 (after) against the pinned 10:00 clock.
     */
    private static final String TIME = "10:30AM to 11:30AM";
    private Context ctx;
    private SharedPreferences prefs;
    private dabase db;
    /**
     * id is the database id of the single task; its notification is posted and looked up under
     * 50000 + id.
     */
    private int routine, id;
    private int today;

    @Before
    public void setUp() {
        // AsyncTasks run inline on the calling thread, so database work started by a receiver or
        // screen has finished before the next assert.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ctx = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        db = new dabase(ctx);
        routine = (int) db.insert_routine("R");
        // current_routine points the code under test at the routine just created; first_use is set
        // alongside it.
        prefs.edit().putInt("first_use", 1).putInt("current_routine", routine).commit();
        today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        ArrayList<monthlyTask_object> l = new ArrayList<>();
        // The task sits on today's day of the month, so alarm_monthly treats it as due today.
        l.add(new monthlyTask_object("Gym", "", -1, "1:0", TIME, 1, 1, 10, 1, today, ""));
        db.insert_montlyTask(l, routine, 3);
        // get(0) is the task just inserted, because the routine is new and holds only this one.
        id = db.get_all_monthly(routine).get(0).getId();
        // the service keeps its live tasks and flags in statics, which outlive a test
        ReflectionHelpers.<List<?>>getStaticField(start_notification_monthly.class, "monthlyTaskObjectArrayList").clear();
        ReflectionHelpers.setStaticField(start_notification_monthly.class, "show_math", 0);
        ReflectionHelpers.setStaticField(start_notification_monthly.class, "stop_media", 0);
    }

    /**
     * Converts an epoch-millisecond trigger time to one Calendar field in the default zone, e.g. a
     * 10:20 trigger gives 10 for HOUR_OF_DAY and 20 for MINUTE.
     */
    private static int hm(long ms, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return c.get(field);
    }

    /**
     * Building the service through create() runs its lifecycle first. onHandleIntent is protected
     * on IntentService, so it is called through reflection with the same intent.
     */
    private static void runService(Intent intent) {
        start_notification_monthly s = Robolectric.buildIntentService(start_notification_monthly.class, intent).create().get();
        ReflectionHelpers.callInstanceMethod(s, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        WeeklyTaskTest.idle();
    }

    /**
     * getNextStartedService removes the intent it returns, so each call uses up one started
     * service and yields null once none are left.
     */
    private Intent nextService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    private Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The start alarm fires: the receiver (re)starts the service, which posts the notification. */
    private Notification fireStart(int endType, int alertSpecific) {
        // With id 4 and today the 15th, fireStart(1, 10) stores "Gym-1:0-10:0-1-3-4-4-15-10:30AM
        // to 11:30AM-10/". The receiver reads this record instead of its intent's extras.
        prefs.edit().putString("alert_all_type", "Silent")
                .putString("task_name_notification_monthly", "Gym-1:0-10:0-" + endType + "-3-" + id + "-" + id
                        + "-" + today + "-" + TIME + "-" + alertSpecific + "/").commit();
        new AlarmReciver_notification_monthly().onReceive(ctx, new Intent());
        Intent service = nextService();
        // Checks that the receiver started the monthly service before running it, so a wrong
        // component fails here and not inside runService.
        assertEquals(start_notification_monthly.class.getName(), service.getComponent().getClassName());
        runService(service);
        // Returns the notification posted for this task, or null if the service posted none.
        return shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(50000 + id);
    }

    @Test
    public void alarmWeekly_armsBeforeStartAndAfterForTodaysTask() {
        // Both alert settings must be "Specific" for alarm_monthly to arm the per-task alarms
        // asserted below.
        prefs.edit().putString("alert_all", "Specific").putString("alert_monthly", "Specific").commit();
        // The constructor itself does the scheduling; no further call is needed.
        new alarm_monthly(ctx);
        WeeklyTaskTest.idle();

        Map<String, Long> at = new HashMap<>();
        // Alarms are keyed by the receiver class their PendingIntent targets, so scheduling order
        // does not matter. A second alarm for the same receiver would overwrite an entry and fail
        // the size check of 3.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            at.put(shadowOf(a.operation).getSavedIntent().getComponent().getClassName(), a.getTriggerAtMs());
        }
        assertEquals(3, at.size());
        long before = at.get(AlarmReciver_monthly_before.class.getName());
        long start = at.get(AlarmReciver_notification_monthly.class.getName());
        long after = at.get(MyReceiver_monthly_after.class.getName());
        assertEquals(10, hm(before, Calendar.HOUR_OF_DAY));
        assertEquals(20, hm(before, Calendar.MINUTE));                 // 10 minutes before 10:30
        assertEquals(30, hm(start, Calendar.MINUTE));
        assertEquals(11, hm(after, Calendar.HOUR_OF_DAY));
        assertEquals(30, hm(after, Calendar.MINUTE));
        // The before-alarm record carries the 10:20 time twice. The after-alarm record carries the
        // 11:30 end time, the task id and today's day.
        assertEquals("Gym-10-10:20-1-10:20-3/", prefs.getString("task_name_monthly", ""));
        assertTrue(prefs.getString("task_name_after_monthly", "").startsWith("Gym-1:0-11:30-1-3-0-" + id + "-" + today + "-"));
    }

    @Test
    public void beforeAlarm_opensShowDialogWeekly_stoppedOnlyByTheRightSum() {
        // The before receiver reads this record and opens the sum screen as a new task, since it
        // has no activity to start from.
        prefs.edit().putString("task_name_monthly", "Gym-10-10:0-2-10:20-3/").commit();
        new AlarmReciver_monthly_before().onReceive(ctx, new Intent());
        Intent started = nextActivity();
        assertEquals(show_dialog_monthly.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        show_dialog_monthly a = Robolectric.buildActivity(show_dialog_monthly.class, started).setup().get();
        assertEquals("Gym", ((TextView) a.findViewById(R.id.task_name_alert)).getText().toString());
        // The sum text, e.g. "(3*4)+5", is stripped of parentheses and its operators turned to
        // spaces, giving "3 4 5", so the answer is 3*4+5 = 17.
        String[] m = ((TextView) a.findViewById(R.id.math)).getText().toString()
                .replace("(", "").replace(")", "").replace("*", " ").replace("+", " ").trim().split("\\s+");
        long answer = Long.parseLong(m[0]) * Long.parseLong(m[1]) + Long.parseLong(m[2]);

        // Typing 1, deleting it, then typing 9 leaves a wrong entry in the field, so the first
        // stop click must keep the screen open.
        a.alert_1(null);
        a.alert_back(null);
        a.alert_9(null);                                       // 9 is never the answer (>= 11)
        a.findViewById(R.id.stop_alarm).performClick();
        assertFalse(a.isFinishing());
        a.alert_back(null);
        // Each digit of the answer is sent to the matching button handler by name, e.g. 17 calls
        // alert_1 then alert_7, with a null view.
        for (char c : String.valueOf(answer).toCharArray()) {
            ReflectionHelpers.callInstanceMethod(a, "alert_" + c, ReflectionHelpers.ClassParameter.from(android.view.View.class, null));
        }
        a.findViewById(R.id.stop_alarm).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void startAlarm_postsOngoingNotificationWithStartTask() {
        // End type 1 with alert value 10 is the plain start case: an ongoing notification whose
        // last action is "Start Task".
        Notification n = fireStart(1, 10);
        assertNotNull(n);
        assertEquals("Gym", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(TIME, n.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Start Task", n.actions[n.actions.length - 1].title.toString());
        // The service adds "/" plus the notification id to notifi_avil_monthly, which the cancel
        // path later looks through.
        assertTrue(prefs.getString("notifi_avil_monthly", "").contains("/" + (50000 + id)));
    }

    @Test
    public void muteOfMathTask_opensMathScreenAsNewTask() {
        // End type 2 gives the math variant of the task, which makes the mute action open the math
        // screen.
        fireStart(2, 0);
        // Built the way the notification's mute button calls the service: task id, type 3 and the
        // button name in "from".
        Intent mute = new Intent(ctx, start_notification_monthly.class)
                .putExtra("id", id).putExtra("type", 3).putExtra("from", "mute");
        runService(mute);
        Intent math = nextActivity();
        assertEquals(show_dialog_notif_math.class.getName(), math.getComponent().getClassName());
        assertTrue((math.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(3, math.getIntExtra("type", 0));
    }

    @Test
    public void afterAlarm_yesWritesStatisticAndCancelsThisTasksNotification() {
        assertNotNull(fireStart(1, 10));
        String created = new SimpleDateFormat("dd*MM*yyyy", Locale.US).format(Calendar.getInstance().getTime());
        // The record's range (07:00PM to 08:00PM) differs from the task's own TIME, so the label
        // asserted below comes from the record. The creation date is appended in dd*MM*yyyy form.
        prefs.edit().putString("task_name_after_monthly", "Gym-1:0-10:0-1-3-0-" + id + "-" + today + "-07:00PM to 08:00PM-" + created + "/").commit();

        new MyReceiver_monthly_after().onReceive(ctx, new Intent());
        Intent started = nextActivity();
        assertEquals(alert_after_monthly.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity a = Robolectric.buildActivity(alert_after_monthly.class, started).setup().get();
        assertEquals("Gym", ((TextView) a.findViewById(R.id.fullscreen_content)).getText().toString());
        assertEquals("07:00 PM", ((TextView) a.findViewById(R.id.Time_from_alert_after)).getText().toString());

        a.findViewById(R.id.yes_alert_after).performClick();
        WeeklyTaskTest.idle();
        assertTrue(a.isFinishing());
        // Statistics are keyed by dd/MM/yyyy, a different pattern from the one used in the record.
        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        ArrayList<statistic_object> st = db.get_all_statistic(date, 3, routine);
        assertEquals(1, st.size());
        assertEquals(id, st.get(0).getId_task());
        assertEquals(new SimpleDateFormat("dd", Locale.US).format(Calendar.getInstance().getTime()), st.get(0).getDay_done());

        // Answering yes also starts the service with id_t and type_t. Running that intent removes
        // this task's notification and its entry in notifi_avil_monthly.
        Intent cancel = nextService();
        assertEquals(id, cancel.getIntExtra("id_t", -1));
        assertEquals(3, cancel.getIntExtra("type_t", -1));
        runService(cancel);
        assertNull(shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(50000 + id));
        assertFalse(prefs.getString("notifi_avil_monthly", "").contains(String.valueOf(50000 + id)));
    }

    @Test
    public void afterAlarmOfATaskEndingAt12PM_isArmedAtNoon() {
        // Removes the default Gym task so that only the noon task is scheduled.
        db.delete_monthlyTask(routine, id, 3);
        ArrayList<monthlyTask_object> l = new ArrayList<>();
        // The 12:15PM to 12:45PM range tests the 12 PM hour: the after alarm must land at 12:45 in
        // 24-hour time, not at 0:45.
        l.add(new monthlyTask_object("Lunch", "", -1, "0:30", "12:15PM to 12:45PM", 0, 1, 0, 1, today, ""));
        db.insert_montlyTask(l, routine, 3);
        prefs.edit().putString("alert_all", "Specific").putString("alert_monthly", "Specific").commit();
        new alarm_monthly(ctx);
        WeeklyTaskTest.idle();

        List<ShadowAlarmManager.ScheduledAlarm> armed = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Only the after alarm is expected for this task, so one alarm is scheduled and not three.
        assertEquals(1, armed.size());
        assertEquals(MyReceiver_monthly_after.class.getName(), shadowOf(armed.get(0).operation).getSavedIntent().getComponent().getClassName());
        assertEquals(12, hm(armed.get(0).getTriggerAtMs(), Calendar.HOUR_OF_DAY));
        assertEquals(45, hm(armed.get(0).getTriggerAtMs(), Calendar.MINUTE));
    }

    @Test
    public void afterScreenEdit_closesOnceSavedAndStaysClosed_andALaterEditWaitsForItsOwnSave() throws Exception {
        String created = new SimpleDateFormat("dd*MM*yyyy", Locale.US).format(Calendar.getInstance().getTime());
        prefs.edit().putString("task_name_after_monthly", "Gym-1:0-10:0-1-3-0-" + id + "-" + today + "-" + TIME + "-" + created + "/").commit();
        ActivityController<alert_after_monthly> first = Robolectric.buildActivity(alert_after_monthly.class).setup();
        first.get().findViewById(R.id.edit_alert_after).performClick();
        // Calls the static method the edit dialog's OK uses, with the range packed without spaces
        // and a 0:30 period, marking the edit as saved.
        alert_after_monthly.get_time("10:30AMto11:00AM", "0:30", first.get());  // as the edit dialog's OK does
        Thread.sleep(700);  // the Edit poll runs every 500 ms
        assertTrue(first.get().isFinishing());
        // Once paused, the saved screen must not relaunch itself, so no activity is queued after
        // 300 ms.
        first.pause();
        Thread.sleep(300);  // while paused, every 100 ms the screen brings itself back unless released
        assertNull(nextActivity());

        // A new screen whose edit is opened but never saved must stay open after the 500 ms poll
        // has had time to run.
        Activity later = Robolectric.buildActivity(alert_after_monthly.class).setup().get();
        later.findViewById(R.id.edit_alert_after).performClick();
        Thread.sleep(700);
        assertFalse(later.isFinishing());
    }

    /**
     * Builds the intent a notification button sends, naming the button in "from".
     */
    private Intent button(String from) {
        return new Intent(ctx, start_notification_monthly.class).putExtra("id", id).putExtra("type", 3).putExtra("from", from);
    }

    @Test
    public void startedTask_soundsAtItsPlannedPeriod_andOnceStoppedItsTicksEnd() throws Exception {
        fireStart(1, 10);
        // The service's static list of live tasks; after fireStart, element 0 is the Gym task it
        // loaded.
        List<monthlyTask_object> live = ReflectionHelpers.getStaticField(start_notification_monthly.class, "monthlyTaskObjectArrayList");
        monthlyTask_object gym = live.get(0);
        live.add(new monthlyTask_object(id + 1, "Other", "", TIME, 0, 1, ""));   // keeps the timer alive
        runService(button("startTask"));
        Thread.sleep(200);
        gym.setPeriod("1:0:0");   // the elapsed counter reaches the planned 1:0
        Thread.sleep(1300);
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // DEFAULT_SOUND on the reposted notification shows the service sounded once the elapsed
        // time reached the planned period.
        assertTrue((shadowOf(nm).getNotification(50000 + id).defaults & Notification.DEFAULT_SOUND) != 0);

        runService(button("stopTask"));
        // After stopTask, a fresh start must again show "Start Task" after more than a tick's
        // wait. A stale tick would replace that action.
        fireStart(1, 10);   // the task's next alarm
        Thread.sleep(1200);
        Notification n = shadowOf(nm).getNotification(50000 + id);
        assertEquals("Start Task", n.actions[n.actions.length - 1].title.toString());
        // The static timer is cancelled and cleared so its thread cannot run into later tests.
        ReflectionHelpers.<Timer>getStaticField(start_notification_monthly.class, "timer").cancel();
        ReflectionHelpers.setStaticField(start_notification_monthly.class, "timer", null);
    }

    @Test
    public void alarmScreens_endTheirRelaunchPollWhenDestroyed() {
        String created = new SimpleDateFormat("dd*MM*yyyy", Locale.US).format(Calendar.getInstance().getTime());
        prefs.edit().putString("task_name_after_monthly", "Gym-1:0-10:0-1-3-0-" + id + "-" + today + "-" + TIME + "-" + created + "/")
                .putString("task_name_monthly", "Gym-10-10:0-1-10:20-3/").commit();
        // Each screen is driven through destroy(), which should cancel the timers it started.
        ActivityController<alert_after_monthly> after = Robolectric.buildActivity(alert_after_monthly.class).setup().pause().stop().destroy();
        ActivityController<show_dialog_monthly> before = Robolectric.buildActivity(show_dialog_monthly.class).setup().pause().stop().destroy();
        // java.util.Timer.schedule throws IllegalStateException once the timer has been cancelled,
        // so each assert proves that the timer was cancelled.
        for (Timer t : new Timer[]{ReflectionHelpers.getField(after.get(), "timer2"), ReflectionHelpers.getField(after.get(), "timer"),
                ReflectionHelpers.getField(before.get(), "timer")}) {
            assertThrows(IllegalStateException.class, () -> t.schedule(new TimerTask() { public void run() { } }, 1000));
        }
    }
}

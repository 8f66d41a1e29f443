/*
 * Tests the daily alarms of one routine with the clock pinned at 10:00 local. setUp creates a
 * fresh routine, selects it, records today's date and the current "H:M", and clears three static
 * fields of start_notification_daily, because the service keeps state between tests. Tests either
 * arm alarms through alarm_daily and read them from the AlarmManager shadow, or they write the
 * dash-separated records that the receivers read from preferences. In the second case they call
 * the receiver's onReceive and follow the activity or service it starts. The IntentService's
 * onHandleIntent is run on the test thread by reflection. Where a stopwatch thread reposts a
 * notification, tests poll it with short sleeps.
 */
package raltanor.momen.managetasks.dailyTask;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import raltanor.momen.managetasks.LocalClock;
import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dailyTask.alarm.AlarmReciver_daily_before;
import raltanor.momen.managetasks.dailyTask.alarm.AlarmReciver_notification_daily;
import raltanor.momen.managetasks.dailyTask.alarm.MyReceiver_daily_after;
import raltanor.momen.managetasks.dailyTask.alarm.alarm_daily;
import raltanor.momen.managetasks.dailyTask.alarm.alert_after_daily;
import raltanor.momen.managetasks.dailyTask.alarm.show_dialog_daily;
import raltanor.momen.managetasks.dailyTask.alarm.start_notification_daily;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.show_dialog_notif_math;
import raltanor.momen.managetasks.statistic.statistic_object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Daily alarms (L, type 1): arming, and what each receiver's screen or notification does. */
@RunWith(RobolectricTestRunner.class)
public class DailyAlarmTest {
    @Rule
    public final LocalClock clock = new LocalClock(10);

    /**
     * The planned range used as the notification text, as time_should and as the edit screen's
     * from and to times.
     */
    private static final String TIME = "09:00AM to 10:00AM";
    private Application app;
    private dabase db;
    private SharedPreferences prefs;
    private int routine;
    private String todayDate, now;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        db = new dabase(app);
        db.insert_routine("R");
        // The id is looked up by name after the insert.
        routine = db.get_routine_id("R");
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Silent by default; tests that need vibration switch the type before posting.
        prefs.edit().putInt("current_routine", routine).putString("alert_all_type", "Silent").commit();
        // the receivers match the record's "H:M" with the current minute, which the clock starts at 10:00
        Calendar c = Calendar.getInstance();
        todayDate = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime());
        // No zero padding: 10:00 gives "10:0" and 10:05 gives "10:5", so every record built from
        // it uses the same form.
        now = c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);  // the records' "H:M"
        // the service keeps its tasks and flags in static fields: start each test from a fresh service
        ((ArrayList<?>) ReflectionHelpers.getStaticField(start_notification_daily.class, "dailyTaskObjectArrayList")).clear();
        // Each test must start with show_math and stop_media at 0 and with the task list empty.
        ReflectionHelpers.setStaticField(start_notification_daily.class, "show_math", 0);
        ReflectionHelpers.setStaticField(start_notification_daily.class, "stop_media", 0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Trigger times are truncated to the minute, so an alarm armed at any second inside the
     * expected minute still matches.
     */
    private static long minute(long ms) {  // the start of the local minute that ms falls in
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String hm12(Calendar c) {  // "03:05PM", as newDaily stores a time
        return new SimpleDateFormat("hh:mma", Locale.US).format(c.getTime());
    }

    private int addTask(String name, String time, int before, int after, int specific, int endType) {
        // Returns the id of the first task that get_daily_task lists. That is the new task only
        // while it is the routine's only task.
        db.insert_dailyTask(new daily_object(name, "", -1, "1:0", time, 0, before, after, specific, endType, ""), routine, 1);
        return db.get_daily_task(routine).get(0).getId();
    }

    /** Runs the IntentService's work on this thread, as its worker thread would. */
    private static void handle(Intent intent) {
        // create() runs the service's onCreate. onHandleIntent is then called directly, because
        // the IntentService's worker thread is not run here.
        Service s = Robolectric.buildService(start_notification_daily.class, intent).create().get();
        ReflectionHelpers.callInstanceMethod(s, "onHandleIntent", ClassParameter.from(Intent.class, intent));
    }

    private Notification notification(int id) {
        // Returns null when no notification with that id is posted, or after it was cancelled.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static String actions(Notification n) {
        StringBuilder b = new StringBuilder();
        // Each action's title followed by ";", e.g. "Mute;Start Task;". With no actions it returns
        // an empty string.
        if (n.actions != null) for (Notification.Action a : n.actions) b.append(a.title).append(';');
        return b.toString();
    }

    /** Posts the start notification of the task as AlarmReciver_notification_daily would. */
    private void postStartNotification(String name, int id, int endType) {
        prefs.edit().putString("task_name_notification_daily",
                name + "-1:0-" + now + "-" + endType + "-1-" + id + "-" + id + "--" + TIME + "-0/").commit();
        // The receiver reads everything from preferences, so an empty Intent is enough; the
        // service it starts is checked and then run.
        new AlarmReciver_notification_daily().onReceive(app, new Intent());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(start_notification_daily.class.getName(), service.getComponent().getClassName());
        handle(service);
    }

    private static Button key(View v, String text) {
        // Depth-first search that returns the first Button with that label, or null. Callers click
        // the result, so the key must exist or the click throws NullPointerException.
        if (v instanceof Button && ((Button) v).getText().toString().equals(text)) return (Button) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = key(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        return null;
    }

    @Test
    public void alarmDaily_armsTheNearestBeforeStartAndAfter_onlyWhenSpecific() {
        // start in 2 minutes (before-alert 1 minute earlier), end in 3 minutes: all today
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MINUTE, 2);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MINUTE, 1);
        // At 10:00 this is "10:02AM to 10:03AM". Seconds are lost in the stored text.
        int id = addTask("Run", hm12(start) + " to " + hm12(end), 1, 1, 1, 1);
        ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        prefs.edit().putString("alert_all", "Specific").putString("alert_daily", "None").commit();
        new alarm_daily(app);
        idle();
        // With alert_daily at "None", nothing is armed even though alert_all is "Specific".
        assertTrue(am.getScheduledAlarms().isEmpty());

        prefs.edit().putString("alert_daily", "Specific").commit();
        new alarm_daily(app);
        idle();
        Map<String, Long> armed = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm a : am.getScheduledAlarms())
            armed.put(shadowOf(a.operation).getSavedIntent().getComponent().getClassName(), a.getTriggerAtMs());
        assertEquals(3, armed.size());
        // Truncated because hm12 keeps only hours and minutes.
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        long startMs = start.getTimeInMillis();
        // The before alarm is one minute ahead of the start (10:01), and the after alarm is at the
        // end minute, one minute after the start.
        assertEquals(startMs - 60000, minute(armed.get(AlarmReciver_daily_before.class.getName())));
        assertEquals(startMs, minute(armed.get(AlarmReciver_notification_daily.class.getName())));
        assertEquals(startMs + 60000, minute(armed.get(MyReceiver_daily_after.class.getName())));
        assertTrue(prefs.getString("task_name_daily", "").startsWith("Run-1-"));
        // Each receiver gets its own record, and both the start and after records carry the task
        // id.
        assertTrue(prefs.getString("task_name_notification_daily", "").contains("-1-" + id + "-" + id + "--"));
        assertTrue(prefs.getString("task_name_after_daily", "").contains("-1-0-" + id + "--"));
    }

    @Test
    public void beforeReceiver_opensShowDialogDaily_whichStopsAMathTaskOnlyOnTheRightAnswer() {
        // a record for another minute closes the screen at once
        prefs.edit().putString("task_name_daily", "Read-10-99:99-2-99:99-1-daily/").commit();
        // The minute "99:99" never equals the current "H:M", so the screen finishes as soon as it
        // is created.
        assertTrue(Robolectric.buildActivity(show_dialog_daily.class).setup().get().isFinishing());

        prefs.edit().putString("task_name_daily", "Read-10-" + now + "-2-" + now + "-1-daily/").commit();
        // With a record for the current minute, the before receiver starts show_dialog_daily in a
        // new task.
        new AlarmReciver_daily_before().onReceive(app, new Intent());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(show_dialog_daily.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        show_dialog_daily screen = Robolectric.buildActivity(show_dialog_daily.class, started).setup().get();
        assertFalse(screen.isFinishing());
        assertEquals("Read", ((TextView) screen.findViewById(R.id.task_name_alert)).getText().toString());
        // The record's second field, 10, is shown followed by the minute string.
        assertEquals("10 " + app.getString(R.string.minute), ((TextView) screen.findViewById(R.id.task_after_alert)).getText().toString());
        View keypad = screen.findViewById(R.id.linear_meth);
        assertEquals(View.VISIBLE, keypad.getVisibility());

        // "( a * b ) +c"
        String[] m = ((TextView) screen.findViewById(R.id.math)).getText().toString().replaceAll("[()*+]", " ").trim().split("\\s+");
        long answer = Long.parseLong(m[0]) * Long.parseLong(m[1]) + Long.parseLong(m[2]);
        // A wrong answer is typed key by key, and stop must leave the screen open.
        for (char d : String.valueOf(answer + 1).toCharArray()) key(keypad, "" + d).performClick();
        screen.findViewById(R.id.stop_alarm).performClick();
        assertFalse(screen.isFinishing());
        // The loop variable only counts: one press of the back key for each wrong digit typed.
        for (char d : String.valueOf(answer + 1).toCharArray()) key(keypad, app.getString(R.string.daily_alert_back)).performClick();
        for (char d : String.valueOf(answer).toCharArray()) key(keypad, "" + d).performClick();
        assertEquals(String.valueOf(answer), ((TextView) screen.findViewById(R.id.result)).getText().toString());
        screen.findViewById(R.id.stop_alarm).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void startReceiver_postsTheOngoingNotificationWithMuteAndStartTask() {
        prefs.edit().putString("alert_all_type", "Vibration").commit();
        // The record's end type is 1 here, which gives the Mute and Start Task actions.
        int id = addTask("Run", TIME, 1, 1, 0, 1);
        postStartNotification("Run", id, 1);
        Notification n = notification(id);
        assertNotNull(n);
        assertEquals("Run", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(TIME, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Ongoing, so the user cannot swipe it away while the task is pending.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Mute;Start Task;", actions(n));
        // Posting adds "/" plus the id to notifi_avil_daily; stopping or cancelling removes it.
        assertTrue(prefs.getString("notifi_avil_daily", "").contains("/" + id));
    }

    @Test
    public void muteOfAMathTask_opensTheMathDialogInANewTask() {
        // End type 2; with it, Mute must start show_dialog_notif_math.
        int id = addTask("Math task", TIME, 1, 0, 0, 2);
        postStartNotification("Math task", id, 2);
        // The extras copy what the notification's Mute action sends: the task id, type 1 and from
        // "mute".
        handle(new Intent(app, start_notification_daily.class).putExtra("id", id).putExtra("type", 1).putExtra("from", "mute"));
        Intent math = shadowOf(app).getNextStartedActivity();
        assertEquals(show_dialog_notif_math.class.getName(), math.getComponent().getClassName());
        // Type 1 is passed on to the math screen, the same value ShowDialogNotifMathTest uses.
        assertEquals(1, math.getIntExtra("type", 0));
        assertTrue((math.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void startTaskThenStopTask_writesTheStatisticAndRemovesTheNotification() throws Exception {
        int id = addTask("Run", TIME, 1, 1, 0, 1);
        postStartNotification("Run", id, 1);
        handle(new Intent(app, start_notification_daily.class).putExtra("id", id).putExtra("type", 1).putExtra("from", "startTask"));
        // the stopwatch reposts the notification every second, now with "Stop Task"
        for (int i = 0; i < 60 && !actions(notification(id)).contains("Stop Task"); i++) Thread.sleep(50);
        assertEquals("Stop Task;", actions(notification(id)));

        handle(new Intent(app, start_notification_daily.class).putExtra("id", id).putExtra("type", 1).putExtra("from", "stopTask"));
        // stopTask cancels the notification and removes the id from notifi_avil_daily.
        assertNull(notification(id));
        assertFalse(prefs.getString("notifi_avil_daily", "").contains("" + id));
        statistic_object s = db.get_daily_task(routine).get(0).getStatistic_object();
        assertEquals("Run", s.getName());
        assertEquals("1:0", s.getPeriod_should());
        // Only seconds have passed, so hours and minutes are 0.
        assertTrue(s.getPeriod_done(), s.getPeriod_done().matches("0:0:\\d+"));  // the stopwatch's H:M:S
        assertEquals(TIME, s.getTime_should());
        // The time actually used is stored as a padded 12-hour range, "hh:mmAM to hh:mmPM".
        assertTrue(s.getTime_done(), s.getTime_done().matches("\\d\\d:\\d\\d[AP]M to \\d\\d:\\d\\d[AP]M"));
        assertEquals(todayDate, s.getDate());
    }

    @Test
    public void afterReceiver_opensAlertAfterDaily_whoseYesWritesTheStatisticAndCancelsTheNotification() {
        int id = addTask("Run", TIME, 1, 1, 0, 1);
        postStartNotification("Run", id, 1);
        assertNotNull(notification(id));

        prefs.edit().putString("task_name_after_daily",
                "Run-1:0-" + now + "-1-1-0-" + id + "--" + TIME + "-" + todayDate.replace("/", "*") + "/").commit();
        new MyReceiver_daily_after().onReceive(app, new Intent());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(alert_after_daily.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        alert_after_daily screen = Robolectric.buildActivity(alert_after_daily.class, started).setup().get();
        assertFalse(screen.isFinishing());
        assertEquals("Run", ((TextView) screen.findViewById(R.id.fullscreen_content)).getText().toString());
        assertEquals("09:00 AM", ((TextView) screen.findViewById(R.id.Time_from_alert_after)).getText().toString());
        // TIME is split into its from and to parts, with a space added before AM and PM.
        assertEquals("10:00 AM", ((TextView) screen.findViewById(R.id.Time_to_alert_after)).getText().toString());

        screen.findViewById(R.id.yes_alert_after).performClick();
        idle();
        assertTrue(screen.isFinishing());
        statistic_object s = db.get_daily_task(routine).get(0).getStatistic_object();
        assertEquals("Run", s.getName());
        assertEquals(1, s.getType());
        // Yes records the planned range as the time done, with type 1.
        assertEquals(TIME, s.getTime_done());

        Intent cancel = shadowOf(app).getNextStartedService();
        while (!cancel.hasExtra("cancle")) cancel = shadowOf(app).getNextStartedService();
        assertEquals(1, cancel.getIntExtra("type_t", -1));
        assertEquals(id, cancel.getIntExtra("id_t", -1));  // an int: the monthly original sends a String
        // Running the cancel intent removes both the notification and its id entry.
        handle(cancel);
        assertNull(notification(id));
        assertFalse(prefs.getString("notifi_avil_daily", "").contains("" + id));
    }

    @Test
    public void afterScreenEdit_recordsTheTimeActuallyUsed() {
        int id = addTask("Run", "07:00PM to 08:00PM", 1, 1, 0, 1);
        prefs.edit().putString("task_name_after_daily",
                "Run-1:0-" + now + "-1-1-0-" + id + "--07:00PM to 08:00PM-" + todayDate.replace("/", "*") + "/").commit();
        // Built with no intent; the screen reads the record from preferences.
        alert_after_daily screen = Robolectric.buildActivity(alert_after_daily.class).setup().get();
        assertEquals("07:00 PM", ((TextView) screen.findViewById(R.id.Time_from_alert_after)).getText().toString());

        screen.findViewById(R.id.edit_alert_after).performClick();
        idle();
        DialogFragment d = (DialogFragment) screen.getFragmentManager().findFragmentByTag("dialog");
        View v = d.getDialog().getWindow().getDecorView();
        // Each row holds a field's view id, an hour and a minute on the 24-hour clock: 14:30 for
        // from and 15:05 for to.
        for (int[] t : new int[][]{{R.id.time_from_tf, 14, 30}, {R.id.time_to_tf, 15, 5}}) {
            v.findViewById(t[0]).performClick();
            idle();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(t[1], t[2]);
            // The positive button writes the picked time back into the edit dialog.
            picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        v.findViewById(R.id.dialog_time_ok).performClick();
        idle();
        statistic_object s = db.get_daily_task(routine).get(0).getStatistic_object();
        assertEquals("Run", s.getName());
        // The edited range is stored without spaces around "to". 15:05 − 14:30 = 35 minutes,
        // stored as "0:35". The planned range is kept unchanged.
        assertEquals("02:30PMto03:05PM", s.getTime_done());
        assertEquals("0:35", s.getPeriod_done());
        assertEquals("07:00PM to 08:00PM", s.getTime_should());
    }

    /** Rebuilds the daily alarms and gives each armed receiver's time of day as "H:M". */
    private Map<String, String> arm() {
        // Both preferences must be "Specific" for anything to be armed.
        prefs.edit().putString("alert_all", "Specific").putString("alert_daily", "Specific").commit();
        new alarm_daily(app);
        idle();
        Map<String, String> armed = new HashMap<>();
        Calendar c = Calendar.getInstance();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            c.setTimeInMillis(a.getTriggerAtMs());
            // Local hour and minute without padding, e.g. "11:58".
            armed.put(shadowOf(a.operation).getSavedIntent().getComponent().getClassName(), c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE));
        }
        return armed;
    }

    @Test
    public void beforeAlarmOfATaskStartingJustAfterNoon_ringsBeforeNoon() {
        addTask("Lunch", "12:03PM to 12:30PM", 1, 0, 5, 1);
        // Five minutes before 12:03 PM (12:03 on the 24-hour clock) is 11:58, so the alarm crosses
        // from PM into AM.
        assertEquals("11:58", arm().get(AlarmReciver_daily_before.class.getName()));
    }

    @Test
    public void afterAlarmOfATaskEndingAt12PM_isArmedAtNoon() {
        addTask("Lunch", "12:10PM to 12:40PM", 0, 1, 0, 1);
        // 12:40 PM must become 12:40 on the 24-hour clock, not 00:40.
        assertEquals("12:40", arm().get(MyReceiver_daily_after.class.getName()));
    }

    @Test
    public void aTaskDoneToday_doesNotKeepTheNextTaskFromItsStartAlarm() {
        int early = addTask("Early", "10:05AM to 10:10AM", 1, 0, 0, 1);
        // Early is still ahead of 10:00 but has a statistic for today, so it counts as done and
        // must be skipped in favour of Next.
        db.insert_daily_statistic(new statistic_object(early, "Early", "0:5", "0:5", "10:05AM to 10:10AM", "10:00AM to 10:05AM", todayDate, 1, routine), routine);
        addTask("Next", "10:15AM to 10:20AM", 1, 0, 0, 1);
        assertEquals("10:15", arm().get(AlarmReciver_notification_daily.class.getName()));
        assertTrue(prefs.getString("task_name_notification_daily", "").startsWith("Next-"));
    }

    @Test
    public void eachNewRingOfAMathTask_opensTheMathDialogOnMuteAgain() {
        prefs.edit().putString("alert_all_type", "Vibration").commit();
        int id = addTask("Math task", TIME, 1, 0, 0, 2);
        for (int ring = 0; ring < 2; ring++) {
            postStartNotification("Math task", id, 2);
            handle(new Intent(app, start_notification_daily.class).putExtra("id", id).putExtra("type", 1).putExtra("from", "mute"));
            // getNextStartedActivity consumes the intent, so each ring must start its own
            // activity.
            assertNotNull("ring " + ring, shadowOf(app).getNextStartedActivity());
            // stop() resets the shared state the way a right answer does, so the second ring
            // starts from the same state as the first.
            start_notification_daily.stop();  // the right answer on the math screen
        }
    }
    /** A started task's count sounds the completion once it reaches the task's planned period. */
    @Test
    public void aStartedTaskReachingItsPeriod_soundsTheCompletion() throws Exception {
        int id = addTask("Run", TIME, 1, 1, 0, 1);  // planned period 1:0
        postStartNotification("Run", id, 1);
        handle(new Intent(app, start_notification_daily.class).putExtra("id", id).putExtra("type", 1).putExtra("from", "startTask"));
        ArrayList<daily_object> running = ReflectionHelpers.getStaticField(start_notification_daily.class, "dailyTaskObjectArrayList");
        // Waits up to 3 s. Every 10th pass, about 500 ms apart, the running task's period is set
        // to "1:0:0", which matches the planned 1:0; the write is made while holding the list's
        // lock.
        for (int i = 0; i < 60 && (notification(id).defaults & Notification.DEFAULT_SOUND) == 0; i++) {
            if (i % 10 == 0) synchronized (running) { running.get(0).setPeriod("1:0:0"); }  // an hour has passed
            Thread.sleep(50);
        }
        assertTrue((notification(id).defaults & Notification.DEFAULT_SOUND) != 0);
        // Stopping the task ends its stopwatch before the next test runs.
        handle(new Intent(app, start_notification_daily.class).putExtra("id", id).putExtra("type", 1).putExtra("from", "stopTask"));
    }

    /** Stopping one of two started tasks ends its count, so its next ring starts afresh. */
    @Test
    public void aStoppedTask_isNotCountedAgainWhenItRingsAgain() throws Exception {
        addTask("Other", TIME, 1, 1, 0, 1);
        int other = db.get_daily_task(routine).get(0).getId();
        db.insert_dailyTask(new daily_object("Run", "", -1, "1:0", TIME, 0, 1, 1, 0, 1, ""), routine, 1);
        // Assumes ids are given out one after another; addTask returned Other's id because Other
        // is listed first.
        int id = other + 1;
        postStartNotification("Other", other, 1);
        postStartNotification("Run", id, 1);
        Intent start = new Intent(app, start_notification_daily.class).putExtra("id", id).putExtra("type", 1);
        handle(new Intent(start).putExtra("from", "startTask"));
        for (int i = 0; i < 60 && !actions(notification(id)).contains("Stop Task"); i++) Thread.sleep(50);
        handle(new Intent(start).putExtra("from", "stopTask"));
        // Waits 1.1 s so that the stopped count's next tick, if it still ran, would come before
        // the second ring.
        Thread.sleep(1100);  // the next ring comes later than the stopped count's next tick
        postStartNotification("Run", id, 1);
        // Longer than one tick, so a count still running would have reposted with Stop Task.
        Thread.sleep(1500);
        assertEquals("Start Task;", actions(notification(id)));
    }

    /** The alarm screens' relaunch timers, started at each pause, end with the screen. */
    @Test
    public void alarmScreens_endTheirTimersWhenTheyClose() {
        // Both records hold the current minute, so neither screen finishes during setup.
        prefs.edit().putString("task_name_daily", "Read-10-" + now + "-1-" + now + "-1-daily/")
                .putString("task_name_after_daily", "Run-1:0-" + now + "-1-1-0-1--" + TIME + "-" + todayDate.replace("/", "*") + "/").commit();
        for (Class<? extends android.app.Activity> screen : new Class[]{show_dialog_daily.class, alert_after_daily.class}) {
            // Takes each screen through pause, where its timer starts, and on to destroy.
            android.app.Activity a = Robolectric.buildActivity(screen).setup().pause().stop().destroy().get();
            java.util.Timer t = ReflectionHelpers.getField(a, screen == show_dialog_daily.class ? "timer" : "timer2");
            try {
                // Timer.schedule throws IllegalStateException once cancel() has been called, so a
                // successful schedule means the timer is still alive.
                t.schedule(new java.util.TimerTask() { public void run() { } }, 1000);
                throw new AssertionError(screen.getSimpleName() + " timer still running");
            } catch (IllegalStateException cancelled) {
                // expected: "Timer already cancelled."
            }
        }
    }
}

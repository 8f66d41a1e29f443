/*
 * Exercises MainActivity, the home screen, under Robolectric. The tests cover which of today's
 * tasks it lists and in what order, where its buttons, drawer items and options menu lead, the
 * exit dialog, and the done dialog that writes a statistic row and the undo that removes it. setUp
 * runs background tasks inline and makes a fresh routine current. open builds a new activity each
 * time, so tests insert their data first and open the screen afterwards. Both the done dialog and
 * the exit dialog are found under the tag "done", and results are checked in views, started
 * intents and services, and dabase rows.
 */
package raltanor.momen.managetasks.main;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import raltanor.momen.managetasks.LocalClock;
import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dailyTask.DailyTask;
import raltanor.momen.managetasks.dailyTask.daily_object;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.list.list;
import raltanor.momen.managetasks.monthlyTask.MonthlyTask;
import raltanor.momen.managetasks.note.Note;
import raltanor.momen.managetasks.routine.RoutineActivity;
import raltanor.momen.managetasks.setting.SettingsActivity;
import raltanor.momen.managetasks.statistic.statistic;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.weeklyTask.WeeklyTask;
import raltanor.momen.managetasks.yearlyTask.YearlyTask;
import raltanor.momen.managetasks.yearlyTask.alarm.start_notification_yearly;
import raltanor.momen.managetasks.yearlyTask.yearlyTask_object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Rule
    public final LocalClock clock = new LocalClock(10);

    private Context ctx;
    private dabase db;
    private int routine;

    @Before
    public void setUp() {
        // Background tasks run inline, so loads finish within open and within clicks; two tests
        // swap this out.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ctx = RuntimeEnvironment.getApplication();
        db = new dabase(ctx);
        routine = (int) db.insert_routine("R");
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putInt("first_use", 1).putInt("current_routine", routine).commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Makes a new instance on each call; a screen opened before an insert does not show the new
     * task.
     */
    private static MainActivity open() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    private void addDaily(String name, String time) {
        // Uses list 0, a duration of one hour and the given time text; the final 1 is the daily
        // kind, which later appears as statistic type 1.
        db.insert_dailyTask(new daily_object(name, "", 0, "1:0", time, 0, 0, 0, 0, 1, ""), routine, 1);
    }

    private static View doneButton(MainActivity a, int position) {
        // getChildAt takes the child index among laid-out rows, which equals the adapter position
        // only while the list starts at its first row.
        RecyclerView list = a.findViewById(R.id.recycleview);
        return list.getChildAt(position).findViewById(R.id.but_doneMain);
    }

    private static DialogFrag_done doneDialog(MainActivity a) {
        // The done dialog shares its tag with the exit dialog, so this cast holds only while a
        // done dialog is the one showing.
        return (DialogFrag_done) a.getFragmentManager().findFragmentByTag("done");
    }

    @Test
    public void homeListsTodaysTasksOrSaysThereIsNone() {
        MainActivity a = open();
        // With no task, the empty text shows and both the list and its progress bar are hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.text_no_task).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.recycleview).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.prog_bar_main).getVisibility());
        // the first full start installs the daily re-arm once
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(ctx).getInt("start0", 0));

        addDaily("Read", "");
        // Reopened so that the new instance loads the task just inserted.
        a = open();
        RecyclerView list = a.findViewById(R.id.recycleview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.text_no_task).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Read", ((TextView) list.getChildAt(0).findViewById(R.id.taskname_main)).getText().toString());
    }

    @Test
    public void homeListsTimedTasksInClockOrder() {
        // Inserted out of clock order; each time uses the stored "hh:mmAM tohh:mmAM" form.
        addDaily("Half past nine", "09:30AM to10:00AM");
        addDaily("Five past nine", "09:05AM to09:20AM");
        addDaily("Half past noon", "12:30PM to01:00PM");
        addDaily("Half past midnight", "12:30AM to01:00AM");
        RecyclerView list = open().findViewById(R.id.recycleview);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is bound into a fresh holder instead of reading laid-out children, so
            // every row is read whatever the screen height.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            names.add(((TextView) row.itemView.findViewById(R.id.taskname_main)).getText().toString());
        }
        // 12:30AM counts as 00:30 and comes first, while 12:30PM counts as 12:30 and comes after
        // 09:30; a plain text sort would put both twelves last.
        assertEquals("[Half past midnight, Five past nine, Half past nine, Half past noon]", names.toString());
    }

    @Test
    public void buttonsDrawerAndMenuOpenTheirScreens() {
        MainActivity a = open();
        int[] buttons = {R.id.daily_but, R.id.weekly_but, R.id.monthly_but, R.id.yearly_but, R.id.note_but};
        Class<?>[] targets = {DailyTask.class, WeeklyTask.class, MonthlyTask.class, YearlyTask.class, Note.class};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            // Each home button starts its screen with FLAG_ACTIVITY_CLEAR_TASK, and the flag is
            // checked on every started intent.
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(targets[i].getName(), next.getComponent().getClassName());
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        }
        // Leaving by a button also finishes the home screen.
        assertTrue(a.isFinishing());

        NavigationView nav = a.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_daily, R.id.nav_weekly, R.id.nav_monthly, R.id.nav_yearly, R.id.nav_note, R.id.nav_list, R.id.nav_statistic};
        Class<?>[] screens = {DailyTask.class, WeeklyTask.class, MonthlyTask.class, YearlyTask.class, Note.class, list.class, statistic.class};
        for (int i = 0; i < items.length; i++) {
            // The drawer handler is called directly with each item, and each item starts the
            // matching screen.
            a.onNavigationItemSelected(nav.getMenu().findItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }

        shadowOf(a).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(a).clickMenuItem(R.id.action_routine);
        assertEquals(RoutineActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksAndOkClosesTheApp() {
        MainActivity a = open();
        a.onBackPressed();
        idle();
        DialogFrag_exit exit = (DialogFrag_exit) a.getFragmentManager().findFragmentByTag("done");
        // Back shows a dialog that cannot be cancelled away, so only its own buttons close it.
        assertFalse(exit.isCancelable());
        exit.getView().findViewById(R.id.ok_exit).performClick();
        idle();
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        // OK finishes this instance and starts the home screen again with EXIT set to true; an
        // instance built from that intent finishes during its own creation.
        assertTrue(next.getBooleanExtra("EXIT", false));

        MainActivity reopened = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(reopened.isFinishing());
    }

    @Test
    public void rotatingWithTheExitDialogOpenKeepsTheScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        a.onBackPressed();
        idle();
        // After the switch to landscape through configurationChange the same instance remains, so
        // the activity handles the change itself and the exit dialog stays.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertSame(a, controller.get());
        assertNotNull(a.getFragmentManager().findFragmentByTag("done"));
    }

    @Test
    public void doneFromHomeWritesTheStatisticAndUndoRemovesIt() {
        addDaily("Read", "");
        MainActivity a = open();

        doneButton(a, 0).performClick();
        idle();
        // an untimed task gets mode 2: no "are you sure" part
        View dialog = doneDialog(a).getView();
        assertEquals(View.GONE, dialog.findViewById(R.id.linear_sure).getVisibility());
        // Confirming writes a statistic row for the task with its name, type 1 for daily, and
        // today's date as dd/MM/yyyy.
        dialog.findViewById(R.id.dialog_confirm_ok).performClick();
        idle();
        statistic_object stat = db.get_daily_task(routine).get(0).getStatistic_object();
        assertEquals("Read", stat.getName());
        assertEquals(1, stat.getType());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime()), stat.getDate());

        // Done on a finished task asks through an AlertDialog; confirming removes the row, after
        // which the task's statistic reports task id -1.
        doneButton(a, 0).performClick();
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(-1, db.get_daily_task(routine).get(0).getStatistic_object().getId_task());
    }

    @Test
    public void doneDialogModeComparesTheClockWithThe24HourStart() {
        // a PM start whose 12-hour number is not after the current hour, but whose real hour is
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Worked cases: at hour 14 the start is 03PM, with 12-hour number 3 and real hour 15, so
        // the sure part shows. At hour 23 the number is capped at 12 and 12PM is noon, so the
        // start has passed and the part hides. At hour 0 the number is raised to 1, giving 01PM.
        int start12 = hour <= 11 ? Math.max(hour, 1) : Math.min(hour - 11, 12);
        // 12PM stays 12, noon, and any other PM number gets 12 added.
        int start24 = start12 == 12 ? 12 : start12 + 12;
        addDaily("Late", String.format(Locale.US, "%02d:00PM to%02d:30PM", start12, start12));
        MainActivity a = open();

        doneButton(a, 0).performClick();
        idle();
        // The sure part shows only while the real start hour is still ahead of the clock;
        // comparing the 12-hour number would give the opposite answer in these cases.
        int expected = hour < start24 ? View.VISIBLE : View.GONE;
        assertEquals(expected, doneDialog(a).getView().findViewById(R.id.linear_sure).getVisibility());
    }

    @Test
    public void doneOnAYearlyTaskCancelsItsNotificationAsType4AndStoresItsDay() {
        // Due today by day and month, so the yearly task shows on the home screen.
        String today = new SimpleDateFormat("dd/MM", Locale.US).format(Calendar.getInstance().getTime());
        ArrayList<yearlyTask_object> task = new ArrayList<>();
        task.add(new yearlyTask_object("Tax", "", 0, "1:0", "", 0, 0, 0, 1, today, ""));
        db.insert_yearlyTask(task, routine, 4);
        int id = db.get_yearly_task_main(today, routine).get(0).getId();
        // Seeds the yearly notification preference with an entry built from this task's id before
        // the screen opens.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString("notifi_avil_yearly", (id + 90000) + "/").commit();
        MainActivity a = open();

        doneButton(a, 0).performClick();
        idle();
        Intent service = null;
        // Walks every service the app started and keeps the last start_notification_yearly intent
        // among them.
        for (Intent i = shadowOf(a.getApplication()).getNextStartedService(); i != null;
             i = shadowOf(a.getApplication()).getNextStartedService()) {
            if (start_notification_yearly.class.getName().equals(i.getComponent().getClassName())) service = i;
        }
        assertNotNull(service);
        // Its extras carry the task id and kind 4, the yearly kind.
        assertEquals(10, service.getIntExtra("cancle", 0));
        assertEquals(id, service.getIntExtra("id_t", 0));
        assertEquals(4, service.getIntExtra("type_t", 0));

        // saved as the yearly screen saves it: with its day, which a daily row leaves out
        doneDialog(a).getView().findViewById(R.id.dialog_confirm_ok).performClick();
        idle();
        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        // The yearly statistic for today, type 4, carries today's date as its day done.
        assertEquals(date, db.get_all_statistic(date, 4, routine).get(0).getDay_done());
    }
    /** Recreated with a dialog open: the done dialog closes itself, the exit dialog still closes the app. */
    @Test
    public void dialogsOpenWhenTheHomeScreenIsRecreated() {
        addDaily("Read", "");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        doneButton(c.get(), 0).performClick();
        idle();
        // After recreation with the done dialog open, the new instance has no done dialog.
        c.recreate();
        idle();
        assertNull(doneDialog(c.get()));
        c.get().onBackPressed();
        idle();
        // Recreated again, now with the exit dialog open, and its OK still starts the EXIT intent
        // from the new instance.
        c.recreate();
        idle();
        MainActivity a = c.get();
        ((DialogFrag_exit) a.getFragmentManager().findFragmentByTag("done")).getView().findViewById(R.id.ok_exit).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getBooleanExtra("EXIT", false));
    }

    @Test
    public void doneOnATaskWithoutAStoredTime() {
        // A null time, not empty text; done must still save a statistic under the task's name.
        addDaily("No time", null);
        MainActivity a = open();
        doneButton(a, 0).performClick();
        idle();
        doneDialog(a).getView().findViewById(R.id.dialog_confirm_ok).performClick();
        idle();
        assertEquals("No time", db.get_daily_task(routine).get(0).getStatistic_object().getName());
    }

    @Test
    public void finishingInOnCreate_leavesNoTimerRunning() {
        // EXIT set to true makes the activity finish inside onCreate, and it is then destroyed at
        // once.
        Robolectric.buildActivity(MainActivity.class, new Intent(ctx, MainActivity.class).putExtra("EXIT", true)).create().destroy();
        // The timer is static and outlives instances, so one left set would stay visible to every
        // later instance.
        assertNull(MainActivity.timer);
    }

    /** Own period and time chosen, period left empty: OK proposes the span of the picked times. */
    @Test
    public void doneWithAPickedTimeAndNoPeriod_proposesThePickedSpan() {
        addDaily("Walk", "09:00AM to10:00AM");
        MainActivity a = open();
        doneButton(a, 0).performClick();
        idle();
        // The two toggles below are switched off so that the period and time come from the dialog
        // and not from the task.
        View d = doneDialog(a).getView();
        ((ToggleButton) d.findViewById(R.id.toggleButton_period)).setChecked(false);
        ((ToggleButton) d.findViewById(R.id.toggleButton_time)).setChecked(false);
        // Each row holds a field's id and the hour and minute to pick, from 9:00 to 9:45.
        for (int[] t : new int[][]{{R.id.confirm_done_from_tf_, 9, 0}, {R.id.confirm_done_to_tf_, 9, 45}}) {
            d.findViewById(t[0]).performClick();
            idle();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(t[1], t[2]);
            picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        d.findViewById(R.id.dialog_confirm_ok).performClick();
        idle();
        // With the period left empty, OK fills it with the picked span: 9:45 minus 9:00 is 0 hours
        // and 45 minutes.
        assertEquals("0", ((EditText) d.findViewById(R.id.editText_hour)).getText().toString());
        assertEquals("45", ((EditText) d.findViewById(R.id.editText_minute)).getText().toString());
    }

    /** The done insert runs after its dialog has closed; an undo that removes nothing brings the list back. */
    @Test
    public void doneAfterItsDialogCloses_andAnUndoThatRemovesNothing() {
        addDaily("Read", "");
        MainActivity a = open();
        doneButton(a, 0).performClick();
        idle();
        List<Runnable> held = new ArrayList<>();
        // Only the work of the OK click is held, so the insert starts after the dialog has closed.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        doneDialog(a).getView().findViewById(R.id.dialog_confirm_ok).performClick();
        idle();
        // The executor is made inline again before the held work runs, so anything that work
        // starts also runs at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (Runnable r : held) r.run();
        idle();
        statistic_object stat = db.get_daily_task(routine).get(0).getStatistic_object();
        assertEquals("Read", stat.getName());

        doneButton(a, 0).performClick();
        idle();
        // The statistic is deleted straight from the database, so the confirmed undo finds nothing
        // to remove.
        db.delete_statistic(stat.getId_task(), stat.getDate(), 1, routine);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Even then, the progress bar is hidden again and the list is shown.
        assertEquals(View.GONE, a.findViewById(R.id.prog_bar_main).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.recycleview).getVisibility());
    }

    @Test
    public void aRecycledRowOfADoneTask_showsTheNextTaskAsNotDone() {
        addDaily("Open", "");
        addDaily("Done", "");
        // Only the second task gets a statistic row for today, which marks it done; the first
        // stays open.
        int id = db.get_daily_task(routine).get(1).getId();
        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        db.insert_daily_statistic(new statistic_object(id, "Done", "1:0", "1:0", "", "", date, 1, routine), routine);
        RecyclerView list = open().findViewById(R.id.recycleview);
        // One holder is bound to the done task and then to the open one, as a recycled row would
        // be.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 1);
        View done = row.itemView.findViewById(R.id.but_doneMain);
        assertEquals(R.drawable.done_green, shadowOf(done.getBackground()).getCreatedFromResId());
        list.getAdapter().bindViewHolder(row, 0);
        // Rebinding resets the button to the plain done drawable instead of keeping the green one.
        assertEquals(R.drawable.done, shadowOf(done.getBackground()).getCreatedFromResId());
    }
}

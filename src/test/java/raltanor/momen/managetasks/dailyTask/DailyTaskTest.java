/*
 * Drives the daily task screen through Robolectric as a user would. Each test seeds tasks and
 * statistics straight into the database, builds DailyTask, and clicks its views, popups and
 * dialogs. It then checks both the rows the RecyclerView lays out and what the database holds.
 * setUp creates routine "R" and two preferences before every test. The helpers addTask, open,
 * rows, popup, dialogView and pickTime are the shared steps, and most end by idling the main
 * looper so posted work and dialog changes land before the next assertion. Dialog fragments are
 * found by the tags "dialog" and "done".
 */
package raltanor.momen.managetasks.dailyTask;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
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
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import raltanor.momen.managetasks.LocalClock;
import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dailyTask.alarm.start_notification_daily;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.list.list_object;
import raltanor.momen.managetasks.statistic.statistic_object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily screen's jobs (C1–C7), driven through DailyTask as a user would. */
@RunWith(RobolectricTestRunner.class)
public class DailyTaskTest {
    @Rule
    public final LocalClock clock = new LocalClock(10);

    /**
     * Application from RuntimeEnvironment, used for preferences, string lookups and the
     * started-service queue.
     */
    private Application app;
    /**
     * Database helper built on the same application; tests read and write through it alongside the
     * screen.
     */
    private dabase db;
    /**
     * Id of routine "R", looked up by name after it is inserted in setUp.
     */
    private int routine;

    @Before
    public void setUp() {
        // Makes AsyncTask work run inline on the calling thread, so the screen's database writes
        // finish before the assertions that follow. backgroundWorkOfAClosedDialog_stillRuns swaps
        // this executor for a queue and then restores it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        db = new dabase(app);
        db.insert_routine("R");
        routine = db.get_routine_id("R");
        // Written with commit() rather than apply(), so both values are stored before the activity
        // is built. The tests expect the screen to show tasks of the routine stored under
        // current_routine.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("first_use", 1).putInt("current_routine", routine).commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Inserts a task with list -1 and period "1:0", then scans the routine's tasks for the name to
     * learn the id the database gave it.
     */
    private int addTask(String name, String time, int fav) {
        db.insert_dailyTask(new daily_object(name, "", -1, "1:0", time, fav, 0, 0, 0, 1, ""), routine, 1);
        // The first task whose name matches wins, so two tasks with the same name would both yield
        // the first one's id.
        for (daily_object t : db.get_daily_task(routine))
            if (t.getName().equals(name)) return t.getId();
        // Reached only when no stored task has the name, so a failed insert stops the test here
        // instead of later.
        throw new AssertionError("not inserted");
    }

    private DailyTask open() {
        // setup() runs the activity through create, start and resume; idling afterwards lets
        // anything posted during those steps run before the test looks at the views.
        DailyTask a = Robolectric.buildActivity(DailyTask.class).setup().get();
        idle();
        return a;
    }

    /** Lays the task list out and returns its rows. */
    private static List<View> rows() {
        // Idles first so any pending adapter updates are applied before the children are counted.
        idle();
        // A static field, read without going through an activity instance.
        RecyclerView rv = DailyTask.recyclerView;
        List<View> out = new ArrayList<>();
        // A hidden list yields no rows, which is how the empty-list tests see zero tasks.
        if (rv.getVisibility() != View.VISIBLE) return out;
        // A RecyclerView creates its child views only during layout, so it is measured and laid
        // out at a fixed 1080x1920 here. Only the rows that fit in that height are returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    /**
     * Reads the task name shown in a row, the text the ordering assertions compare.
     */
    private static String rowName(View row) {
        return ((TextView) row.findViewById(R.id.taskname_daily)).getText().toString();
    }

    private static List<String> names() {
        List<String> out = new ArrayList<>();
        for (View r : rows()) out.add(rowName(r));
        return out;
    }

    /** Opens the row's options popup and picks the item with that title. */
    private void popup(View row, int title) {
        // Opens the row's options menu; the menu is then taken from the shadow's record of the
        // latest popup, not from the row.
        row.findViewById(R.id.but_settingDaily).performClick();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < p.getMenu().size(); i++) {
            MenuItem item = p.getMenu().getItem(i);
            // Titles are compared to the resolved string of the given resource. Every item that
            // matches is clicked, and if none match nothing is clicked.
            if (item.getTitle().equals(app.getString(title)))
                shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(item);
        }
        idle();
    }

    private static View dialogView(DailyTask a, String tag) {
        // Fails with the tag in the message when no dialog fragment holds that tag, for example
        // after it closed itself.
        DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " dialog shown", f);
        // The decor view holds the whole dialog layout, so its fields and buttons can be found by
        // id.
        return f.getDialog().getWindow().getDecorView();
    }

    /** Taps a time field of dialog_time and sets the TimePicker it opens. */
    private static void pickTime(View field, int hour, int minute) {
        field.performClick();
        idle();
        // The newest dialog is taken to be the picker the tap just opened; if the tap opened
        // something else the cast throws.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hours are 0–23, so 12 and 0 stand for noon and midnight in the span tests.
        picker.updateTime(hour, minute);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void browse_listsTimedThenUntimedThenDone_andTheFavouritesTab() {
        // Tasks go in deliberately out of order: an untimed one, a late one, an early one, then
        // one done today.
        addTask("No time", "", 1);
        addTask("Late", "05:00PM to 06:00PM", 0);
        addTask("Early", "08:00AM to 09:00AM", 1);
        int done = addTask("Done one", "07:00AM to 08:00AM", 0);
        // Today's date in dd/MM/yyyy with Locale.US, the form the statistic rows use, so "Done
        // one" counts as done today.
        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        db.insert_daily_statistic(new statistic_object(done, "Done one", "1:0", "1:0", "", "", date, 1, routine), routine);

        DailyTask a = open();
        // Expected order: timed tasks by start time (08:00 before 17:00), then the untimed task,
        // then the done task last even though it starts earliest at 07:00.
        assertEquals(Arrays.asList("Early", "Late", "No time", "Done one"), names());
        View doneRow = rows().get(3);
        assertEquals(R.drawable.done_green, shadowOf(doneRow.findViewById(R.id.but_doneDaily).getBackground()).getCreatedFromResId());
        // The done task was inserted with list -1, so its row shows the "without list" text.
        assertEquals(app.getString(R.string.without_list), ((TextView) doneRow.findViewById(R.id.listname_daily)).getText().toString());

        a.findViewById(R.id.daily_categori_fav).performClick();  // android:onClick="daily_fav"
        // Only "No time" and "Early" were inserted with favourite 1, and they keep their relative
        // order in this tab.
        assertEquals(Arrays.asList("Early", "No time"), names());
        a.findViewById(R.id.daily_categori_all).performClick();  // android:onClick="daily_all"
        assertEquals(4, names().size());
    }

    @Test
    public void add_throughTheFormAndItsDialogs_refusesEmptyNameAndAPeriodUnlikeTheTime() {
        // Fetched before the screen opens; index 1 is the list the test expects at spinner
        // position 1.
        ArrayList<list_object> lists = db.getlist();
        DailyTask a = open();
        a.findViewById(R.id.fab_daily).performClick();
        idle();
        // Kept once and clicked again later, since the form's OK button stays the same view
        // through the test.
        View ok = a.findViewById(R.id.new_daily_ok);

        ok.performClick();  // nothing filled in
        // With neither name nor period filled in, OK only shows this toast.
        assertEquals(app.getString(R.string.put_na_and_peri), ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.new_daily_name)).setText("Read");

        a.findViewById(R.id.new_listL).performClick();  // android:onClick="list_method"
        idle();
        View list = dialogView(a, "dialog");
        Spinner s = list.findViewById(R.id.spinner_list);
        // Selection index 1 in the spinner is expected to match lists.get(1), which the assertion
        // below checks by name.
        s.setSelection(1);
        idle();
        list.findViewById(R.id.ok_setKey).performClick();
        idle();
        assertEquals(lists.get(1).getName(), ((TextView) a.findViewById(R.id.new_daily_list)).getText().toString());

        a.findViewById(R.id.new_timeL).performClick();  // android:onClick="time_method"
        idle();
        View time = dialogView(a, "dialog");
        pickTime(time.findViewById(R.id.time_from_tf), 9, 0);
        pickTime(time.findViewById(R.id.time_to_tf), 11, 30);
        time.findViewById(R.id.dialog_time_ok).performClick();
        idle();
        // The span 09:00 to 11:30 is shown with a space before AM/PM, and its length of 150
        // minutes appears as the period "2:30".
        assertEquals("09:00 AM to 11:30 AM", ((TextView) a.findViewById(R.id.new_daily_time)).getText().toString());
        assertEquals("2:30 " + app.getString(R.string.hour), ((TextView) a.findViewById(R.id.new_daily_period)).getText().toString());

        a.findViewById(R.id.new_periodL).performClick();  // android:onClick="period_method"
        idle();
        View period = dialogView(a, "dialog");
        ((EditText) period.findViewById(R.id.dialog_period_hour)).setText("1");
        ((EditText) period.findViewById(R.id.dialog_period_minute)).setText("0");
        period.findViewById(R.id.ok_period).performClick();
        idle();
        // Clears earlier toasts so the next assertion sees only the toast from this OK.
        ShadowToast.reset();
        ok.performClick();  // 1:0 does not match 09:00 to 11:30: refused, period put back to the span
        idle();
        assertEquals(app.getString(R.string.plea_put_na_and_day), ShadowToast.getTextOfLatestToast());
        // The refusal saves nothing.
        assertTrue(db.get_daily_task(routine).isEmpty());
        // After the refusal the period field shows the span's 2:30 again instead of the typed 1:0.
        assertEquals("2:30 " + app.getString(R.string.hour), ((TextView) a.findViewById(R.id.new_daily_period)).getText().toString());

        ((Switch) a.findViewById(R.id.remind_before)).setChecked(true);
        // The remind-before switch is turned on first and the reminder row tapped next, with the
        // seek bar then set to 10.
        a.findViewById(R.id.linear_remindSpecific).performClick();
        idle();
        View remind = dialogView(a, "dialog");
        ((SeekBar) remind.findViewById(R.id.seekBar)).setProgress(10);
        remind.findViewById(R.id.ok_reminedSpecific).performClick();
        idle();
        a.findViewById(R.id.linear_alarmStop).performClick();
        idle();
        View stop = dialogView(a, "dialog");
        ((Spinner) stop.findViewById(R.id.spinner_alarmStop)).setSelection(1);
        idle();
        stop.findViewById(R.id.button_ok_dialog).performClick();
        idle();

        ok.performClick();
        idle();
        ArrayList<daily_object> all = db.get_daily_task(routine);
        assertEquals(1, all.size());
        daily_object t = all.get(0);
        assertEquals("Read", t.getName());
        // Stored forms differ from the shown ones: period without the hour word, and time without
        // a space before AM/PM.
        assertEquals("2:30", t.getPeriod());
        assertEquals("09:00AM to 11:30AM", t.getTime());
        assertEquals(lists.get(1).getId(), t.getList());
        assertEquals(1, t.getAlert_befor());
        assertEquals(10, t.getAlert_specific());
        assertEquals(2, t.getAlertEnd_type());  // math
        assertEquals(1, t.getAlert_after());
        assertEquals(Collections.singletonList("Read"), names());
        // An empty back stack shows the form was taken off once the task was saved.
        assertEquals(0, a.getFragmentManager().getBackStackEntryCount());
    }

    /** The form's span of a timed task is not kept for the next form, so an untimed task is saved. */
    @Test
    public void add_anUntimedTaskAfterATimedOne_isSaved() {
        DailyTask a = open();
        // Two passes through the same form: "Read" picks a span in the time dialog, and "Stretch"
        // types 0:20 in the period dialog with no time at all.
        for (String name : new String[]{"Read", "Stretch"}) {
            a.findViewById(R.id.fab_daily).performClick();
            idle();
            ((EditText) a.findViewById(R.id.new_daily_name)).setText(name);
            // The time dialog is used only for "Read" and the period dialog only for "Stretch".
            a.findViewById(name.equals("Read") ? R.id.new_timeL : R.id.new_periodL).performClick();
            idle();
            View d = dialogView(a, "dialog");
            if (name.equals("Read")) {
                pickTime(d.findViewById(R.id.time_from_tf), 9, 0);
                pickTime(d.findViewById(R.id.time_to_tf), 11, 30);
                d.findViewById(R.id.dialog_time_ok).performClick();
            } else {
                ((EditText) d.findViewById(R.id.dialog_period_hour)).setText("0");
                ((EditText) d.findViewById(R.id.dialog_period_minute)).setText("20");
                d.findViewById(R.id.ok_period).performClick();
            }
            idle();
            a.findViewById(R.id.new_daily_ok).performClick();
            idle();
        }
        // Both saved tasks are listed, the timed one ahead of the untimed one.
        assertEquals(Arrays.asList("Read", "Stretch"), names());
    }

    /** A span across noon, picked in 24-hour time, gets its period at once. */
    @Test
    public void timeDialog_aSpanAcrossNoon_getsItsPeriod() {
        DailyTask a = open();
        a.findViewById(R.id.fab_daily).performClick();
        idle();
        a.findViewById(R.id.new_timeL).performClick();
        idle();
        View time = dialogView(a, "dialog");
        // 11:00 to 12:30 in 24-hour input is 90 minutes, shown as "1:30".
        pickTime(time.findViewById(R.id.time_from_tf), 11, 0);
        pickTime(time.findViewById(R.id.time_to_tf), 12, 30);
        time.findViewById(R.id.dialog_time_ok).performClick();
        idle();
        assertEquals("1:30 " + app.getString(R.string.hour), ((TextView) a.findViewById(R.id.new_daily_period)).getText().toString());
    }

    /** 12 AM is midnight at either end of a span: 12:00 AM to 01:00 AM lasts one hour, as does 11:30 PM to 12:30 AM. */
    @Test
    public void timeDialog_aSpanFromOrToMidnight_getsItsPeriod() {
        DailyTask a = open();
        a.findViewById(R.id.fab_daily).performClick();
        idle();
        // Each array holds from-hour, from-minute, to-hour, to-minute. {0,0,1,0} is 12:00 AM to
        // 01:00 AM, and {23,30,0,30} runs past midnight; both are 60 minutes. The form is opened
        // once and the time dialog reopened for each span.
        for (int[] span : new int[][]{{0, 0, 1, 0}, {23, 30, 0, 30}}) {
            a.findViewById(R.id.new_timeL).performClick();
            idle();
            View time = dialogView(a, "dialog");
            pickTime(time.findViewById(R.id.time_from_tf), span[0], span[1]);
            pickTime(time.findViewById(R.id.time_to_tf), span[2], span[3]);
            time.findViewById(R.id.dialog_time_ok).performClick();
            idle();
            // An hour with no minutes is written "1:0", without a zero pad.
            assertEquals("1:0 " + app.getString(R.string.hour), ((TextView) a.findViewById(R.id.new_daily_period)).getText().toString());
        }
    }

    @Test
    public void editFromPopup_updatesTheTask() {
        int id = addTask("Old name", "09:00AM to 10:00AM", 0);
        DailyTask a = open();
        // rows().get(0) is the only row, the task just added.
        popup(rows().get(0), R.string.edit);
        EditText name = a.findViewById(R.id.new_daily_name);
        assertEquals("Old name", name.getText().toString());
        // The edit form is filled from the stored task and shows its time in the stored form,
        // without spaces.
        assertEquals("09:00AM to 10:00AM", ((TextView) a.findViewById(R.id.new_daily_time)).getText().toString());
        name.setText("New name");
        a.findViewById(R.id.new_daily_ok).performClick();
        idle();
        assertEquals("New name", db.get_daily_notify(id).get(0).getName());
        // Only the name was changed, so the stored period "1:0" has to survive the update.
        assertEquals("1:0", db.get_daily_notify(id).get(0).getPeriod());
        assertEquals("New name", rowName(rows().get(0)));
    }

    /** An edit form recreated by the system is still an edit. */
    @Test
    public void editFormRecreated_stillUpdatesTheTask() {
        int id = addTask("Old name", "09:00AM to 10:00AM", 0);
        // The controller is kept so the activity can be recreated while the edit form is open.
        ActivityController<DailyTask> c = Robolectric.buildActivity(DailyTask.class).setup();
        idle();
        popup(rows().get(0), R.string.edit);
        // recreate() tears the activity down and builds a new one from saved state; later lookups
        // go through c.get(), the new instance.
        c.recreate();
        idle();
        ((EditText) c.get().findViewById(R.id.new_daily_name)).setText("New name");
        c.get().findViewById(R.id.new_daily_ok).performClick();
        idle();
        // One task after saving means the recreated form updated the task rather than inserting a
        // second one.
        assertEquals(1, db.get_daily_task(routine).size());
        assertEquals("New name", db.get_daily_notify(id).get(0).getName());
    }

    @Test
    public void removeFromPopup_deletesTheTask() {
        addTask("Gone", "", 0);
        DailyTask a = open();
        popup(rows().get(0), R.string.remove);
        // Removing asks first; the delete happens only on this confirm button.
        dialogView(a, "dialog").findViewById(R.id.ok_removeTask).performClick();
        idle();
        assertTrue(db.get_daily_task(routine).isEmpty());
        assertTrue(rows().isEmpty());
        // With no tasks left, rows() returns empty because the list is hidden, and the empty-state
        // text shows instead.
        assertEquals(View.VISIBLE, a.findViewById(R.id.text_no_task).getVisibility());
    }

    @Test
    public void starButton_togglesTheFavourite() {
        int id = addTask("Star me", "", 0);
        open();
        // Clicking the star flips favourite from 0 to 1 in the database.
        rows().get(0).findViewById(R.id.but_favorit).performClick();
        idle();
        assertEquals(1, db.get_daily_notify(id).get(0).getFavorit());
        // Row and star are looked up again after the click rather than reusing the old view.
        View star = rows().get(0).findViewById(R.id.but_favorit);
        assertEquals(R.drawable.btn_star_big_on, shadowOf(star.getBackground()).getCreatedFromResId());
        star.performClick();
        idle();
        // A second click sets favourite back to 0.
        assertEquals(0, db.get_daily_notify(id).get(0).getFavorit());
    }

    @Test
    public void doneThenUndo_writesAndRemovesTodaysStatistic_andCancelsTheLiveNotification() {
        int id = addTask("Walk", "", 0);
        // Preference value "/" followed by the task id, so the done tap below has a notification
        // for this task to cancel.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("notifi_avil_daily", "/" + id).commit();
        DailyTask a = open();

        rows().get(0).findViewById(R.id.but_doneDaily).performClick();
        idle();
        // The done tap starts start_notification_daily with extras cancle=10, the task id and type
        // 1 before the confirm dialog is answered.
        Intent cancel = shadowOf(app).getNextStartedService();
        assertEquals(start_notification_daily.class.getName(), cancel.getComponent().getClassName());
        assertEquals(10, cancel.getIntExtra("cancle", 0));
        assertEquals(id, cancel.getIntExtra("id_t", 0));
        assertEquals(1, cancel.getIntExtra("type_t", 0));

        // The statistic is written only when the "done" dialog is confirmed.
        dialogView(a, "done").findViewById(R.id.dialog_confirm_ok).performClick();
        idle();
        daily_object t = db.get_daily_task(routine).get(0);
        // The task's statistic comes back with the task's name and type 1 once it is done today.
        assertEquals("Walk", t.getStatistic_object().getName());
        assertEquals(1, t.getStatistic_object().getType());
        View done = rows().get(0).findViewById(R.id.but_doneDaily);
        assertEquals(R.drawable.done_green, shadowOf(done.getBackground()).getCreatedFromResId());

        // Tapping done on a task already done opens an undo question as an AlertDialog rather than
        // the "done" fragment.
        done.performClick();
        idle();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.cancle_done), ShadowToast.getTextOfLatestToast());
        // After the undo the statistic comes back with an empty name, which is how these tests
        // tell an undone task.
        assertEquals("", db.get_daily_task(routine).get(0).getStatistic_object().getName());
    }

    /** The done dialog asks "are you sure" (mode 1) only before the task's start hour, in 24-hour time. */
    @Test
    public void doneDialogMode_comparesTheStartHourIn24HourTime() {
        addTask("One PM", "01:00PM to 01:30PM", 0);
        addTask("Eleven PM", "11:00PM to 11:30PM", 0);
        // Read from Calendar, as the test runs, to predict which branch each row takes.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        DailyTask a = open();
        for (View row : rows()) {
            // Start hours in 24-hour time: 01:00PM is 13 and 11:00PM is 23.
            int start = rowName(row).equals("One PM") ? 13 : 23;
            row.findViewById(R.id.but_doneDaily).performClick();
            idle();
            View sure = dialogView(a, "done").findViewById(R.id.linear_sure);
            // The row name is the failure message. At, for example, hour 14 the "One PM" row must
            // hide the question and the "Eleven PM" row must show it.
            assertEquals(rowName(row), hour < start ? View.VISIBLE : View.GONE, sure.getVisibility());
            // Cancels so the next row's done tap opens a fresh dialog.
            dialogView(a, "done").findViewById(R.id.dialog_time_cancle).performClick();
            idle();
        }
    }

    @Test
    public void copyAndMove_linkTheTaskToAnotherRoutine() {
        int copied = addTask("Copied", "", 0);
        int moved = addTask("Moved", "", 0);
        // A second routine, the target of both the copy and the move.
        db.insert_routine("Other");
        int other = db.get_routine_id("Other");
        DailyTask a = open();

        for (View row : rows()) {
            boolean copy = rowName(row).equals("Copied");
            popup(row, copy ? R.string.copy : R.string.move);
            View d = dialogView(a, "dialog");
            Spinner s = d.findViewById(R.id.spinner_list);
            // Index 0 is expected to be "Other", which the next assertion checks before
            // confirming.
            s.setSelection(0);
            idle();
            assertEquals("Other", s.getSelectedItem().toString());
            d.findViewById(R.id.ok_setKey).performClick();
            idle();
            // The toast is the success text, a space, then the target routine's name.
            assertEquals(app.getString(copy ? R.string.succ_copy_to : R.string.succ_move_to) + " Other",
                    ShadowToast.getTextOfLatestToast());
        }
        assertTrue(hasTask(other, copied));
        assertTrue(hasTask(other, moved));
        // A copy keeps the task in its first routine as well.
        assertTrue(hasTask(routine, copied));
        // A move takes it out of the first routine.
        assertFalse(hasTask(routine, moved));
    }

    @Test
    public void backWithTheDrawerOpen_onlyClosesTheDrawer() {
        DailyTask a = open();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer counts as open at once.
        drawer.openDrawer(GravityCompat.START, false);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        // Back neither finishes the activity nor starts another one.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** The remove and done dialogs lose their task when the screen is recreated, so they close. */
    @Test
    public void dialogsOpenWhenTheScreenIsRecreated_closeThemselves() {
        addTask("Walk", "", 0);
        ActivityController<DailyTask> c = Robolectric.buildActivity(DailyTask.class).setup();
        idle();
        // First the remove dialog ("dialog"), then the done dialog ("done"), each checked after
        // its own recreate.
        for (String tag : new String[]{"dialog", "done"}) {
            if (tag.equals("dialog")) popup(rows().get(0), R.string.remove);
            else rows().get(0).findViewById(R.id.but_doneDaily).performClick();
            idle();
            c.recreate();
            idle();
            // The tag is the failure message, naming which dialog stayed open.
            assertNull(tag, c.get().getFragmentManager().findFragmentByTag(tag));
        }
    }

    /** The list lookup, the delete and the done insert still run once their dialog has closed. */
    @Test
    public void backgroundWorkOfAClosedDialog_stillRuns() {
        int id = addTask("Walk", "", 0);
        addTask("Read", "", 0);
        DailyTask a = open();
        List<Runnable> held = new ArrayList<>();
        // From here AsyncTask bodies are queued in held instead of run, so they can be run after
        // their dialogs have closed.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        a.findViewById(R.id.fab_daily).performClick();
        idle();
        a.findViewById(R.id.new_listL).performClick();
        idle();
        // Cancelling the list dialog closes it while its list lookup is still queued.
        dialogView(a, "dialog").findViewById(R.id.cancle_setKey).performClick();
        idle();
        // Back leaves the form so the list rows can be used.
        a.onBackPressed();
        // Rows are taken once and reused below. Both tasks are untimed; index 1 is the task the
        // remove targets, and the assertions show it is "Read".
        List<View> r = rows();
        popup(r.get(1), R.string.remove);
        dialogView(a, "dialog").findViewById(R.id.ok_removeTask).performClick();
        idle();
        r.get(0).findViewById(R.id.but_doneDaily).performClick();
        idle();
        dialogView(a, "done").findViewById(R.id.dialog_confirm_ok).performClick();
        idle();
        // Inline running is restored before the held work runs, so any work it starts also runs at
        // once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Runs the queued list lookup, delete and done insert in the order they were queued.
        for (Runnable h : held) h.run();
        idle();
        assertEquals(1, db.get_daily_task(routine).size());
        assertEquals("Walk", db.get_daily_task(routine).get(0).getStatistic_object().getName());
        // Only "Walk" is left, and it is marked done.
        assertEquals(id, db.get_daily_task(routine).get(0).getId());
    }

    /** A delete that finds nothing to remove (done elsewhere meanwhile) brings the list back. */
    @Test
    public void aDeleteThatRemovesNothing_bringsTheListBack() {
        int id = addTask("Walk", "", 0);
        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        // "Walk" starts as done today, so its done tap opens the undo question.
        db.insert_daily_statistic(new statistic_object(id, "Walk", "1:0", "1:0", "", "", date, 1, routine), routine);
        DailyTask a = open();
        rows().get(0).findViewById(R.id.but_doneDaily).performClick();
        idle();
        // The statistic is deleted straight from the database while the undo question is open, so
        // the undo then finds nothing to remove.
        db.delete_statistic(id, date, 1, routine);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Progress bar gone means the screen finished the empty undo and brought the list back.
        assertEquals(View.GONE, a.findViewById(R.id.prog_bar_main).getVisibility());
        popup(rows().get(0), R.string.remove);
        // Same pattern for remove: the task is already gone from the database before the remove is
        // confirmed.
        db.delete_dailyTask(routine, id, 1);
        dialogView(a, "dialog").findViewById(R.id.ok_removeTask).performClick();
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.prog_bar_main).getVisibility());
    }

    /** With its own period and time chosen but no period typed, OK proposes the picked span. */
    @Test
    public void doneWithAPickedTimeAndNoPeriod_proposesThePickedSpan() {
        addTask("Walk", "09:00AM to 10:00AM", 0);
        DailyTask a = open();
        rows().get(0).findViewById(R.id.but_doneDaily).performClick();
        idle();
        View d = dialogView(a, "done");
        ((ToggleButton) d.findViewById(R.id.toggleButton_period)).setChecked(false);
        ((ToggleButton) d.findViewById(R.id.toggleButton_time)).setChecked(false);
        pickTime(d.findViewById(R.id.confirm_done_from_tf_), 9, 0);
        // 09:00 to 09:45 is 45 minutes.
        pickTime(d.findViewById(R.id.confirm_done_to_tf_), 9, 45);
        d.findViewById(R.id.dialog_confirm_ok).performClick();
        idle();
        // With no period typed, OK puts the span into the fields as 0 hours and 45 minutes. The
        // dialog stays open, which is why d is read again.
        assertEquals("0", ((EditText) d.findViewById(R.id.editText_hour)).getText().toString());
        assertEquals("45", ((EditText) d.findViewById(R.id.editText_minute)).getText().toString());
    }

    /** The first ad load turns position 2 into the ad and rebinds every row. */
    private static void adLoads() {
        ((adapterDaily) DailyTask.recyclerView.getAdapter()).loaded = true;
        // Notifying after setting the flag makes the adapter bind again, and rows() then lays the
        // new rows out.
        DailyTask.recyclerView.getAdapter().notifyDataSetChanged();
        rows();
    }

    /** A popup or undo question answered after an ad load applies to its own row. */
    @Test
    public void popupAndUndo_answeredAfterAnAdLoad_applyToTheirOwnRow() {
        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        for (String n : new String[]{"A", "B", "C", "D", "E"})
            db.insert_daily_statistic(new statistic_object(addTask(n, "", 0), n, "1:0", "1:0", "", "", date, 1, routine), routine);
        DailyTask a = open();
        // Name read before the ad load, since the load shifts rows by position.
        String undone = rowName(rows().get(3));
        rows().get(3).findViewById(R.id.but_doneDaily).performClick();
        // The ad loads between the tap and the answer, so the row's position changes while the
        // question is open.
        adLoads();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        for (daily_object t : db.get_daily_task(routine))
            assertEquals(t.getName().equals(undone), t.getStatistic_object().getName().equals(""));

        String removed = rowName(rows().get(4));
        rows().get(4).findViewById(R.id.but_settingDaily).performClick();
        // The popup is opened by hand instead of through popup(), so the ad load can fall between
        // opening the menu and picking an item.
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        adLoads();
        for (int i = 0; i < p.getMenu().size(); i++)
            if (p.getMenu().getItem(i).getTitle().equals(app.getString(R.string.remove)))
                shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().getItem(i));
        idle();
        dialogView(a, "dialog").findViewById(R.id.ok_removeTask).performClick();
        idle();
        // Exactly one task was removed, and the name check shows it was the one whose menu was
        // opened.
        assertEquals(4, db.get_daily_task(routine).size());
        for (daily_object t : db.get_daily_task(routine)) assertFalse(t.getName().equals(removed));
    }

    /** A task stored without a time is listed and can be done. */
    @Test
    public void aTaskWithoutAStoredTime_isListedAndCanBeDone() {
        // Time is null here, not the empty string the other untimed tasks use.
        db.insert_dailyTask(new daily_object("No time", "", -1, "1:0", null, 0, 0, 0, 0, 1, ""), routine, 1);
        DailyTask a = open();
        rows().get(0).findViewById(R.id.but_doneDaily).performClick();
        idle();
        dialogView(a, "done").findViewById(R.id.dialog_confirm_ok).performClick();
        idle();
        // The done insert ran and the task was listed, even without a stored time.
        assertEquals("No time", db.get_daily_task(routine).get(0).getStatistic_object().getName());
    }

    /** A cancelled edit leaves nothing behind for the next new task. */
    @Test
    public void newTaskAfterACancelledEdit_startsFromAnEmptyForm() {
        ArrayList<list_object> lists = db.getlist();
        // The task carries list lists.get(1) and non-zero values in later fields, so anything left
        // over from its edit form would show in the new task.
        db.insert_dailyTask(new daily_object("Old", "", lists.get(1).getId(), "1:0", "", 0, 0, 0, 10, 2, ""), routine, 1);
        DailyTask a = open();
        popup(rows().get(0), R.string.edit);
        // Cancels the edit without saving, then opens a new form straight after.
        a.findViewById(R.id.new_daily_cancle).performClick();
        idle();
        a.findViewById(R.id.fab_daily).performClick();
        idle();
        ((EditText) a.findViewById(R.id.new_daily_name)).setText("New");
        a.findViewById(R.id.new_periodL).performClick();
        idle();
        View d = dialogView(a, "dialog");
        ((EditText) d.findViewById(R.id.dialog_period_hour)).setText("1");
        ((EditText) d.findViewById(R.id.dialog_period_minute)).setText("0");
        d.findViewById(R.id.ok_period).performClick();
        idle();
        a.findViewById(R.id.new_daily_ok).performClick();
        idle();
        for (daily_object t : db.get_daily_task(routine))
            if (t.getName().equals("New")) {
                // The new task has list -1 and zero alert values, none of them carried over from
                // the cancelled edit.
                assertEquals(-1, t.getList());
                assertEquals(0, t.getAlert_specific());
                assertEquals(0, t.getAlertEnd_type());
                return;
            }
        // Reached only when no saved task is named "New".
        throw new AssertionError("not saved");
    }

    /** A span of no length is refused by the time dialog, and the form does not save it either. */
    @Test
    public void aRejectedSpan_isNotSaved() {
        DailyTask a = open();
        a.findViewById(R.id.fab_daily).performClick();
        idle();
        ((EditText) a.findViewById(R.id.new_daily_name)).setText("Read");
        a.findViewById(R.id.new_periodL).performClick();
        idle();
        View d = dialogView(a, "dialog");
        ((EditText) d.findViewById(R.id.dialog_period_hour)).setText("1");
        ((EditText) d.findViewById(R.id.dialog_period_minute)).setText("0");
        d.findViewById(R.id.ok_period).performClick();
        idle();
        a.findViewById(R.id.new_timeL).performClick();
        idle();
        View time = dialogView(a, "dialog");
        pickTime(time.findViewById(R.id.time_from_tf), 9, 0);
        // From and to are both 09:00, a span of zero minutes.
        pickTime(time.findViewById(R.id.time_to_tf), 9, 0);
        time.findViewById(R.id.dialog_time_ok).performClick();
        idle();
        // The time dialog is still open after its OK refused the span, so it has to be cancelled
        // here.
        dialogView(a, "dialog").findViewById(R.id.dialog_time_cancle).performClick();
        idle();
        a.findViewById(R.id.new_daily_ok).performClick();
        idle();
        // The form's OK saves nothing after the refused span.
        assertTrue(db.get_daily_task(routine).isEmpty());
    }

    /**
     * Linear scan of the routine's tasks for the id; true on the first match.
     */
    private boolean hasTask(int r, int id) {
        for (daily_object t : db.get_daily_task(r)) if (t.getId() == id) return true;
        return false;
    }
}

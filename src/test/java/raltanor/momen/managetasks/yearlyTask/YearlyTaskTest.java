/*
 * Drives the YearlyTask screen as a user would through its views, popups and dialog fragments,
 * checking the results in dabase. It covers browsing by date, adding, editing, removing, marking
 * done and undoing, and copying and moving tasks between routines. It also covers dialogs across
 * recreation and background work that finishes late. Tasks are inserted straight into the database
 * for routine R before the activity is built, so the screen loads them on start. AsyncTasks run
 * inline unless one test holds them, rows come from laying out the static recyclerView, and
 * dialogs are found by the tags "dialog" and "done".
 */
package raltanor.momen.managetasks.yearlyTask;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.Spinner;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import raltanor.momen.managetasks.LocalClock;
import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.main.MainActivity;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.yearlyTask.alarm.start_notification_yearly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The yearly screen's jobs (F1–F6), driven through YearlyTask as a user would. */
@RunWith(RobolectricTestRunner.class)
public class YearlyTaskTest {
    @Rule
    public final LocalClock clock = new LocalClock(10);

    private Application app;
    private dabase db;
    private int routine;
    private String today;      // "dd/MM"
    private String todayDate;  // "dd/MM/yyyy"

    @Before
    public void setUp() {
        // AsyncTask bodies run at once on the calling thread, so list loads and writes end inside
        // idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        db = new dabase(app);
        db.insert_routine("R");
        routine = db.get_routine_id("R");
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("first_use", 1).putInt("current_routine", routine).commit();
        today = new SimpleDateFormat("dd/MM", Locale.US).format(Calendar.getInstance().getTime());
        todayDate = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int addTask(String name, String day) {
        return addTask(name, day, "");
    }

    /**
     * Returns the id of the first task with that name, so names must differ within a test. The
     * time may be empty or null.
     */
    private int addTask(String name, String day, String time) {
        ArrayList<yearlyTask_object> l = new ArrayList<>();
        l.add(new yearlyTask_object(name, "", -1, "1:0", time, 0, 0, 0, 0, day, ""));
        db.insert_yearlyTask(l, routine, 4);
        for (yearlyTask_object t : db.get_all_yearly_task(routine))
            if (t.getName().equals(name)) return t.getId();
        throw new AssertionError("not inserted");
    }

    private YearlyTask open() {
        // setup runs create, start and resume, and idle then lets the posted list load finish.
        YearlyTask a = Robolectric.buildActivity(YearlyTask.class).setup().get();
        idle();
        return a;
    }

    /** Lays the task list out and returns its rows. */
    private static List<View> rows() {
        idle();
        RecyclerView rv = YearlyTask.recyclerView;
        List<View> out = new ArrayList<>();
        if (rv.getVisibility() != View.VISIBLE) return out;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    private static String rowName(View row) {
        return ((TextView) row.findViewById(R.id.tasknam_all)).getText().toString();
    }

    /** Opens the row's options popup and picks the item with that title. */
    private void popup(View row, int title) {
        // The popup shown by the settings button is taken as the latest one Robolectric recorded.
        row.findViewById(R.id.but_settingAll).performClick();
        pick(ShadowPopupMenu.getLatestPopupMenu(), title);
    }

    /**
     * Items are matched by title text rather than by id, and the listener is called directly for
     * every item whose title matches.
     */
    private void pick(PopupMenu p, int title) {
        for (int i = 0; i < p.getMenu().size(); i++) {
            MenuItem item = p.getMenu().getItem(i);
            if (item.getTitle().equals(app.getString(title)))
                shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(item);
        }
        idle();
    }

    /**
     * Fails with the tag in the message when no fragment has it. Otherwise it returns the dialog's
     * root view for findViewById.
     */
    private static View dialogView(YearlyTask a, String tag) {
        DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " dialog shown", f);
        return f.getDialog().getWindow().getDecorView();
    }

    @Test
    public void homeYearlyButtonOpensYearlyTask() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        home.findViewById(R.id.yearly_but).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(YearlyTask.class.getName(), next.getComponent().getClassName());
        // A non-null drawer shows that the screen was fully created from the intent MainActivity
        // sent.
        assertNotNull(Robolectric.buildActivity(YearlyTask.class, next).setup().get().drawer);
    }

    @Test
    public void browseByDate_gridMarksDaysAndTapShowsThatDay() {
        addTask("Today task", today);
        Calendar c = Calendar.getInstance();
        // Moving to day 1 before adding a month keeps the month arithmetic from clamping the day.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        String nextMonth = new SimpleDateFormat("MM", Locale.US).format(c.getTime());
        addTask("Birthday", "15/" + nextMonth);

        YearlyTask a = open();
        List<View> r = rows();
        // The screen opens on today, so only today's task is listed.
        assertEquals(1, r.size());
        assertEquals("Today task", rowName(r.get(0)));

        a.findViewById(R.id.yearly_next_month).performClick();
        idle();
        // The shown month name is checked against the string array at the zero-based month index.
        assertEquals(app.getResources().getStringArray(R.array.monthes)[c.get(Calendar.MONTH)],
                ((TextView) a.findViewById(R.id.yearly_month_name)).getText().toString());
        GridView grid = a.findViewById(R.id.gridview);
        // Grid positions 14 and 13 are taken as days 15 and 14. This assumes the grid's cells
        // start at day 1.
        Button day15 = grid.getAdapter().getView(14, null, grid).findViewById(R.id.but_1);
        Button day14 = grid.getAdapter().getView(13, null, grid).findViewById(R.id.but_1);
        // The day holding a task gets circle_found, while a day without one gets
        // circle_without_bord.
        assertEquals(R.drawable.circle_found, shadowOf(day15.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.circle_without_bord, shadowOf(day14.getBackground()).getCreatedFromResId());

        day15.performClick();
        r = rows();
        assertEquals(1, r.size());
        assertEquals("Birthday", rowName(r.get(0)));
        // date_should holds the picked day as dd/MM/yyyy with the current year.
        assertEquals("15/" + nextMonth + "/" + Calendar.getInstance().get(Calendar.YEAR), YearlyTask.date_should);

        day14.performClick();
        idle();
        // Day 14 has no task, so the list gives way to text_no_task.
        assertEquals(View.VISIBLE, a.findViewById(R.id.text_no_task).getVisibility());
    }

    @Test
    public void addThroughForm_savesTheChosenDate_andRefusesMissingFields() {
        YearlyTask a = open();
        a.findViewById(R.id.fab_yearly).performClick();
        idle();
        Button ok = a.findViewById(R.id.new_daily_ok);

        // With nothing filled in, the save is refused with a toast.
        ok.performClick();  // nothing filled in
        assertEquals(app.getString(R.string.put_na_and_per_and_day), ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.new_daily_name)).setText("Anniversary");
        // period_method and day_linear are click handlers called directly, and null stands in for
        // the clicked view.
        a.period_method(null);
        idle();
        View period = dialogView(a, "dialog");
        ((EditText) period.findViewById(R.id.dialog_period_hour)).setText("2");
        ((EditText) period.findViewById(R.id.dialog_period_minute)).setText("0");
        period.findViewById(R.id.ok_period).performClick();
        idle();
        // Clearing the toasts makes sure the next check reads a new one, not the earlier identical
        // text.
        ShadowToast.reset();
        ok.performClick();  // no date yet
        assertEquals(app.getString(R.string.put_na_and_per_and_day), ShadowToast.getTextOfLatestToast());
        // A name and a period without a date are still refused, and nothing is written.
        assertTrue(db.get_all_yearly_task(routine).isEmpty());

        Calendar now = Calendar.getInstance();
        a.day_linear(null);
        idle();
        View date = dialogView(a, "dialog");
        ((Spinner) date.findViewById(R.id.spinner_month)).setSelection(now.get(Calendar.MONTH));
        idle();
        ((Spinner) date.findViewById(R.id.spinner_day)).setSelection(now.get(Calendar.DAY_OF_MONTH) - 1);
        idle();
        date.findViewById(R.id.ok_spinner).performClick();
        idle();
        assertEquals(today, ((TextView) a.findViewById(R.id.day_TV)).getText().toString());

        ok.performClick();
        idle();
        ArrayList<yearlyTask_object> all = db.get_all_yearly_task(routine);
        assertEquals(1, all.size());
        assertEquals("Anniversary", all.get(0).getName());
        // The date is stored as dd/MM, and 2 hours with 0 minutes as "2:0".
        assertEquals(today, all.get(0).getDay());
        assertEquals("2:0", all.get(0).getPeriod());
        List<View> r = rows();
        assertEquals(1, r.size());
        assertEquals("Anniversary", rowName(r.get(0)));
    }

    /** The date dialog is wide enough to show the spinners' values and readable buttons. */
    @Test
    public void dateDialog_showsItsSpinnersAndButtonsAtAReadableWidth() {
        YearlyTask a = open();
        a.findViewById(R.id.fab_yearly).performClick();
        idle();
        a.day_linear(null);
        idle();
        View date = dialogView(a, "dialog");
        // Views are measured in pixels, so dp values are scaled by the density. At density 1.5,
        // 160 dp is 240 px and 88 dp is 132 px.
        float dp = app.getResources().getDisplayMetrics().density;
        for (int id : new int[]{R.id.spinner_month, R.id.spinner_day})
            assertTrue(date.findViewById(id).getWidth() >= 160 * dp);
        for (int id : new int[]{R.id.ok_spinner, R.id.cancle_spinner})
            assertTrue(date.findViewById(id).getWidth() >= 88 * dp);  // a button's least width
    }

    @Test
    public void editFromPopup_updatesTheTask() {
        int id = addTask("Old name", today);
        YearlyTask a = open();
        // Edit opens the add form prefilled with the task.
        popup(rows().get(0), R.string.edit);
        EditText name = a.findViewById(R.id.new_daily_name);
        assertEquals("Old name", name.getText().toString());
        name.setText("New name");
        a.findViewById(R.id.new_daily_ok).performClick();
        idle();
        // Saving updates the same id instead of inserting, checked through get_yearly_notifi.
        assertEquals("New name", db.get_yearly_notifi(id).get(0).getName());
        assertEquals("New name", rowName(rows().get(0)));
    }

    @Test
    public void removeFromPopup_deletesTheTask() {
        addTask("Gone", today);
        YearlyTask a = open();
        popup(rows().get(0), R.string.remove);
        // Removal happens only after it is confirmed in the dialog.
        dialogView(a, "dialog").findViewById(R.id.ok_removeTask).performClick();
        idle();
        assertTrue(db.get_all_yearly_task(routine).isEmpty());
        assertTrue(rows().isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.text_no_task).getVisibility());
    }

    @Test
    public void doneThenUndo_writesAndRemovesTodaysStatistic_andCancelsTheYearlyNotification() {
        int id = addTask("Pay tax", today);
        // Listing this task's notification id as posted gives Done something to cancel.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("notifi_avil_yearly", "/" + (id + 90000)).commit();
        YearlyTask a = open();

        // The first Done tap already starts the cancel service with cancle 10, the task id and
        // type 4, before the dialog is confirmed.
        rows().get(0).findViewById(R.id.but_DoneAll).performClick();
        idle();
        Intent cancel = shadowOf(app).getNextStartedService();
        assertEquals(start_notification_yearly.class.getName(), cancel.getComponent().getClassName());
        assertEquals(10, cancel.getIntExtra("cancle", 0));
        assertEquals(id, cancel.getIntExtra("id_t", 0));
        assertEquals(4, cancel.getIntExtra("type_t", 0));  // was 3 (monthly)

        // Confirming writes a type 4 statistic for today under the task's name.
        dialogView(a, "done").findViewById(R.id.dialog_confirm_ok).performClick();
        idle();
        yearlyTask_object t = db.get_yearly_task(today, todayDate, routine).get(0);
        assertEquals("Pay tax", t.getStatistic_object().getName());
        assertEquals(4, t.getStatistic_object().getType());

        // A second Done on a finished task asks to undo. The positive button deletes the
        // statistic, which then reads back with an empty name.
        rows().get(0).findViewById(R.id.but_DoneAll).performClick();
        idle();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.cancle_done), ShadowToast.getTextOfLatestToast());
        assertEquals("", db.get_yearly_task(today, todayDate, routine).get(0).getStatistic_object().getName());
    }

    @Test
    public void copyAndMove_linkTheTaskToAnotherRoutine() {
        int copied = addTask("Copied", today);
        int moved = addTask("Moved", today);
        db.insert_routine("Other");
        int other = db.get_routine_id("Other");
        YearlyTask a = open();

        // Each row gets copy or move according to its name. The routine spinner lists only Other
        // here, at position 0.
        for (View row : rows()) {
            boolean copy = rowName(row).equals("Copied");
            popup(row, copy ? R.string.copy : R.string.move);
            View d = dialogView(a, "dialog");
            Spinner s = d.findViewById(R.id.spinner_list);
            s.setSelection(0);
            idle();
            assertEquals("Other", s.getSelectedItem().toString());
            d.findViewById(R.id.ok_setKey).performClick();
            idle();
            assertEquals(app.getString(copy ? R.string.succ_copy_to : R.string.succ_move_to) + " Other",
                    ShadowToast.getTextOfLatestToast());
        }
        // Copy leaves the task in both routines, while move takes it out of R.
        assertTrue(hasTask(other, copied));
        assertTrue(hasTask(other, moved));
        assertTrue(hasTask(routine, copied));
        assertFalse(hasTask(routine, moved));
    }

    private boolean hasTask(int r, int id) {
        for (yearlyTask_object t : db.get_all_yearly_task(r)) if (t.getId() == id) return true;
        return false;
    }

    @Test
    public void recreation_closesTheDialogsAndKeepsAnEditAnEdit() {
        int id = addTask("Pay tax", today);
        ActivityController<YearlyTask> c = Robolectric.buildActivity(YearlyTask.class).setup();
        popup(rows().get(0), R.string.remove);
        // Recreation dismisses an open remove dialog, and a done dialog below is dropped the same
        // way.
        c.recreate();
        idle();
        assertNull(c.get().getFragmentManager().findFragmentByTag("dialog"));
        rows().get(0).findViewById(R.id.but_DoneAll).performClick();
        idle();
        assertNotNull(c.get().getFragmentManager().findFragmentByTag("done"));
        c.recreate();
        idle();
        assertNull(c.get().getFragmentManager().findFragmentByTag("done"));

        // An edit form open during recreation is still an edit, so saving renames the one task
        // rather than adding a second.
        popup(rows().get(0), R.string.edit);
        c.recreate();
        idle();
        ((EditText) c.get().findViewById(R.id.new_daily_name)).setText("Pay taxes");
        c.get().findViewById(R.id.new_daily_ok).performClick();
        idle();
        assertEquals(1, db.get_all_yearly_task(routine).size());
        assertEquals("Pay taxes", db.get_yearly_notifi(id).get(0).getName());
    }

    /** A dialog's background work still finishes once the dialog has closed. */
    @Test
    public void dialogWork_finishesAfterTheDialogClosed() {
        addTask("Gone", today);
        addTask("Pay tax", today);
        YearlyTask a = open();
        List<Runnable> held = new ArrayList<>();
        // From here AsyncTasks are queued in held instead of run, so every dialog closes before
        // its work executes.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        for (View row : rows()) {
            if (rowName(row).equals("Gone")) {
                popup(row, R.string.remove);
                dialogView(a, "dialog").findViewById(R.id.ok_removeTask).performClick();
            } else {
                row.findViewById(R.id.but_DoneAll).performClick();
                idle();
                dialogView(a, "done").findViewById(R.id.dialog_confirm_ok).performClick();
            }
            idle();
        }
        a.list_method(null);  // the list picker, cancelled before its lists arrive
        idle();
        dialogView(a, "dialog").findViewById(R.id.cancle_setKey).performClick();
        idle();
        // Inline execution is restored first, so any task a held one starts also runs at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (Runnable r : held) r.run();
        idle();
        // Gone is deleted and Pay tax has today's statistic even though both dialogs had closed
        // before the work ran.
        ArrayList<yearlyTask_object> left = db.get_yearly_task(today, todayDate, routine);
        assertEquals(1, left.size());
        assertEquals("Pay tax", left.get(0).getStatistic_object().getName());
    }

    @Test
    public void aDeleteThatRemovesNothing_bringsTheListBack() {
        int id = addTask("Pay tax", today);
        // With today's statistic already written, Done offers to undo.
        db.insert_statistic(new statistic_object(id, "Pay tax", "1:0", "1:0", "", "", today, today, todayDate, 4, routine), routine);
        YearlyTask a = open();
        rows().get(0).findViewById(R.id.but_DoneAll).performClick();  // done already: asks to undo
        idle();
        statistic_object s = db.get_yearly_task(today, todayDate, routine).get(0).getStatistic_object();
        // Deleted directly, so the undo's own delete finds nothing.
        db.delete_statistic(s.getId_task(), s.getDate(), 4, routine);  // undone meanwhile
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Even when nothing was deleted, the progress bar hides and the list shows again.
        assertEquals(View.GONE, YearlyTask.circularProgressBar.getVisibility());
        assertEquals(View.VISIBLE, YearlyTask.recyclerView.getVisibility());

        popup(rows().get(0), R.string.remove);
        // Same check for removal, where the task is already gone before the confirm.
        db.delete_yearlyTask(routine, id, 4);  // removed meanwhile
        dialogView(a, "dialog").findViewById(R.id.ok_removeTask).performClick();
        idle();
        assertEquals(View.GONE, YearlyTask.circularProgressBar.getVisibility());
    }

    @Test
    public void doneOnATaskWithNoTime_opensTheDoneDialog() {
        // A null time goes straight into the task record.
        addTask("No time", today, null);
        YearlyTask a = open();
        rows().get(0).findViewById(R.id.but_DoneAll).performClick();
        idle();
        assertNotNull(dialogView(a, "done"));
    }

    @Test
    public void doneWithOwnTimesAndNoPeriod_fillsThePeriodWithTheirSpan() {
        addTask("Later", today, "11:00AM to 12:30PM");  // starts after now (10:xx): confirm mode
        YearlyTask a = open();
        rows().get(0).findViewById(R.id.but_DoneAll).performClick();
        idle();
        View d = dialogView(a, "done");
        ((ToggleButton) d.findViewById(R.id.toggleButton_sure)).setChecked(true);
        ((ToggleButton) d.findViewById(R.id.toggleButton_period)).setChecked(false);
        ((ToggleButton) d.findViewById(R.id.toggleButton_time)).setChecked(false);
        ((TextView) d.findViewById(R.id.confirm_done_from_tf_)).setText("11:00");
        ((TextView) d.findViewById(R.id.confirm_done_to_tf_)).setText("12:30");
        d.findViewById(R.id.dialog_confirm_ok).performClick();
        assertEquals("1", ((EditText) d.findViewById(R.id.editText_hour)).getText().toString());
        assertEquals("30", ((EditText) d.findViewById(R.id.editText_minute)).getText().toString());
    }

    @Test
    public void doneOnAnotherDayThenCancel_keepsTheNotification() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        int id = addTask("Birthday", "15/" + new SimpleDateFormat("MM", Locale.US).format(c.getTime()));
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("notifi_avil_yearly", "/" + (id + 90000)).commit();
        YearlyTask a = open();
        a.findViewById(R.id.yearly_next_month).performClick();
        idle();
        GridView grid = a.findViewById(R.id.gridview);
        // Day 15 of next month shows Birthday, and Done there asks about a day that is not today.
        grid.getAdapter().getView(14, null, grid).findViewById(R.id.but_1).performClick();
        rows().get(0).findViewById(R.id.but_DoneAll).performClick();
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void popupChoice_actsOnItsOwnRowAfterARebind() {
        addTask("First", today);
        addTask("Second", today);
        YearlyTask a = open();
        // The row's name is read before the rebind, since the popup must still act on this row
        // afterwards.
        View row = rows().get(0);
        String name = rowName(row);
        row.findViewById(R.id.but_settingAll).performClick();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        YearlyTask.recyclerView.getAdapter().notifyDataSetChanged();
        rows();  // every row is bound again while the popup is open
        // Remove still deletes the task of the row the popup was opened on, even though every row
        // was bound again meanwhile.
        pick(p, R.string.remove);
        dialogView(a, "dialog").findViewById(R.id.ok_removeTask).performClick();
        idle();
        ArrayList<yearlyTask_object> left = db.get_all_yearly_task(routine);
        assertEquals(1, left.size());
        assertFalse(left.get(0).getName().equals(name));
    }

    /** The not-current-day question answered after the first ad load (position 2 becomes the ad). */
    @Test
    public void doneOnAnotherDay_answeredAfterAnAdLoad_marksItsOwnTask() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        for (String n : new String[]{"A", "B", "C", "D"})
            addTask(n, "15/" + new SimpleDateFormat("MM", Locale.US).format(c.getTime()));
        YearlyTask a = open();
        a.findViewById(R.id.yearly_next_month).performClick();
        idle();
        GridView grid = a.findViewById(R.id.gridview);
        grid.getAdapter().getView(14, null, grid).findViewById(R.id.but_1).performClick();
        String name = rowName(rows().get(3));
        rows().get(3).findViewById(R.id.but_DoneAll).performClick();
        idle();
        ((adapterYearly) YearlyTask.recyclerView.getAdapter()).loaded = true;
        YearlyTask.recyclerView.getAdapter().notifyDataSetChanged();
        rows();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        dialogView(a, "done").findViewById(R.id.dialog_confirm_ok).performClick();
        idle();
        // Exactly one type 4 statistic exists, and it belongs to the task whose row was tapped,
        // not to whichever task now sits in that position.
        ArrayList<statistic_object> st = db.get_all_statistic_type(4, routine);
        assertEquals(1, st.size());
        for (yearlyTask_object t : db.get_all_yearly_task(routine))
            assertEquals(t.getName().equals(name), t.getId() == st.get(0).getId_task());
    }

    @Test
    public void newForm_refusesAZeroLengthRange_andTakesNothingFromACancelledEdit() {
        ArrayList<yearlyTask_object> l = new ArrayList<>();
        // The edited task has alert specific 5 and end type 2.
        l.add(new yearlyTask_object("Edited", "", -1, "1:0", "", 0, 0, 5, 2, today, ""));
        db.insert_yearlyTask(l, routine, 4);
        YearlyTask a = open();
        popup(rows().get(0), R.string.edit);
        // The edit is cancelled, so the add form opened next starts from its own defaults.
        a.findViewById(R.id.new_daily_cancle).performClick();
        idle();
        a.findViewById(R.id.fab_yearly).performClick();
        idle();
        ((EditText) a.findViewById(R.id.new_daily_name)).setText("New");
        // The form's statics are set directly. A range from 10:00 to 10:00 has zero length and is
        // refused, leaving one task.
        newYearly.setPeriod_selected("2:0", app.getString(R.string.hour));
        newYearly.setday_selected(today);
        newYearly.settime_selected("10:00 to 10:00");
        a.findViewById(R.id.new_daily_ok).performClick();
        idle();
        assertEquals(1, db.get_all_yearly_task(routine).size());
        // With the time cleared, the save goes through.
        newYearly.time_TV.setText("");
        a.findViewById(R.id.new_daily_ok).performClick();
        idle();
        for (yearlyTask_object t : db.get_all_yearly_task(routine))
            if (t.getName().equals("New")) {
                // The new task gets 0 for both values, not the 5 and 2 of the cancelled edit.
                assertEquals(0, t.getAlert_specific());
                assertEquals(0, t.getAlertEnd_type());
                return;
            }
        throw new AssertionError("not saved");
    }

    @Test
    public void backWithTheDrawerOpen_onlyClosesTheDrawer() {
        YearlyTask a = open();
        // With the drawer open, back only closes the drawer and the activity keeps running.
        a.drawer.openDrawer(GravityCompat.START, false);
        a.onBackPressed();
        assertFalse(a.isFinishing());
    }
}

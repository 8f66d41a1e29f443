/*
 * Robolectric tests of the MonthlyTask screen: a 31-cell day grid, a RecyclerView of the chosen
 * day's tasks, row popup menus, and dialog fragments for adding, editing, removing, marking done,
 * copying and moving. Each test seeds a fresh routine through dabase, opens the activity with
 * start(), then clicks views and checks both the database and the drawable resource behind grid
 * cells and done buttons. The grid and list are measured and laid out at 480x1200 before children
 * are looked up, since their child views are only created by layout. AsyncTasks run inline, and
 * idle() follows each click so queued work and fragment transactions finish before asserts. A few
 * tests hold the AsyncTask work back, or recreate the activity, to check behaviour when a dialog
 * is gone before its work completes.
 */
package raltanor.momen.managetasks.monthlyTask;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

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
import raltanor.momen.managetasks.statistic.statistic_object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static raltanor.momen.managetasks.weeklyTask.WeeklyTaskTest.idle;

/** Monthly screen jobs (jobs.md E1-E6), driven through MonthlyTask's grid, list and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MonthlyTaskTest {
    @Rule
    public final LocalClock clock = new LocalClock(10);

    private Context ctx;
    private dabase db;
    private int routine;
    private MonthlyTask act;
    private ActivityController<MonthlyTask> ctl;
    private int today;  // day of the month
    private int other;  // a one-digit day that is not today

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ctx = RuntimeEnvironment.getApplication();
        db = new dabase(ctx);
        routine = (int) db.insert_routine("R");
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putInt("first_use", 1).putInt("current_routine", routine).commit();
        today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // other is 5, or 6 when today is the 5th, so it never equals today.
        other = today == 5 ? 6 : 5;
    }

    /**
     * Inserts a task with an empty time on the given day. Its id is taken from the last element of
     * get_all_monthly, so this relies on the newest task being listed last.
     */
    private int addTask(String name, int day) {
        ArrayList<monthlyTask_object> l = new ArrayList<>();
        l.add(new monthlyTask_object(name, "", -1, "1:0", "", 0, 0, 0, 1, day, ""));
        db.insert_montlyTask(l, routine, 3);
        ArrayList<monthlyTask_object> all = db.get_all_monthly(routine);
        return all.get(all.size() - 1).getId();
    }

    private void start() {
        ctl = Robolectric.buildActivity(MonthlyTask.class).setup();
        act = ctl.get();
        idle();
    }

    /**
     * Exact 480x1200 specs force a full measure and layout, so getChildAt and findViewByPosition
     * have views to return.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 1200);
    }

    /**
     * Grid children are zero-based, so day 5 is child 4. The grid is laid out again on each call
     * so that cells reflect the latest adapter state.
     */
    private Button cell(int day) {
        GridView g = act.findViewById(R.id.gridview);
        layout(g);
        return g.getChildAt(day - 1).findViewById(R.id.but_1);
    }

    /**
     * getCreatedFromResId gives the drawable resource the background was inflated from, which lets
     * tests compare it with R.drawable ids.
     */
    private int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /**
     * findViewByPosition returns null for a position that has not been laid out, so layout runs
     * first.
     */
    private View row(int i) {
        RecyclerView rv = act.findViewById(R.id.recycleview_monthly);
        layout(rv);
        return rv.getLayoutManager().findViewByPosition(i);
    }

    private String shownName(int i) {
        return ((TextView) row(i).findViewById(R.id.tasknam_all)).getText().toString();
    }

    /**
     * Idles first so a dialog fragment shown by the last click has been committed before it is
     * found by tag.
     */
    private View dialogView(String tag, int id) {
        idle();
        DialogFragment f = (DialogFragment) act.getFragmentManager().findFragmentByTag(tag);
        return f.getDialog().findViewById(id);
    }

    /**
     * Opens the row's settings popup, then sends the chosen item straight to the popup's listener,
     * as a tap on it would.
     */
    private void popup(int pos, int itemId) {
        row(pos).findViewById(R.id.but_settingAll).performClick();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = p.getMenu().findItem(itemId);
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(item);
        idle();
    }

    /**
     * Besides setSelection, the item-selected listener is called by hand, so the dialog sees the
     * pick before OK is pressed.
     */
    private void pick(String tag, int position) {
        Spinner sp = (Spinner) dialogView(tag, R.id.spinner_list);
        sp.setSelection(position);
        sp.getOnItemSelectedListener().onItemSelected(sp, null, position, position);
        idle();
        dialogView(tag, R.id.ok_setKey).performClick();
        idle();
    }

    /**
     * Day 5 in the current month formats as "05/MM/yyyy", the key form statistics are stored
     * under.
     */
    private String date(int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, day);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime());
    }

    @Test
    public void browseByDayOfMonth_gridMarksDays_andTapLoadsThatDay() {
        addTask("Today task", today);
        addTask("Other task", other);
        start();

        assertEquals("Today task", shownName(0));
        // The grid always has 31 cells, whatever the length of the current month.
        assertEquals(31, ((GridView) act.findViewById(R.id.gridview)).getAdapter().getCount());
        // The selected day uses the pressed circle, a day with tasks the found circle, and a day
        // without tasks the plain circle.
        assertEquals(R.drawable.circle_press_without_bord, background(cell(today)));
        assertEquals(R.drawable.circle_found, background(cell(other)));
        // 7, or 8 when today is the 7th; other is 5 or 6, so this day never has a task.
        int empty = today == 7 ? 8 : 7;
        assertEquals(R.drawable.circle_without_bord, background(cell(empty)));

        cell(other).performClick();   // DaysAdapter -> MonthlyTask.dat + get_data
        idle();
        assertEquals("Other task", shownName(0));
        assertEquals(R.drawable.circle_press_without_bord, background(cell(other)));

        cell(empty).performClick();
        idle();
        // A day with no tasks shows the empty-list text.
        assertEquals(View.VISIBLE, act.findViewById(R.id.text_no_task).getVisibility());
    }

    @Test
    public void addThroughForm_refusesMissingName_thenStoresTaskOnPickedDay() {
        start();
        act.findViewById(R.id.fab_monthly).performClick();
        idle();
        // The add form is a fragment tagged "momen"; its view holds the day, period, name and OK
        // rows.
        View v = act.getFragmentManager().findFragmentByTag("momen").getView();

        v.findViewById(R.id.weekmonth_row_day).performClick();   // day_linear -> DialogFrag mode 6
        pick("dialog", other - 1);                                // R.array.month: "01".."31"
        // The chosen day is shown zero-padded, e.g. "05".
        assertEquals("0" + other, ((TextView) v.findViewById(R.id.day_TV)).getText().toString());

        v.findViewById(R.id.weekmonth_row_period).performClick(); // period_method -> DialogFrag mode 1
        ((EditText) dialogView("dialog", R.id.dialog_period_hour)).setText("1");
        ((EditText) dialogView("dialog", R.id.dialog_period_minute)).setText("15");
        dialogView("dialog", R.id.ok_period).performClick();
        idle();

        // With a day and period set but no name, OK is refused with a toast and nothing is stored.
        v.findViewById(R.id.new_daily_ok).performClick();
        idle();
        assertEquals(act.getString(R.string.put_na_and_per_and_day), ShadowToast.getTextOfLatestToast());
        assertTrue(db.get_all_monthly(routine).isEmpty());

        ((EditText) v.findViewById(R.id.new_daily_name)).setText("Rent");
        v.findViewById(R.id.new_daily_ok).performClick();
        idle();

        ArrayList<monthlyTask_object> all = db.get_all_monthly(routine);
        assertEquals(1, all.size());
        assertEquals("Rent", all.get(0).getName());
        assertEquals(other, all.get(0).getDay());
        // One hour and 15 minutes is stored as "1:15", unpadded.
        assertEquals("1:15", all.get(0).getPeriod());
        // The grid redraws after the save, so the chosen day now shows the found circle.
        assertEquals(R.drawable.circle_found, background(cell(other)));
    }

    @Test
    public void editFromPopup_updatesTheTask() {
        addTask("Rent", today);
        start();
        // Edit opens the same form as add, filled with the task's values.
        popup(0, R.id.popup_edit);
        View v = act.getFragmentManager().findFragmentByTag("momen").getView();
        assertEquals("Rent", ((EditText) v.findViewById(R.id.new_daily_name)).getText().toString());

        ((EditText) v.findViewById(R.id.new_daily_name)).setText("Rent paid");
        v.findViewById(R.id.new_daily_ok).performClick();
        idle();

        monthlyTask_object t = db.get_all_monthly(routine).get(0);
        assertEquals("Rent paid", t.getName());
        // Only the name changes; the task stays on its day.
        assertEquals(today, t.getDay());
        assertEquals("Rent paid", shownName(0));
    }

    @Test
    public void deleteFromPopup_removesTaskAndShowsEmptyText() {
        addTask("Rent", today);
        start();
        // Remove asks for confirmation in a dialog tagged "dialog"; the task is deleted only after
        // its OK.
        popup(0, R.id.popup_remove);
        dialogView("dialog", R.id.ok_removeTask).performClick();
        idle();

        assertTrue(db.get_all_monthly(routine).isEmpty());
        assertEquals(View.VISIBLE, act.findViewById(R.id.text_no_task).getVisibility());
    }

    @Test
    public void doneToday_withoutQuestion_andUndo() {
        int id = addTask("Rent", today);
        start();

        // For a task on today's day, done goes straight to the "done" dialog with no question
        // first.
        row(0).findViewById(R.id.but_DoneAll).performClick();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        dialogView("done", R.id.dialog_confirm_ok).performClick();
        idle();

        ArrayList<statistic_object> st = db.get_all_statistic(date(today), 3, routine);
        assertEquals(1, st.size());
        assertEquals(id, st.get(0).getId_task());
        // Once a statistic exists, the row's done button turns green.
        assertEquals(R.drawable.done_green, background(row(0).findViewById(R.id.but_DoneAll)));

        // Tapping done on a finished task asks before undoing; the positive answer deletes today's
        // statistic.
        row(0).findViewById(R.id.but_DoneAll).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(db.get_all_statistic(date(today), 3, routine).isEmpty());
    }

    @Test
    public void doneOnAnotherDayThenCancel_keepsTheNotification() {
        int id = addTask("Rent", other);
        // The task's notification id is listed as live, so a confirmed done could start the
        // service to cancel it. The negative answer must start nothing.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString("notifi_avil_monthly", "/" + (id + 50000)).commit();
        start();
        cell(other).performClick();
        idle();
        row(0).findViewById(R.id.but_DoneAll).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void doneOnAnotherDay_asksNotCurDay_andStoresThePaddedDate() {
        int id = addTask("Rent", other);
        start();
        cell(other).performClick();
        idle();

        row(0).findViewById(R.id.but_DoneAll).performClick();
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Done on a day other than today first asks with the not_cur_day message.
        assertEquals(act.getString(R.string.not_cur_day), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        dialogView("done", R.id.dialog_confirm_ok).performClick();
        idle();

        // a one-digit day is stored as "0d/MM/yyyy", the form every other statistic writer uses
        ArrayList<statistic_object> st = db.get_all_statistic(date(other), 3, routine);
        assertEquals(1, st.size());
        assertEquals(id, st.get(0).getId_task());
        // Day_should is the day being viewed, padded as in date(); day_done is the day the task
        // was actually done, today.
        assertEquals(date(other), st.get(0).getDay_should());
        assertEquals(date(today), st.get(0).getDay_done());

        // Going back to that day shows the stored done state on its row.
        cell(other).performClick();
        idle();
        assertEquals(R.drawable.done_green, background(row(0).findViewById(R.id.but_DoneAll)));
    }

    /** After done on another day the screen is back on today, so today's done is today's. */
    @Test
    public void doneOnAnotherDay_thenDoneToday_storesTodaysDateWithoutAsking() {
        int id = addTask("Rent", today);
        addTask("Gym", other);
        start();
        cell(other).performClick();
        idle();
        row(0).findViewById(R.id.but_DoneAll).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        dialogView("done", R.id.dialog_confirm_ok).performClick();
        idle();

        // Row 0 is now Rent, today's task. The latest AlertDialog is the earlier question, already
        // closed, which shows that no new question was asked.
        row(0).findViewById(R.id.but_DoneAll).performClick();
        idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        dialogView("done", R.id.dialog_confirm_ok).performClick();
        idle();
        assertEquals(id, db.get_all_statistic(date(today), 3, routine).get(0).getId_task());
    }

    @Test
    public void cancelOnTheNewTaskForm_unlocksTheDrawer() {
        start();
        act.findViewById(R.id.fab_monthly).performClick();
        idle();
        act.findViewById(R.id.new_daily_cancle).performClick();
        idle();
        // The form locks the drawer while it is open; cancel must unlock it again.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, act.drawer.getDrawerLockMode(Gravity.START));
    }

    @Test
    public void copyAndMoveToAnotherRoutine() {
        int id = addTask("Rent", today);
        int r2 = (int) db.insert_routine("R2");
        start();

        // Copy lists the other routines in a spinner; position 0 is R2, the only one besides the
        // current routine.
        popup(0, R.id.popup_copy);
        pick("dialog", 0);
        assertFalse(db.get_routineTask_check(id, r2, 3));
        assertFalse(db.get_routineTask_check(id, routine, 3));
        assertEquals(act.getString(R.string.succ_copy_to) + " R2", ShadowToast.getTextOfLatestToast());

        int id2 = addTask("Bills", today);
        // update() reloads the list so that the new Bills task appears without restarting the
        // screen.
        act.update();
        idle();
        // The list order after reload is not fixed, so the Bills row is found by its shown name.
        popup(shownName(0).equals("Bills") ? 0 : 1, R.id.popup_move);
        pick("dialog", 0);
        assertFalse(db.get_routineTask_check(id2, r2, 3));
        assertTrue(db.get_routineTask_check(id2, routine, 3));
        assertEquals(act.getString(R.string.succ_move_to) + " R2", ShadowToast.getTextOfLatestToast());
    }

    /** The first ad load (onAdLoaded) turns position 2 into the ad and rebinds every row. */
    private void adLoads() {
        RecyclerView rv = act.findViewById(R.id.recycleview_monthly);
        ((adapterMonthly) rv.getAdapter()).loaded = true;
        rv.getAdapter().notifyDataSetChanged();
        layout(rv);
    }

    @Test
    public void aMenuOpenedBeforeAnAdLoad_actsOnItsOwnTask() {
        // Four tasks put row 3 past position 2, so its position changes when the ad takes position
        // 2.
        for (String n : new String[]{"Rent", "Gym", "Tax", "Car"}) addTask(n, today);
        start();
        // The name is read before the ad load so that the later check refers to the row the menu
        // was opened on.
        String name = shownName(3);
        row(3).findViewById(R.id.but_settingAll).performClick();
        adLoads();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(R.id.popup_remove));
        idle();
        dialogView("dialog", R.id.ok_removeTask).performClick();
        idle();
        // Exactly one task is gone, and it is the one whose menu was opened, not the one now at
        // that position.
        assertEquals(3, db.get_all_monthly(routine).size());
        for (monthlyTask_object t : db.get_all_monthly(routine)) assertFalse(name.equals(t.getName()));
    }

    @Test
    public void doneOnAnotherDay_answeredAfterAnAdLoad_marksItsOwnTask() {
        for (String n : new String[]{"Rent", "Gym", "Tax", "Car"}) addTask(n, other);
        start();
        cell(other).performClick();
        idle();
        String name = shownName(3);
        row(3).findViewById(R.id.but_DoneAll).performClick();
        idle();
        adLoads();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        dialogView("done", R.id.dialog_confirm_ok).performClick();
        idle();
        int id = db.get_all_statistic(date(other), 3, routine).get(0).getId_task();
        // The stored statistic points at the task with the captured name and at no other task.
        for (monthlyTask_object t : db.get_all_monthly(routine)) assertEquals(name.equals(t.getName()), t.getId() == id);
    }

    @Test
    public void doneDialog_opensForATaskWithoutTime_andFillsAnEmptyPeriodWithThePickedSpan() {
        ArrayList<monthlyTask_object> l = new ArrayList<>();
        l.add(new monthlyTask_object("Gym", "", -1, "1:0", "08:00AM to 09:00AM", 0, 0, 0, 1, today, ""));
        db.insert_montlyTask(l, routine, 3);
        // l is reused with its only element replaced, so this second insert adds just Rent, with a
        // null time.
        l.set(0, new monthlyTask_object("Rent", "", -1, "1:0", null, 0, 0, 0, 1, today, ""));
        db.insert_montlyTask(l, routine, 3);
        start();
        // Row 1 is expected to be the task without a time; its done dialog hides the time section.
        row(1).findViewById(R.id.but_DoneAll).performClick();
        idle();
        assertEquals(View.GONE, dialogView("done", R.id.linear_time).getVisibility());
        dialogView("done", R.id.dialog_time_cancle).performClick();
        idle();

        // The Gym row: with both toggles off, typing 08:00 to 09:30 and pressing OK fills the
        // empty period with the span, 9:30 - 8:00 = 1 hour 30.
        row(0).findViewById(R.id.but_DoneAll).performClick();
        ((android.widget.ToggleButton) dialogView("done", R.id.toggleButton_period)).setChecked(false);
        ((android.widget.ToggleButton) dialogView("done", R.id.toggleButton_time)).setChecked(false);
        ((TextView) dialogView("done", R.id.confirm_done_from_tf_)).setText("08:00");
        ((TextView) dialogView("done", R.id.confirm_done_to_tf_)).setText("09:30");
        dialogView("done", R.id.dialog_confirm_ok).performClick();
        assertEquals("1", ((EditText) dialogView("done", R.id.editText_hour)).getText().toString());
        assertEquals("30", ((EditText) dialogView("done", R.id.editText_minute)).getText().toString());
    }

    @Test
    public void dialogsRecreatedByTheSystem_closeThemselves() {
        addTask("Rent", today);
        db.insert_list("Home");
        start();
        popup(0, R.id.popup_remove);
        // After recreation the dialog fragment must close itself instead of being restored without
        // its task.
        ctl.recreate();
        act = ctl.get();
        idle();
        assertNull(act.getFragmentManager().findFragmentByTag("dialog"));

        row(0).findViewById(R.id.but_DoneAll).performClick();
        idle();
        ctl.recreate();
        act = ctl.get();
        idle();
        assertNull(act.getFragmentManager().findFragmentByTag("done"));
    }

    @Test
    public void backgroundWorkFinishingAfterItsDialogClosed_stillCompletes() {
        int id = addTask("Rent", today);
        start();
        List<Runnable> held = new ArrayList<>();
        // Collects AsyncTask runnables instead of running them, so each dialog is closed before
        // its work is done.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        row(0).findViewById(R.id.but_DoneAll).performClick();
        dialogView("done", R.id.dialog_confirm_ok).performClick();
        popup(0, R.id.popup_remove);
        dialogView("dialog", R.id.ok_removeTask).performClick();
        act.findViewById(R.id.fab_monthly).performClick();
        idle();
        act.getFragmentManager().findFragmentByTag("momen").getView().findViewById(R.id.weekmonth_row_list).performClick();
        dialogView("dialog", R.id.cancle_setKey).performClick();   // before the lists are loaded
        idle();

        // Runs the held work after all the dialogs have closed. The done statistic and the delete
        // must still land.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (Runnable r : held) r.run();
        idle();
        assertEquals(id, db.get_all_statistic(date(today), 3, routine).get(0).getId_task());
        assertTrue(db.get_all_monthly(routine).isEmpty());
    }

    @Test
    public void aDeleteThatFindsNoRow_bringsTheListBack() {
        int id = addTask("Rent", today);
        start();
        row(0).findViewById(R.id.but_DoneAll).performClick();
        dialogView("done", R.id.dialog_confirm_ok).performClick();
        idle();
        db.delete_statistic(id, date(today), 3, routine);   // gone behind the screen's back
        row(0).findViewById(R.id.but_DoneAll).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // A delete that finds no statistic must still hide the progress bar and show the list
        // again.
        assertEquals(View.GONE, act.findViewById(R.id.prog_bar_main).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.recycleview_monthly).getVisibility());

        // The task is removed from the database first, so the popup's delete finds no row either.
        db.delete_monthlyTask(routine, id, 3);
        popup(0, R.id.popup_remove);
        dialogView("dialog", R.id.ok_removeTask).performClick();
        idle();
        assertEquals(View.GONE, act.findViewById(R.id.prog_bar_main).getVisibility());
    }

    @Test
    public void aNewTaskAfterACancelledEdit_getsNoneOfItsValues_andNoRejectedRange() {
        int list = (int) db.insert_list("Home");
        ArrayList<monthlyTask_object> l = new ArrayList<>();
        // Rent has a list, a time and non-default alert values. The new task must not inherit them
        // from the cancelled edit.
        l.add(new monthlyTask_object("Rent", "", list, "1:0", "10:30AM to 11:30AM", 1, 0, 20, 2, today, ""));
        db.insert_montlyTask(l, routine, 3);
        start();
        popup(0, R.id.popup_edit);
        act.findViewById(R.id.new_daily_cancle).performClick();
        idle();

        act.findViewById(R.id.fab_monthly).performClick();
        idle();
        View v = act.getFragmentManager().findFragmentByTag("momen").getView();
        ((EditText) v.findViewById(R.id.new_daily_name)).setText("Gym");
        v.findViewById(R.id.weekmonth_row_day).performClick();
        pick("dialog", other - 1);
        v.findViewById(R.id.weekmonth_row_period).performClick();
        ((EditText) dialogView("dialog", R.id.dialog_period_hour)).setText("1");
        ((EditText) dialogView("dialog", R.id.dialog_period_minute)).setText("0");
        dialogView("dialog", R.id.ok_period).performClick();
        newMonthly.time_TV.setText("09:00 AM to 09:00 AM");   // a range check_period rejects
        v.findViewById(R.id.new_daily_ok).performClick();
        idle();
        // The rejected range stores nothing, so only Rent is still in the routine.
        assertEquals(1, db.get_all_monthly(routine).size());
        newMonthly.time_TV.setText("09:00 AM to 10:00 AM");
        v.findViewById(R.id.new_daily_ok).performClick();
        idle();

        // Index 1 is the newly saved Gym task; Rent is still at index 0.
        monthlyTask_object gym = db.get_all_monthly(routine).get(1);
        assertEquals("Gym", gym.getName());
        // A list of -1 and zeroed alert fields show the new task got fresh defaults and nothing
        // from the cancelled edit of Rent.
        assertEquals(-1, gym.getList());
        assertEquals(0, gym.getAlert_specific());
        assertEquals(0, gym.getAlertEnd_type());
    }

    @Test
    public void backWithTheDrawerOpen_onlyClosesIt() {
        start();
        // Opened without animation, so the drawer counts as open at once.
        act.drawer.openDrawer(Gravity.START, false);
        act.onBackPressed();
        assertFalse(act.isFinishing());
    }

    @Test
    public void anEditFormRecreatedByTheSystem_staysAnEdit() {
        addTask("Rent", today);
        start();
        popup(0, R.id.popup_edit);
        // The form must stay in edit mode through recreation, so OK updates Rent and does not
        // insert a second task.
        ctl.recreate();
        act = ctl.get();
        idle();
        View v = act.getFragmentManager().findFragmentByTag("momen").getView();
        ((EditText) v.findViewById(R.id.new_daily_name)).setText("Rent paid");
        v.findViewById(R.id.new_daily_ok).performClick();
        idle();
        assertEquals(1, db.get_all_monthly(routine).size());
        assertEquals("Rent paid", db.get_all_monthly(routine).get(0).getName());
    }
}

/*
 * Robolectric tests that drive the weekly-task screen through its own buttons, popup menus and
 * dialog fragments, then check the results in the dabase store and on screen. Each test seeds rows
 * straight into the database and calls start() to build the activity. It then clicks views,
 * calling idle() after each step so that posted work and fragment transactions finish before the
 * next lookup or assertion. setUp makes AsyncTask work run inline, so database writes are done by
 * the time a click returns; one test replaces this with a list so it can run the work later. DAYS,
 * DAY_BUTTONS and MARKERS share one index per weekday, and today and other are computed from the
 * current date.
 */
package raltanor.momen.managetasks.weeklyTask;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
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
import raltanor.momen.managetasks.statistic.statistic_object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Weekly screen jobs (jobs.md D1-D6), each driven through WeeklyTask's own views and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyTaskTest {
    /**
     * The rule is built with 10; the test of a 03:00PM task depends on the current hour being
     * before that time.
     */
    @Rule
    public final LocalClock clock = new LocalClock(10);

    /**
     * Saturday-first order, spelled as the US-locale EEE pattern prints days, so setUp can find
     * today by plain string equality.
     */
    static final String[] DAYS = {"Sat", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri"};
    /**
     * Day selector buttons, in DAYS order.
     */
    static final int[] DAY_BUTTONS = {R.id.but_sat, R.id.but_su, R.id.but_mon, R.id.but_tu, R.id.but_we, R.id.but_th, R.id.but_fr};
    /**
     * Per-day marker views, in DAYS order; a marker is expected VISIBLE only for a day that has a
     * task and INVISIBLE otherwise.
     */
    static final int[] MARKERS = {R.id.found_sat, R.id.found_su, R.id.found_mo, R.id.found_tu, R.id.found_we, R.id.found_th, R.id.found_fr};

    private Context ctx;
    private dabase db;
    /**
     * Id of the routine created in setUp and stored as current_routine, so the screen lists this
     * routine's tasks.
     */
    private int routine;
    private WeeklyTask act;
    /**
     * Kept so tests can call recreate() and then fetch the new activity instance.
     */
    private ActivityController<WeeklyTask> ctrl;
    private int today;   // index of today in DAYS
    /**
     * Wraps from Fri (6) to Sat (0).
     */
    private int other;   // another weekday, the next one

    /**
     * Runs everything queued on the main looper, so that dialogs get attached and list reloads
     * land before the test looks at views.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        // Background work runs on the calling thread, so a click's database writes are finished
        // when idle() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ctx = RuntimeEnvironment.getApplication();
        db = new dabase(ctx);
        routine = (int) db.insert_routine("R");
        // Committed synchronously, before any test builds the activity.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putInt("first_use", 1).putInt("current_routine", routine).commit();
        // Example: on a Tuesday eee is Tue, so today = 3 and other = 4 (Wed); on a Friday today =
        // 6 and other wraps to 0 (Sat).
        String eee = new SimpleDateFormat("EEE", Locale.US).format(Calendar.getInstance().getTime());
        for (int i = 0; i < 7; i++) if (DAYS[i].equals(eee)) today = i;
        other = (today + 1) % 7;
    }

    /**
     * Inserts one task for the given day with period 1:0 and an empty time. It returns the id of
     * the last row of get_all_weekly, so it depends on that list ending with the newest insert.
     */
    private int addTask(String name, String day) {
        ArrayList<weeklyTask_object> l = new ArrayList<>();
        l.add(new weeklyTask_object(name, "", -1, "1:0", "", 0, 0, 0, 1, day, ""));
        db.insert_weeklyTask(l, routine, 2);
        return db.get_all_weekly(routine).get(db.get_all_weekly(routine).size() - 1).getId();
    }

    /**
     * setup() takes the activity through create, start, resume and visible; idle() then lets the
     * first list load finish.
     */
    private void start() {
        ctrl = Robolectric.buildActivity(WeeklyTask.class).setup();
        act = ctrl.get();
        idle();
    }

    /**
     * Measures and lays out at a fixed 480x800 on every call, because without a layout pass the
     * layout manager has no child views and findViewByPosition would return null.
     */
    private RecyclerView list() {
        RecyclerView rv = act.findViewById(R.id.recycleview_weekly);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    /**
     * Lays the list out again first, so rows reflect the latest adapter data.
     */
    private View row(int i) {
        return list().getLayoutManager().findViewByPosition(i);
    }

    private String shownName(int i) {
        return ((TextView) row(i).findViewById(R.id.tasknam_all)).getText().toString();
    }

    /**
     * Idles first so a dialog that was just shown is attached, then finds it by tag. A tag with no
     * fragment makes this throw instead of returning null.
     */
    private View dialogView(String tag, int id) {
        idle();
        DialogFragment f = (DialogFragment) act.getFragmentManager().findFragmentByTag(tag);
        return f.getDialog().findViewById(id);
    }

    /**
     * Always opens the popup of row 0. The chosen item is fired through the shadow's listener
     * rather than by clicking inside the menu.
     */
    private void popup(int itemId) {
        row(0).findViewById(R.id.but_settingAll).performClick();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = p.getMenu().findItem(itemId);
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(item);
        idle();
    }

    /**
     * Calls the spinner listener itself, so the dialog gets the selection without waiting for the
     * spinner to report it, then confirms with OK.
     */
    private void pick(String tag, int position) {
        Spinner sp = (Spinner) dialogView(tag, R.id.spinner_list);
        sp.setSelection(position);
        sp.getOnItemSelectedListener().onItemSelected(sp, null, position, position);
        idle();
        dialogView(tag, R.id.ok_setKey).performClick();
        idle();
    }

    private void clickDone(int i) {
        row(i).findViewById(R.id.but_DoneAll).performClick();
        idle();
    }

    /**
     * The done dialog is tagged done and opens after clickDone when no earlier question is shown.
     */
    private void confirmDoneDialog() {
        dialogView("done", R.id.dialog_confirm_ok).performClick();
        idle();
    }

    /**
     * Formats with dd/MM/yyyy, the form in which statistics are stored and queried here. Example:
     * date(-6) on a Friday is the previous Saturday.
     */
    private String date(int offsetDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offsetDays);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime());
    }

    /**
     * Only today's task is listed at start. today + 2 differs from both today and other modulo 7,
     * so that day has no tasks and shows the empty text instead of the list.
     */
    @Test
    public void browseByWeekday_todayPreselected_markersAndOtherDayList() {
        addTask("Today task", DAYS[today]);
        addTask("Other task", DAYS[other]);
        start();

        // The other day's task is not counted while today is selected.
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("Today task", shownName(0));
        for (int i = 0; i < 7; i++) {
            int expected = (i == today || i == other) ? View.VISIBLE : View.INVISIBLE;
            assertEquals(DAYS[i], expected, act.findViewById(MARKERS[i]).getVisibility());
        }

        act.findViewById(DAY_BUTTONS[other]).performClick();
        idle();
        assertEquals("Other task", shownName(0));
        assertEquals(View.GONE, act.findViewById(R.id.text_no_task).getVisibility());

        act.findViewById(DAY_BUTTONS[(today + 2) % 7]).performClick();
        idle();
        assertEquals(View.VISIBLE, act.findViewById(R.id.text_no_task).getVisibility());
        assertEquals(View.GONE, list().getVisibility());
    }

    /**
     * Saving without a name must be refused even with day and period set; after a name is added,
     * the task is stored on the picked day.
     */
    @Test
    public void addThroughForm_refusesMissingName_thenStoresTaskOnPickedDay() {
        start();
        act.findViewById(R.id.fab_weekly).performClick();
        idle();
        Fragment form = act.getFragmentManager().findFragmentByTag("momen");
        View v = form.getView();

        v.findViewById(R.id.weekmonth_row_day).performClick();   // day_linear -> DialogFrag mode 6
        // Spinner position other is expected to be the same weekday, which the day_TV assertion
        // checks.
        pick("dialog", other);
        assertEquals(DAYS[other], ((TextView) v.findViewById(R.id.day_TV)).getText().toString());

        v.findViewById(R.id.weekmonth_row_period).performClick(); // period_method -> DialogFrag mode 1
        ((EditText) dialogView("dialog", R.id.dialog_period_hour)).setText("2");
        ((EditText) dialogView("dialog", R.id.dialog_period_minute)).setText("30");
        dialogView("dialog", R.id.ok_period).performClick();
        idle();

        // The name is still empty, so saving shows a toast and writes nothing.
        v.findViewById(R.id.new_daily_ok).performClick();
        idle();
        assertEquals(act.getString(R.string.put_na_and_per_and_day), ShadowToast.getTextOfLatestToast());
        assertTrue(db.get_all_weekly(routine).isEmpty());

        ((EditText) v.findViewById(R.id.new_daily_name)).setText("Gym");
        v.findViewById(R.id.new_daily_ok).performClick();
        idle();

        ArrayList<weeklyTask_object> all = db.get_all_weekly(routine);
        assertEquals(1, all.size());
        assertEquals("Gym", all.get(0).getName());
        assertEquals(DAYS[other], all.get(0).getDay());
        // 2 hours and 30 minutes from the period dialog are stored as 2:30.
        assertEquals("2:30", all.get(0).getPeriod());
        assertEquals(View.VISIBLE, act.findViewById(MARKERS[other]).getVisibility());
        // A successful save closes the form and leaves the back stack empty.
        assertEquals(0, act.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void editFromPopup_updatesTheTaskAndKeepsItsDay() {
        addTask("Read", DAYS[today]);
        start();
        popup(R.id.popup_edit);
        // The edit form is the fragment tagged rowan; the new-task form is tagged momen.
        View v = act.getFragmentManager().findFragmentByTag("rowan").getView();
        assertEquals("Read", ((EditText) v.findViewById(R.id.new_daily_name)).getText().toString());

        ((EditText) v.findViewById(R.id.new_daily_name)).setText("Read more");
        v.findViewById(R.id.new_daily_ok).performClick();
        idle();

        weeklyTask_object t = db.get_all_weekly(routine).get(0);
        assertEquals("Read more", t.getName());
        // Editing keeps the day that was stored.
        assertEquals(DAYS[today], t.getDay());
        assertEquals("Read more", shownName(0));
    }

    @Test
    public void deleteFromPopup_removesTaskAndShowsEmptyText() {
        addTask("Read", DAYS[today]);
        start();
        // The remove popup item opens a confirmation dialog tagged dialog.
        popup(R.id.popup_remove);
        dialogView("dialog", R.id.ok_removeTask).performClick();
        idle();

        assertTrue(db.get_all_weekly(routine).isEmpty());
        // With the only task gone, the empty text is shown.
        assertEquals(View.VISIBLE, act.findViewById(R.id.text_no_task).getVisibility());
    }

    @Test
    public void doneToday_writesPaddedStatistic_andUndoRemovesIt() {
        // Today's task skips the not_cur_day question, so done goes straight to the done dialog.
        int id = addTask("Read", DAYS[today]);
        start();

        clickDone(0);             // today's task: no not_cur_day question (date_onedTotwod compare)
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        confirmDoneDialog();

        // For a task done on its own day, the due day and the done day are both today.
        ArrayList<statistic_object> st = db.get_all_statistic(date(0), 2, routine);
        assertEquals(1, st.size());
        assertEquals(id, st.get(0).getId_task());
        assertEquals(date(0), st.get(0).getDay_should());
        assertEquals(date(0), st.get(0).getDay_done());
        // shown as done after the reload, which looks statistics up under today's date
        assertEquals(R.drawable.done_green,
                shadowOf(row(0).findViewById(R.id.but_DoneAll).getBackground()).getCreatedFromResId());

        clickDone(0);             // undo asks first
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The positive answer removes the statistic row and shows the cancle_done toast.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(db.get_all_statistic(date(0), 2, routine).isEmpty());
        assertEquals(act.getString(R.string.cancle_done), ShadowToast.getTextOfLatestToast());
    }

    /**
     * notifi_avil_weekly is seeded with a value built from the task id. Answering the not_cur_day
     * question negatively must then start no service.
     */
    @Test
    public void doneOnAnotherDayThenCancel_keepsTheNotification() {
        int id = addTask("Swim", DAYS[other]);
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString("notifi_avil_weekly", "/" + (id + 20000)).commit();
        start();
        act.findViewById(DAY_BUTTONS[other]).performClick();
        idle();
        clickDone(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void doneOnAnotherDay_asksNotCurDay_thenStoresThatDaysDate() {
        int id = addTask("Swim", DAYS[other]);
        start();
        act.findViewById(DAY_BUTTONS[other]).performClick();
        idle();

        clickDone(0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Done on a non-current weekday first asks not_cur_day.
        assertEquals(act.getString(R.string.not_cur_day), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        confirmDoneDialog();

        // other is the next weekday; inside the Sat..Fri week that is tomorrow, or last Saturday
        // when today is Friday.
        String due = date(today == 6 ? -6 : 1);
        ArrayList<statistic_object> st = db.get_all_statistic(due, 2, routine);
        assertEquals(1, st.size());
        assertEquals(id, st.get(0).getId_task());
        assertEquals(due, st.get(0).getDay_should());
        // The due day is the other weekday's date, while the done day is still today.
        assertEquals(date(0), st.get(0).getDay_done());
        // the screen reloads today's list; going to today and back to that weekday shows the task
        // done (the weekday's list is read with that weekday's date, not the previous one's)
        act.findViewById(DAY_BUTTONS[today]).performClick();
        idle();
        act.findViewById(DAY_BUTTONS[other]).performClick();
        idle();
        assertEquals(R.drawable.done_green,
                shadowOf(row(0).findViewById(R.id.but_DoneAll).getBackground()).getCreatedFromResId());
    }

    /** At 10:00 a task at 03:00PM has not started, so done asks "are you sure" first. */
    @Test
    public void doneBeforeAPmTasksHour_asksAreYouSure() {
        ArrayList<weeklyTask_object> l = new ArrayList<>();
        // The time field holds 03:00PM to 04:00PM, which is later than the clock, so the done
        // dialog shows its linear_sure section.
        l.add(new weeklyTask_object("Swim", "", -1, "1:0", "03:00PM to 04:00PM", 0, 0, 0, 1, DAYS[today], ""));
        db.insert_weeklyTask(l, routine, 2);
        start();
        clickDone(0);
        assertEquals(View.VISIBLE, dialogView("done", R.id.linear_sure).getVisibility());
    }

    /** After done on another weekday the screen is back on today, so today's done is today's. */
    @Test
    public void doneOnAnotherDay_thenDoneToday_storesTodaysDateWithoutAsking() {
        int id = addTask("Read", DAYS[today]);
        addTask("Swim", DAYS[other]);
        start();
        act.findViewById(DAY_BUTTONS[other]).performClick();
        idle();
        // Done on the other weekday, confirmed through both the question and the done dialog.
        clickDone(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        confirmDoneDialog();

        // The screen is back on today, so row 0 is Read. The latest alert is the earlier
        // not_cur_day one, now closed, so no new question was shown.
        clickDone(0);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        confirmDoneDialog();
        assertEquals(id, db.get_all_statistic(date(0), 2, routine).get(0).getId_task());
    }

    @Test
    public void copyAndMoveToAnotherRoutine() {
        // A second routine is created before start so the routine picker can list it.
        int id = addTask("Read", DAYS[today]);
        int r2 = (int) db.insert_routine("R2");
        start();

        // Copy picks the first entry of the routine list dialog, expected to be R2.
        popup(R.id.popup_copy);
        pick("dialog", 0);
        assertFalse(db.get_routineTask_check(id, r2, 2));     // linked to R2 ...
        assertFalse(db.get_routineTask_check(id, routine, 2)); // ... and still to R

        // A second task is added and update() reloads the list. Its row is found by name because
        // list order is not assumed.
        int id2 = addTask("Write", DAYS[today]);
        act.update();
        idle();
        int pos = shownName(0).equals("Write") ? 0 : 1;
        row(pos).findViewById(R.id.but_settingAll).performClick();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(R.id.popup_move));
        idle();
        pick("dialog", 0);
        assertFalse(db.get_routineTask_check(id2, r2, 2));
        // After the move, id2 is linked to R2 only: the check for the original routine turns true.
        assertTrue(db.get_routineTask_check(id2, routine, 2));
        assertEquals(act.getString(R.string.succ_move_to) + " R2", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads row 0, so it returns the right id only when this is the routine's first task.
     */
    private int addTimed(String name, String time) {
        ArrayList<weeklyTask_object> l = new ArrayList<>();
        l.add(new weeklyTask_object(name, "", -1, "1:0", time, 0, 0, 0, 1, DAYS[today], ""));
        db.insert_weeklyTask(l, routine, 2);
        return db.get_all_weekly(routine).get(0).getId();
    }

    /**
     * Progress bar that the undo-and-remove test expects hidden after an action fails.
     */
    private View progress() {
        return act.findViewById(R.id.prog_bar_main);
    }

    @Test
    public void aTaskWithNoTime_canBeDoneAndEdited() {
        // A null time stands for a task that has no time set.
        int id = addTimed("Read", null);
        start();
        clickDone(0);
        confirmDoneDialog();
        assertEquals(id, db.get_all_statistic(date(0), 2, routine).get(0).getId_task());
        // The edit form must still open with the name filled in.
        popup(R.id.popup_edit);
        assertEquals("Read", ((EditText) act.getFragmentManager().findFragmentByTag("rowan").getView()
                .findViewById(R.id.new_daily_name)).getText().toString());
    }

    /** Remove, done and the list picker finish their background work after their dialog closed. */
    @Test
    public void backgroundWorkEndingAfterItsDialogClosed_stillCompletes() {
        int id = addTask("Read", DAYS[today]);
        start();
        List<Runnable> held = new ArrayList<>();
        // From here AsyncTask work is collected instead of run, so each dialog closes before its
        // background work runs.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        clickDone(0);
        confirmDoneDialog();
        // Loops over a copy, so work that queues more tasks while running does not disturb the
        // loop.
        for (Runnable r : new ArrayList<>(held)) r.run();
        idle();
        assertEquals(id, db.get_all_statistic(date(0), 2, routine).get(0).getId_task());

        held.clear();
        popup(R.id.popup_remove);
        dialogView("dialog", R.id.ok_removeTask).performClick();
        idle();
        for (Runnable r : new ArrayList<>(held)) r.run();
        idle();
        // The deferred remove still deletes the task after its dialog closed.
        assertTrue(db.get_all_weekly(routine).isEmpty());

        act.findViewById(R.id.fab_weekly).performClick();
        idle();
        held.clear();
        // Opens the list picker in the new-task form and cancels it. The test passes if the held
        // work then runs without throwing.
        act.getFragmentManager().findFragmentByTag("momen").getView().findViewById(R.id.weekmonth_row_list).performClick();
        dialogView("dialog", R.id.cancle_setKey).performClick();
        idle();
        for (Runnable r : new ArrayList<>(held)) r.run();
        idle();
    }

    @Test
    public void dialogsAndTheEditForm_surviveRecreation() {
        addTask("Read", DAYS[today]);
        start();
        popup(R.id.popup_remove);
        // The remove dialog is open when the activity is recreated.
        ctrl.recreate();
        act = ctrl.get();
        idle();
        // After recreation the remove dialog is not restored.
        assertNull(act.getFragmentManager().findFragmentByTag("dialog"));

        clickDone(0);
        ctrl.recreate();
        act = ctrl.get();
        idle();
        // The done dialog is not restored either.
        assertNull(act.getFragmentManager().findFragmentByTag("done"));

        popup(R.id.popup_edit);
        ctrl.recreate();
        act = ctrl.get();
        idle();
        // The edit form survives recreation and still saves to the same row, so the routine keeps
        // exactly one task.
        View v = act.getFragmentManager().findFragmentByTag("rowan").getView();
        ((EditText) v.findViewById(R.id.new_daily_name)).setText("Read more");
        v.findViewById(R.id.new_daily_ok).performClick();
        idle();
        assertEquals(1, db.get_all_weekly(routine).size());
        assertEquals("Read more", db.get_all_weekly(routine).get(0).getName());
    }

    /** An undo or a remove that changes no row (done elsewhere already) gives the list back. */
    @Test
    public void undoOrRemoveThatChangesNoRow_hidesTheProgressBar() {
        int id = addTask("Read", DAYS[today]);
        start();
        clickDone(0);
        confirmDoneDialog();
        // The statistic is deleted straight in the database while the row still shows done from
        // its last load, so the undo that follows finds nothing to remove.
        db.delete_statistic(id, date(0), 2, routine);
        clickDone(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The failed undo shows cancle_fail and must still hide the progress bar.
        assertEquals(act.getString(R.string.cancle_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, progress().getVisibility());

        // The same applies to remove: the task is deleted first, so the popup's remove changes no
        // row and shows fail.
        db.delete_weeklyTask(routine, id, 2);
        popup(R.id.popup_remove);
        dialogView("dialog", R.id.ok_removeTask).performClick();
        idle();
        assertEquals(act.getString(R.string.fail), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, progress().getVisibility());
    }

    @Test
    public void doneWithOwnTimesAndNoPeriod_proposesThePickedSpan() {
        addTimed("Read", "08:00AM to 09:00AM");
        start();
        clickDone(0);
        ((ToggleButton) dialogView("done", R.id.toggleButton_period)).setChecked(false);
        ((ToggleButton) dialogView("done", R.id.toggleButton_time)).setChecked(false);
        ((TextView) dialogView("done", R.id.confirm_done_from_tf_)).setText("08:00");
        ((TextView) dialogView("done", R.id.confirm_done_to_tf_)).setText("09:30");
        confirmDoneDialog();
        assertEquals("1", ((EditText) dialogView("done", R.id.editText_hour)).getText().toString());
        assertEquals("30", ((EditText) dialogView("done", R.id.editText_minute)).getText().toString());
    }

    @Test
    public void popupPickedAfterARebind_actsOnItsOwnRow() {
        addTask("A", DAYS[today]);
        addTask("B", DAYS[today]);
        start();
        // Name of the row that must survive when row 0 is removed.
        String second = shownName(1);
        row(0).findViewById(R.id.but_settingAll).performClick();
        list().getAdapter().notifyDataSetChanged();   // rebinds every row, as an ad load does
        list();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        // The popup was opened before the rebind. Its item is picked only afterwards, and it must
        // still act on the task that was on row 0.
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(R.id.popup_remove));
        dialogView("dialog", R.id.ok_removeTask).performClick();
        idle();
        // Only the second row's task remains, so the remove hit the row the popup was opened on.
        assertEquals(second, db.get_all_weekly(routine).get(0).getName());
    }

    @Test
    public void aTimeRangeThePeriodCheckRejects_isNotSaved() {
        start();
        act.findViewById(R.id.fab_weekly).performClick();
        idle();
        View v = act.getFragmentManager().findFragmentByTag("momen").getView();
        ((EditText) v.findViewById(R.id.new_daily_name)).setText("Gym");
        v.findViewById(R.id.weekmonth_row_day).performClick();
        // Picks today's weekday for the new task.
        pick("dialog", today);
        v.findViewById(R.id.weekmonth_row_time).performClick();
        ((TextView) dialogView("dialog", R.id.time_from_tf)).setText("09:00");
        ((TextView) dialogView("dialog", R.id.time_to_tf)).setText("09:00");
        dialogView("dialog", R.id.dialog_time_ok).performClick();   // rejected: stays open
        // Cancels the time dialog after the rejected OK, so the form keeps no time range.
        dialogView("dialog", R.id.dialog_time_cancle).performClick();
        v.findViewById(R.id.weekmonth_row_period).performClick();
        ((EditText) dialogView("dialog", R.id.dialog_period_hour)).setText("2");
        ((EditText) dialogView("dialog", R.id.dialog_period_minute)).setText("0");
        dialogView("dialog", R.id.ok_period).performClick();
        idle();
        v.findViewById(R.id.new_daily_ok).performClick();
        idle();
        // Saving is refused with the per_and_time_diff toast, and nothing is stored.
        assertEquals(act.getString(R.string.per_and_time_diff), ShadowToast.getTextOfLatestToast());
        assertTrue(db.get_all_weekly(routine).isEmpty());
    }

    @Test
    public void aCancelledEdit_leavesNoPicksInTheNextNewTask() {
        ArrayList<weeklyTask_object> l = new ArrayList<>();
        // The edited task has nonzero values in the later constructor slots, so any that leaked
        // into the next form would show up in the saved Gym task.
        l.add(new weeklyTask_object("Read", "", -1, "1:0", "08:00AM to 09:00AM", 1, 1, 10, 2, DAYS[today], ""));
        db.insert_weeklyTask(l, routine, 2);
        start();
        popup(R.id.popup_edit);
        // The edit is cancelled without saving.
        act.getFragmentManager().findFragmentByTag("rowan").getView().findViewById(R.id.new_daily_cancle).performClick();
        idle();
        act.findViewById(R.id.fab_weekly).performClick();
        idle();
        View v = act.getFragmentManager().findFragmentByTag("momen").getView();
        ((EditText) v.findViewById(R.id.new_daily_name)).setText("Gym");
        v.findViewById(R.id.weekmonth_row_day).performClick();
        pick("dialog", today);
        v.findViewById(R.id.weekmonth_row_period).performClick();
        ((EditText) dialogView("dialog", R.id.dialog_period_hour)).setText("1");
        ((EditText) dialogView("dialog", R.id.dialog_period_minute)).setText("0");
        dialogView("dialog", R.id.ok_period).performClick();
        idle();
        v.findViewById(R.id.new_daily_ok).performClick();
        idle();
        for (weeklyTask_object t : db.get_all_weekly(routine)) {
            if (t.getName().equals("Gym")) {
                // The new task saved after the cancelled edit must have zero alert values.
                assertEquals(0, t.getAlert_specific());
                assertEquals(0, t.getAlertEnd_type());
            }
        }
        // Both tasks exist, so the cancelled edit neither removed nor replaced Read.
        assertEquals(2, db.get_all_weekly(routine).size());
    }

    @Test
    public void backWithTheDrawerOpen_onlyClosesIt() {
        start();
        // Opens the drawer without animation, so it is open at once.
        act.drawer.openDrawer(android.support.v4.view.GravityCompat.START, false);
        act.onBackPressed();
        // Back only closed the drawer and did not finish the activity.
        assertFalse(act.isFinishing());
    }
}

/*
 * Drives the list activity under Robolectric through its own widgets and checks each outcome both
 * on screen and in the dabase rows. Each test builds the activity with start, which keeps the
 * controller so recreate can swap in a new instance later. The tests then work the lists
 * RecyclerView, each row's popup menu, the add, rename and remove dialogs found by fragment tag,
 * and the details fragment tagged "momen" along with the note form that takes its place. setUp
 * makes background tasks run inline and makes a fresh routine current before any screen starts.
 * Tests whose work must outlive its screen swap the executor for a list and run that work later
 * with drain.
 */
package raltanor.momen.managetasks.list;

import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dailyTask.daily_object;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.monthlyTask.monthlyTask_object;
import raltanor.momen.managetasks.note.note_object;
import raltanor.momen.managetasks.weeklyTask.weeklyTask_object;
import raltanor.momen.managetasks.yearlyTask.yearlyTask_object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Lists screen jobs (jobs.md I1-I6), driven through list's own views, rows and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ListTest {
    private Context ctx;
    private dabase db;
    /**
     * Id of the routine made in setUp; tasks and notes are inserted under it and read back by it.
     */
    private int routine;
    /**
     * Reassigned by start and recreate, because recreation destroys the old instance and later
     * lookups must reach the live one.
     */
    private list act;
    private ActivityController<list> ctrl;

    /**
     * Runs every task queued on the main looper. Clicks post dialog shows, fragment commits and
     * the results of background work there, so without it assertions would see the screen before
     * those land.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        // Background tasks run on the calling thread, so the database work a click starts is done
        // before the click returns; some tests later swap in a holding executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ctx = RuntimeEnvironment.getApplication();
        db = new dabase(ctx);
        // The routine id comes back as a long and is narrowed to the int that the inserts and
        // preferences take.
        routine = (int) db.insert_routine("R");
        // commit writes synchronously, so the preferences are in place before any activity reads
        // them while it is created.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putInt("first_use", 1).putInt("current_routine", routine).commit();
    }

    private void start(Intent intent) {
        ctrl = Robolectric.buildActivity(list.class, intent).setup();
        act = ctrl.get();
        idle();
    }

    private void recreate() {
        // recreate hands back a new activity on the same controller; the old one is destroyed, so
        // act must follow.
        act = ctrl.recreate().get();
        idle();
    }

    /** Runs the held background work, and whatever it starts, after its screen has gone. */
    private static void drain(List<Runnable> held) {
        // Takes from the front until nothing is left rather than iterating a snapshot. A held task
        // can queue further ones when its result is delivered during idle, and those chained loads
        // must run too.
        while (!held.isEmpty()) {
            held.remove(0).run();
            idle();
        }
    }

    private static View row(RecyclerView rv, int i) {
        // A RecyclerView that has not been laid out has no child views, so findViewByPosition
        // would give null. A measure and layout at a fixed 480 by 1600 pixels creates the rows
        // first, and positions that do not fit in that height still come back null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv.getLayoutManager().findViewByPosition(i);
    }

    private List<String> shown() {
        RecyclerView rv = act.findViewById(R.id.recycleview_list);
        List<String> s = new ArrayList<>();
        // Reads each adapter position in turn, so it relies on every row fitting in the laid-out
        // height.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            s.add(((TextView) row(rv, i).findViewById(R.id.list_name_sample)).getText().toString());
        return s;
    }

    private View dialogView(String tag, int id) {
        // Idles first so a dialog fragment shown by the preceding click is committed and can be
        // found; the add dialog is tagged with the empty string, the rename and remove dialogs
        // with "dialog".
        idle();
        DialogFragment f = (DialogFragment) act.getFragmentManager().findFragmentByTag(tag);
        return f.getDialog().findViewById(id);
    }

    private void popup(int i, int itemId) {
        // Opens the row's own settings menu, then calls the menu's listener directly with the
        // chosen item instead of clicking inside the popup, and idles so the dialog that follows
        // is committed.
        row((RecyclerView) act.findViewById(R.id.recycleview_list), i).findViewById(R.id.list_setting).performClick();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(itemId));
        idle();
    }

    @Test
    public void browseAddRenameAndRemoveLists() {
        start(new Intent(ctx, list.class));
        // A new database already holds these three lists in this order.
        assertEquals(Arrays.asList("Work", "Shopping", "University"), shown());

        // an empty name writes nothing and keeps the dialog open
        act.findViewById(R.id.fab_list).performClick();
        dialogView("", R.id.new_list_ok).performClick();
        idle();
        assertEquals(3, db.getlist().size());
        ((EditText) dialogView("", R.id.new_list_ET)).setText("Home");
        dialogView("", R.id.new_list_ok).performClick();
        idle();
        assertEquals(Arrays.asList("Work", "Shopping", "University", "Home"), shown());

        // Renaming row 0 changes its name in place and keeps the order of the other lists.
        popup(0, R.id.popup_edit);
        ((EditText) dialogView("dialog", R.id.new_list_ET)).setText("Job");
        dialogView("dialog", R.id.new_list_ok).performClick();
        idle();
        assertEquals(Arrays.asList("Job", "Shopping", "University", "Home"), shown());

        // Removing row 2 takes out the third list; the lookup for id 3 then gives the text "null"
        // instead of a name.
        popup(2, R.id.popup_remove);
        dialogView("dialog", R.id.ok_removeList).performClick();
        idle();
        assertEquals(Arrays.asList("Job", "Shopping", "Home"), shown());
        assertEquals("null", db.get_List_byID(3));
    }

    @Test
    public void detailsShowAListsTasksOfEveryKindAndItsNotes_andANoteEditedThereReturnsToIt() {
        // Index 1 of the lists is Shopping. Every task and note below points at its id except
        // "Elsewhere", which belongs to the first list and must not appear in the details.
        int shop = db.getlist().get(1).getId();
        // The last argument of each insert is the task kind, 1 for daily up to 4 for yearly, which
        // is also the order in which the details list them.
        db.insert_dailyTask(new daily_object("Bread", "", shop, "0:30", "", 0, 0, 0, 0, 1, ""), routine, 1);
        db.insert_dailyTask(new daily_object("Elsewhere", "", db.getlist().get(0).getId(), "0:30", "", 0, 0, 0, 0, 1, ""), routine, 1);
        ArrayList<weeklyTask_object> w = new ArrayList<>();
        w.add(new weeklyTask_object("Market", "", shop, "1:0", "", 0, 0, 0, 1, "Sat", ""));
        db.insert_weeklyTask(w, routine, 2);
        ArrayList<monthlyTask_object> m = new ArrayList<>();
        m.add(new monthlyTask_object("Bills", "", shop, "1:0", "", 0, 0, 0, 1, 15, ""));
        db.insert_montlyTask(m, routine, 3);
        ArrayList<yearlyTask_object> y = new ArrayList<>();
        y.add(new yearlyTask_object("Gifts", "", shop, "2:0", "", 0, 0, 0, 1, "20/12", ""));
        db.insert_yearlyTask(y, routine, 4);
        ArrayList<note_object> n = new ArrayList<>();
        n.add(new note_object("eggs, milk", "#E29CA5", "null0", "2025/01/01", shop, 1, "null"));
        db.insert_note(n, routine);

        start(new Intent(ctx, list.class));
        // Clicking a list row opens that list's details as a fragment tagged "momen".
        row((RecyclerView) act.findViewById(R.id.recycleview_list), 1).performClick();
        idle();
        View detail = act.getFragmentManager().findFragmentByTag("momen").getView();
        assertEquals("Shopping", ((TextView) detail.findViewById(R.id.titlie_list)).getText().toString());
        RecyclerView tasks = detail.findViewById(R.id.recycleview_list_task);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tasks.getAdapter().getItemCount(); i++)
            names.add(((TextView) row(tasks, i).findViewById(R.id.taskname_main)).getText().toString()
                    + "/" + ((TextView) row(tasks, i).findViewById(R.id.daytas)).getText());
        // Each entry is the name and the day column. Daily rows show "daily", weekly ones their
        // weekday, monthly ones their day of month and yearly ones day and month, so "Gifts/20/12"
        // holds a slash of its own.
        assertEquals(Arrays.asList("Bread/daily", "Market/Sat", "Bills/15", "Gifts/20/12"), names);
        RecyclerView notes = detail.findViewById(R.id.recycleview_list_note);
        assertEquals(1, notes.getAdapter().getItemCount());
        View note = row(notes, 0);
        assertEquals("eggs, milk", ((TextView) note.findViewById(R.id.note_namelist)).getText().toString());

        // I6: the note opens in list.new_note inside this list screen; saving keeps it in its list
        note.performClick();
        idle();
        // The note form replaces the details under the same "momen" tag.
        View form = act.getFragmentManager().findFragmentByTag("momen").getView();
        EditText text = form.findViewById(R.id.view_note);
        text.setText("eggs, milk, tea");
        form.findViewById(R.id.new_note_ok).performClick();
        idle();
        // The routine has only one note, so index 0 is the edited one; the edit updated it and
        // left its list at Shopping.
        note_object saved = db.get_note(routine).get(0);
        assertEquals("eggs, milk, tea", saved.getDetail());
        assertEquals(shop, saved.getList());

        // Saving restarts the list screen with the list id in the "list_id" extra. Starting from
        // that intent opens straight into that list's details and hides the lists RecyclerView.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(list.class.getName(), back.getComponent().getClassName());
        assertEquals(shop, back.getIntExtra("list_id", -1));
        start(back);
        View reopened = act.getFragmentManager().findFragmentByTag("momen").getView();
        assertNotNull(reopened);
        assertEquals("Shopping", ((TextView) reopened.findViewById(R.id.titlie_list)).getText().toString());
        assertEquals(View.GONE, act.findViewById(R.id.recycleview_list).getVisibility());
    }

    /** Opens, from the Shopping list's details, its one note (reminder remind) in list.new_note. */
    private View editNoteFromDetails(String remind) {
        // The note belongs to the second list, Shopping, and carries the given value as its
        // reminder.
        ArrayList<note_object> n = new ArrayList<>();
        n.add(new note_object("eggs, milk", "#E29CA5", "null0", "2025/01/01", db.getlist().get(1).getId(), 1, remind));
        db.insert_note(n, routine);
        start(new Intent(ctx, list.class));
        row((RecyclerView) act.findViewById(R.id.recycleview_list), 1).performClick();
        idle();
        View detail = act.getFragmentManager().findFragmentByTag("momen").getView();
        row((RecyclerView) detail.findViewById(R.id.recycleview_list_note), 0).performClick();
        idle();
        return act.getFragmentManager().findFragmentByTag("momen").getView();
    }

    @Test
    public void aNoteEditedFromDetailsShowsItsTextAndSavingKeepsIt() {
        View form = editNoteFromDetails("null");
        // The form is filled with the note's stored text, and saving it unchanged writes the same
        // text back.
        assertEquals("eggs, milk", ((EditText) form.findViewById(R.id.view_note)).getText().toString());
        form.findViewById(R.id.new_note_ok).performClick();
        idle();
        assertEquals("eggs, milk", db.get_note(routine).get(0).getDetail());
    }

    @Test
    public void aNoteWithAReminderOpensWithoutAPicker_andATimePickedThereKeepsTheReminderDate() {
        View form = editNoteFromDetails("12/12/2026_17:20");
        // Opening a note that already has a reminder must not show a time picker by itself.
        assertNull(ShadowDialog.getLatestDialog());
        // The reminder box is clicked twice; after the second click the latest dialog is the time
        // picker, which the cast below relies on.
        form.findViewById(R.id.checkBox_new_note_remin).performClick();
        form.findViewById(R.id.checkBox_new_note_remin).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(18, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.new_note_ok).performClick();
        idle();
        // Only the time after the underscore changes, with 17:20 becoming the picked 18:05; the
        // day part before it is kept from the stored reminder.
        assertEquals("12/12/2026_18:05", db.get_note(routine).get(0).getRemind());
    }

    @Test
    public void addRenameAndDetailsFinishTheirWorkAfterTheirScreenCloses() {
        start(new Intent(ctx, list.class));
        List<Runnable> held = new ArrayList<>();
        // From here each background task is held in the list instead of run, so it only runs in
        // drain, after the dialog that started it has closed.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        act.findViewById(R.id.fab_list).performClick();
        ((EditText) dialogView("", R.id.new_list_ET)).setText("Home");
        dialogView("", R.id.new_list_ok).performClick();
        idle();
        drain(held);
        // The new list is the fourth, at index 3, after the three seeded ones.
        assertEquals("Home", db.getlist().get(3).getName());
        popup(0, R.id.popup_edit);
        ((EditText) dialogView("dialog", R.id.new_list_ET)).setText("Job");
        dialogView("dialog", R.id.new_list_ok).performClick();
        idle();
        drain(held);
        assertEquals("Job", db.getlist().get(0).getName());

        // leaving the details finishes the screen while its chained loads still wait
        row((RecyclerView) act.findViewById(R.id.recycleview_list), 1).performClick();
        idle();
        // The activity is torn down before the held loads run; the test passes as long as they
        // finish without throwing.
        ctrl.pause().stop().destroy();
        drain(held);
    }

    @Test
    public void dialogsCloseAndDetailsAndTheNoteFormComeBackOnRecreation() {
        start(new Intent(ctx, list.class));
        act.findViewById(R.id.fab_list).performClick();
        idle();
        // After recreation, no add dialog is found under the empty tag.
        recreate();
        assertNull(act.getFragmentManager().findFragmentByTag(""));
        popup(0, R.id.popup_remove);
        recreate();
        assertNull(act.getFragmentManager().findFragmentByTag("dialog"));
        // The remove dialog closed without being confirmed, so all three lists remain.
        assertEquals(3, db.getlist().size());

        // This calls start again, so ctrl and act now belong to a fresh list screen showing the
        // note form.
        editNoteFromDetails("null");
        // The note form survives recreation under "momen" and still knows which note it edits.
        recreate();
        View form = act.getFragmentManager().findFragmentByTag("momen").getView();
        ((EditText) form.findViewById(R.id.view_note)).setText("eggs, tea");
        form.findViewById(R.id.new_note_ok).performClick();
        idle();
        // Still one note, with its color and list kept, so saving after recreation updated that
        // note and did not add a second one.
        assertEquals(1, db.get_note(routine).size());
        note_object saved = db.get_note(routine).get(0);
        assertEquals("eggs, tea", saved.getDetail());
        assertEquals("#E29CA5", saved.getColor());
        assertEquals(db.getlist().get(1).getId(), saved.getList());
    }

    @Test
    public void aRowsPopupActsOnThatRowAfterAnAdLoad() {
        // A fourth list, Home, places the row whose popup is opened after the ad position.
        db.insert_list("Home");
        start(new Intent(ctx, list.class));
        RecyclerView rv = act.findViewById(R.id.recycleview_list);
        // The popup is opened for Home at position 3 before the adapter changes.
        row(rv, 3).findViewById(R.id.list_setting).performClick();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        ((adapterList) rv.getAdapter()).loaded = true;   // the first ad load: position 2 is the ad
        rv.getAdapter().notifyDataSetChanged();
        // Laying out again binds rows at their new positions, which shifts the rows after the ad.
        row(rv, 0);
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(R.id.popup_remove));
        dialogView("dialog", R.id.ok_removeList).performClick();
        idle();
        List<String> left = new ArrayList<>();
        for (list_object l : db.getlist()) left.add(l.getName());
        // The removal hit Home, the row the popup was opened for, and not whatever now sits at its
        // old position.
        assertEquals(Arrays.asList("Work", "Shopping", "University"), left);
    }
}

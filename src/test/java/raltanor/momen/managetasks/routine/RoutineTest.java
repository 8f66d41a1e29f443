/*
 * Robolectric tests that drive the routine screen the way a user would: buildActivity and setup
 * run the activity lifecycle, then idle drains the main looper so that posted work and dialogs
 * settle before the assertions. setUp runs AsyncTask bodies inline, so database work started by a
 * click finishes within that click. Tests seed routines through the same database helper the
 * activity reads. They check results in three places: the database rows, the default shared
 * preferences and the views of the list. Helpers find a list row by its displayed name, answer the
 * newest alert dialog and pick a popup option by its localized title.
 */
package raltanor.momen.managetasks.routine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.main.DialogFrag_exit;
import raltanor.momen.managetasks.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoutineTest {

    private Context ctx;
    private dabase db;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Runs AsyncTask work synchronously on the calling thread; without it, background loads
        // would not finish before the assertions that follow a click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ctx = RuntimeEnvironment.getApplication();
        db = new dabase(ctx);
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /**
     * Drains everything posted to the main looper, so dialogs, fragment transactions and list
     * updates queued by a click have taken effect.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup carries the activity through create, start and resume; the idle afterwards lets the
     * first list load and any dialog it posts appear.
     */
    private static RoutineActivity open(Intent intent) {
        RoutineActivity a = Robolectric.buildActivity(RoutineActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private static RoutineActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), RoutineActivity.class));
    }

    /** the row of the routine list showing this name */
    private static View row(RoutineActivity a, String name) {
        // Only rows currently attached as children are searched, so a name scrolled off screen
        // counts as missing and the helper throws.
        RecyclerView list = a.findViewById(R.id.Recycle_Routine);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.routine_name)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError("no row " + name);
    }

    private static void answer(String text) {
        // Works on the most recently shown dialog. A null text leaves the dialog's view untouched,
        // which suits confirmations with no input field. The cast expects the dialog's custom view
        // to be the EditText itself.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (text != null) ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static ArrayList<String> names(dabase db) {
        ArrayList<String> names = new ArrayList<>();
        // Names come back in the order the database returns them, and the tests compare them as a
        // printed list such as "[Work]".
        for (routine_object r : db.get_routine()) names.add(r.getName());
        return names;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void firstLaunchAsksForTheNameAndRefusesAnEmptyOne() {
        // With no first_use preference stored, the main screen must finish itself and hand over to
        // the routine screen with the extra first set to "yes".
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RoutineActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("yes", next.getStringExtra("first"));

        // Opening the routine screen with that intent shows the non-cancelable information dialog
        // under the tag "done".
        RoutineActivity a = open(next);
        DialogFragment info = (DialogFragment) a.getFragmentManager().findFragmentByTag("done");
        assertTrue(info instanceof DialogFrag_information);
        assertFalse(info.isCancelable());
        View v = info.getView();
        // wide enough that the button words stay on one line
        assertEquals(1, ((TextView) v.findViewById(R.id.info_cancle_Bu)).getLineCount());

        // Confirming with an empty name must store nothing and leave the dialog up; only a
        // non-empty name writes both the name and first_use = 1 and removes the fragment.
        v.findViewById(R.id.info_ok_Bu).performClick();
        idle();
        assertFalse(prefs.contains("alert_all_name"));
        assertFalse(prefs.contains("first_use"));
        assertTrue(info.getDialog().isShowing());

        ((EditText) v.findViewById(R.id.info_name_ET)).setText("Sam");
        v.findViewById(R.id.info_ok_Bu).performClick();
        idle();
        assertEquals("Sam", prefs.getString("alert_all_name", ""));
        assertEquals(1, prefs.getInt("first_use", -1));
        assertNull(a.getFragmentManager().findFragmentByTag("done"));
    }

    @Test
    public void aPhotoPickedOnFirstLaunchKeepsItsReadPermission() {
        // The photo button starts a picker. Feeding RESULT_OK with a content Uri back to the
        // activity must leave a persisted read permission on that Uri, so it can still be read
        // after a restart.
        RoutineActivity a = open(new Intent(ctx, RoutineActivity.class).putExtra("first", "yes"));
        DialogFragment info = (DialogFragment) a.getFragmentManager().findFragmentByTag("done");
        info.getView().findViewById(R.id.info_photo_BU).performClick();
        Uri photo = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
        idle();
        // get(0) relies on this Uri being the only persisted grant in the fresh test application.
        assertEquals(photo, ctx.getContentResolver().getPersistedUriPermissions().get(0).getUri());
    }

    @Test
    public void fabAddsARoutineAndRefusesAnEmptyName() {
        RoutineActivity a = open();
        // With no routines stored, the empty-list text is visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.text_no_task).getVisibility());

        a.findViewById(R.id.fab).performClick();
        idle();
        // An empty answer must not insert anything.
        answer("");
        assertTrue(db.get_routine().isEmpty());

        a.findViewById(R.id.fab).performClick();
        idle();
        // After a valid name, the list is shown with one item and the empty text is hidden.
        answer("Work");
        assertEquals("[Work]", names(db).toString());
        RecyclerView list = a.findViewById(R.id.Recycle_Routine);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.text_no_task).getVisibility());
    }

    @Test
    public void selectStoresTheCurrentRoutineAndOnlyTheSelectedRowEntersIt() {
        // insert_routine returns the new row id, which is the value the activity stores as
        // current_routine.
        db.insert_routine("R1");
        int r2 = (int) db.insert_routine("R2");
        RoutineActivity a = open();

        // tapping a routine that is not selected does nothing
        row(a, "R2").performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        // The select control on the row, not the row itself, makes a routine current and updates
        // the title shown above the list.
        row(a, "R2").findViewById(R.id.routine_select).performClick();
        idle();
        assertEquals(r2, prefs.getInt("current_routine", -1));
        assertEquals("R2", a.routine_title_selected.getText().toString());

        // Once the routine is selected, tapping its row opens the main screen and finishes this
        // one.
        row(a, "R2").performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void optionsRenameAndRemoveTheRoutine() {
        // Storing R1 as current before opening lets the test check that renaming and removing also
        // update the title and the stored selection.
        int r1 = (int) db.insert_routine("R1");
        db.insert_routine("Other");
        prefs.edit().putInt("current_routine", r1).commit();
        RoutineActivity a = open();

        clickOption(a, "R1", R.string.edit);
        // Renaming keeps the same id; finding a row named "Home" proves the list was refreshed
        // with the new name.
        answer("Home");
        assertEquals("Home", db.get_routine_name(r1));
        row(a, "Home");
        assertEquals("Home", a.routine_title_selected.getText().toString());

        clickOption(a, "Home", R.string.remove);
        // Removal asks only for confirmation, hence no text. Removing the current routine resets
        // current_routine to -1 and the title to the no-routine text, while the other routine
        // stays.
        answer(null);
        assertEquals("[Other]", names(db).toString());
        assertEquals(-1, prefs.getInt("current_routine", 0));
        assertEquals(ctx.getString(R.string.home_no_routine_selected), a.routine_title_selected.getText().toString());
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.Recycle_Routine)).getAdapter().getItemCount());
    }

    /**
     * Matches menu items by their localized title rather than by id, and calls the popup's click
     * listener directly because the shadow popup draws no real menu to tap.
     */
    private void clickOption(RoutineActivity a, String rowName, int title) {
        row(a, rowName).findViewById(R.id.routine_option).performClick();
        idle();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(ctx.getString(title))) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + ctx.getString(title));
    }

    @Test
    public void backShowsTheExitDialogAndOkLeavesTheApp() {
        RoutineActivity a = open();
        // Back does not leave directly; it shows the exit dialog, which is also tagged "done".
        a.onBackPressed();
        idle();
        DialogFrag_exit exit = (DialogFrag_exit) a.getFragmentManager().findFragmentByTag("done");
        assertFalse(exit.isCancelable());
        // OK starts the main screen with EXIT set and FLAG_ACTIVITY_CLEAR_TASK, which clears the
        // whole task, and this activity finishes.
        exit.getView().findViewById(R.id.ok_exit).performClick();
        idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("EXIT", false));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(a.isFinishing());
    }
}

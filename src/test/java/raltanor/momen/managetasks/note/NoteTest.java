/*
 * Drives the notes screen through its real views under Robolectric. Each test seeds notes into a
 * fresh routine with the database helper, starts the Note activity, clicks rows, popups and dialog
 * fragments, and then checks the database, the visible list, toasts, alarms or notifications.
 * setUp makes AsyncTask work run inline. Tests that must act while work is still pending swap in a
 * list executor and drain it later. The helpers lay the grid out at a fixed size so rows exist,
 * find dialogs by the "dialog" tag and the editor by the "momen" tag, and idle the main looper
 * after each action so posted results land before the asserts.
 */
package raltanor.momen.managetasks.note;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import raltanor.momen.managetasks.LocalClock;
import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.note.alarm.MyReceiver_note;
import raltanor.momen.managetasks.note.alarm.alarm_note;
import raltanor.momen.managetasks.note.alarm.start_notifi_note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notes screen jobs (jobs.md H1-H8), each driven through Note's own views, rows and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class NoteTest {
    /** 10:xx, so a reminder at 11:30 is later today. */
    @Rule
    public final LocalClock clock = new LocalClock(10);

    /**
     * Application context, shared by the database helper, preferences and the alarm and
     * notification shadows.
     */
    private Context ctx;
    private dabase db;
    /**
     * Row id of the routine created in setUp; every seeded note belongs to it unless a test
     * inserts another routine.
     */
    private int routine;
    private Note act;
    /**
     * The controller is kept so recreate() can rebuild the same activity; act is reassigned each
     * time.
     */
    private ActivityController<Note> ctrl;

    /**
     * The main looper is paused, so clicks, fragment transactions and AsyncTask results only run
     * when this is called; nearly every helper calls it after acting.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        // With Runnable::run, each AsyncTask's background part runs on the calling thread as soon
        // as it is executed, so most tests need only idle() for its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ctx = RuntimeEnvironment.getApplication();
        db = new dabase(ctx);
        routine = (int) db.insert_routine("R");
        // commit() writes synchronously, so current_routine points at the new routine before any
        // activity is built.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putInt("first_use", 1).putInt("current_routine", routine).commit();
    }

    /**
     * Seeds one note with a fixed date, zeros for both int fields, "null0" or a password, and
     * "null" or a reminder string. The returned id is the last element of get_note, so it is the
     * new note's only while get_note lists the newest insert last.
     */
    private int addNote(String detail, String color, String password, String remind) {
        ArrayList<note_object> l = new ArrayList<>();
        l.add(new note_object(detail, color, password, "2025/01/01", 0, 0, remind));
        db.insert_note(l, routine);
        ArrayList<note_object> all = db.get_note(routine);
        return all.get(all.size() - 1).getId();
    }

    private void start(Intent intent) {
        // setup() takes the activity through create, start, resume and visible; the idle after it
        // lets the initial load post its rows.
        ctrl = Robolectric.buildActivity(Note.class, intent).setup();
        act = ctrl.get();
        idle();
    }

    private void recreate() {
        // recreate() destroys the activity and builds a new one, so views and fragments found
        // before this call must not be reused.
        act = ctrl.recreate().get();
        idle();
    }

    /** Runs the held background work, and whatever it starts, after its dialog has gone. */
    private static void drain(List<Runnable> held) {
        while (!held.isEmpty()) {
            held.remove(0).run();
            idle();
        }
    }

    private int armedHour() {
        // Building alarm_note schedules the next note alarm; the helper reads that alarm's trigger
        // time and returns its hour in the default time zone.
        new alarm_note(ctx);
        idle();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime);
        return at.get(Calendar.HOUR_OF_DAY);
    }

    private void start() {
        // Plain launch with action "no" and no from_notifi extra, unlike the notification path,
        // which opens a note directly.
        start(new Intent(ctx, Note.class).setAction("no"));
    }

    private RecyclerView grid() {
        RecyclerView rv = act.findViewById(R.id.recycleView_note);
        // Forces an exact measure and layout at 480 by 1600 pixels so the layout manager has child
        // views; findViewByPosition only returns rows that were laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv;
    }

    private View row(int i) {
        return grid().getLayoutManager().findViewByPosition(i);
    }

    /**
     * Reads each row's name label in adapter order; a locked note's label reads "*****", not its
     * text.
     */
    private List<String> shown() {
        List<String> s = new ArrayList<>();
        RecyclerView rv = grid();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            s.add(((TextView) row(i).findViewById(R.id.note_name)).getText().toString());
        return s;
    }

    private View dialogView(int id) {
        idle();
        // Idling first commits a just-requested show; this throws if no fragment is tagged
        // "dialog".
        DialogFragment f = (DialogFragment) act.getFragmentManager().findFragmentByTag("dialog");
        return f.getDialog().findViewById(id);
    }

    private View editor() {
        idle();
        return act.getFragmentManager().findFragmentByTag("momen").getView();
    }

    /**
     * Opens the row's settings popup and calls its item listener directly with the chosen item,
     * standing in for a tap on the menu.
     */
    private void popup(int row, int itemId) {
        row(row).findViewById(R.id.but_settingnote).performClick();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(itemId));
        idle();
    }

    private void answerPassword(String text) {
        // The password prompt's custom view is cast straight to EditText, so it must be the field
        // itself, not a layout around it.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText(text);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Seeds two open notes and a locked third. Newest first gives ["*****", "second", "first"],
     * and the locked row shows the key_on drawable.
     */
    @Test
    public void browseShowsNewestFirstAndGroupsByColour() {
        addNote("first", "#FFFFFF", "null0", "null");
        addNote("second", "#DC9999", "null0", "null");
        addNote("third", "#FFFFFF", "secret", "null");
        start();
        assertEquals(java.util.Arrays.asList("*****", "second", "first"), shown());
        assertEquals(R.drawable.key_on, shadowOf(row(0).findViewById(R.id.but_key).getBackground()).getCreatedFromResId());

        // The colour tab puts #DC9999 ahead of #FFFFFF and keeps newest first inside each colour:
        // second, then the two whites, locked before first.
        act.findViewById(R.id.note_categori_color).performClick();
        idle();
        assertEquals(java.util.Arrays.asList("second", "*****", "first"), shown());
        act.findViewById(R.id.note_categori_all).performClick();
        idle();
        assertEquals(java.util.Arrays.asList("*****", "second", "first"), shown());
    }

    @Test
    public void allTabShowsNewestFirstAfterThePopupAndAfterARemovalFromTheColourGrouping() {
        addNote("a", "#DC9999", "null0", "null");
        addNote("b", "#FFFFFF", "null0", "null");
        addNote("c", "#FFFFFF", "null0", "null");
        start();
        act.findViewById(R.id.note_categori_color).performClick();
        // Two fab clicks open and then close the colour popup while the colour tab is active; the
        // All tab must still come back newest first.
        act.findViewById(R.id.fab_note).performClick();
        act.findViewById(R.id.fab_note).performClick();
        act.findViewById(R.id.note_categori_all).performClick();
        assertEquals(java.util.Arrays.asList("c", "b", "a"), shown());

        act.findViewById(R.id.note_categori_color).performClick();
        popup(0, R.id.popup_remove);
        dialogView(R.id.ok_removeNote).performClick();
        idle();
        act.findViewById(R.id.note_categori_all).performClick();
        assertEquals(java.util.Arrays.asList("c", "b"), shown());
    }

    @Test
    public void newNoteWithReminderIsSavedAndArmsTheNoteAlarm() {
        // Both alert preferences are set to "Specific" so that saving a reminder arms an alarm;
        // the clock rule keeps 11:30 later today.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString("alert_all", "Specific").putString("alert_note", "Specific").commit();
        start();
        // With no notes, the empty-list text is visible; the fab then shows the colour popup, and
        // color_17 opens the editor.
        assertEquals(View.VISIBLE, act.findViewById(R.id.text_no_task).getVisibility());
        act.findViewById(R.id.fab_note).performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.popup).getVisibility());
        act.findViewById(R.id.color_17).performClick();
        View form = editor();
        ((EditText) form.findViewById(R.id.view_note)).setText("Buy milk");

        // the reminder box opens note.DialogFrag mode 4: today at 11:30
        form.findViewById(R.id.checkBox_new_note_remin).performClick();
        Calendar now = Calendar.getInstance();
        ((DatePicker) dialogView(R.id.note_remind_date)).updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) dialogView(R.id.note_remind_time)).setHour(11);
        ((TimePicker) dialogView(R.id.note_remind_time)).setMinute(30);
        dialogView(R.id.ok_remind).performClick();
        idle();
        // The form shows the date as dd/MM/yyyy and the time as 11:30, and the note stores both
        // joined by "_", e.g. today + "_11:30".
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(now.getTime());
        assertEquals(today, ((TextView) form.findViewById(R.id.date_remiind)).getText().toString());
        assertEquals("11:30", ((TextView) form.findViewById(R.id.time_remiind)).getText().toString());

        form.findViewById(R.id.new_note_ok).performClick();
        idle();
        ArrayList<note_object> notes = db.get_note(routine);
        assertEquals(1, notes.size());
        assertEquals("Buy milk", notes.get(0).getDetail());
        // The color_17 button saves as "#f1c8bb", not as a name.
        assertEquals("#f1c8bb", notes.get(0).getColor());
        assertEquals(today + "_11:30", notes.get(0).getRemind());
        // Saving removes the editor fragment and the list shows the new note.
        assertNull(act.getFragmentManager().findFragmentByTag("momen"));
        assertEquals(java.util.Arrays.asList("Buy milk"), shown());

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(11, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // The armed alarm rings at 11:30, and the id_notification_alarm preference holds the id of
        // the note it belongs to.
        assertEquals(notes.get(0).getId(), PreferenceManager.getDefaultSharedPreferences(ctx).getInt("id_notification_alarm", -1));
    }

    @Test
    public void emptyNewNoteIsRefused() {
        start();
        act.findViewById(R.id.fab_note).performClick();
        // The white colour button opens an empty editor; confirming it shows the no_empty toast
        // and stores nothing.
        act.findViewById(R.id.color_white).performClick();
        editor().findViewById(R.id.new_note_ok).performClick();
        idle();
        assertEquals(act.getString(R.string.no_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.get_note(routine).size());
    }

    @Test
    public void editUpdatesTheNoteAndALockedNoteAsksItsPasswordFirst() {
        // A password other than "null0" locks the note, so tapping its row asks for the password
        // before opening the editor.
        int id = addNote("draft", "#AAD4B5", "pw", "null");
        start();
        row(0).performClick();
        // A wrong answer shows pass_error and opens no editor; the right one opens it with the
        // stored text.
        answerPassword("wrong");
        assertEquals(act.getString(R.string.pass_error), ShadowToast.getTextOfLatestToast());
        assertNull(act.getFragmentManager().findFragmentByTag("momen"));

        row(0).performClick();
        answerPassword("pw");
        View form = editor();
        EditText text = form.findViewById(R.id.view_note);
        assertEquals("draft", text.getText().toString());
        text.setText("final text");
        form.findViewById(R.id.new_note_ok).performClick();
        idle();
        note_object saved = db.get_note(routine).get(0);
        // Editing updates the same row: the id and the password "pw" are unchanged, and only the
        // detail changes.
        assertEquals(id, saved.getId());
        assertEquals("final text", saved.getDetail());
        assertEquals("pw", saved.getPassword());
    }

    @Test
    public void lockThenUnlockRefusingAWrongPassword() {
        int id = addNote("diary", "#FFFFFF", "null0", "null");
        start();
        // On an unlocked note the key button opens a dialog titled set_pass; confirming "1234"
        // stores it as the password and masks the row.
        row(0).findViewById(R.id.but_key).performClick();
        ((EditText) dialogView(R.id.note_dialog_key_ET)).setText("1234");
        TextView title = (TextView) dialogView(android.R.id.title);
        assertTrue(title.isShown());
        assertEquals(act.getString(R.string.set_pass), title.getText().toString());
        dialogView(R.id.ok_setKey).performClick();
        idle();
        assertEquals("1234", db.get_note(routine).get(0).getPassword());
        assertEquals("*****", ((TextView) row(0).findViewById(R.id.note_name)).getText().toString());

        // On a locked note the same dialog unlocks: "12345" is refused with pass_error and leaves
        // "1234", while "1234" resets the password to "null0" and shows the text again.
        row(0).findViewById(R.id.but_key).performClick();
        ((EditText) dialogView(R.id.note_dialog_key_ET)).setText("12345");
        dialogView(R.id.ok_setKey).performClick();
        idle();
        assertEquals(act.getString(R.string.pass_error), ShadowToast.getTextOfLatestToast());
        assertEquals("1234", db.get_note(routine).get(0).getPassword());

        row(0).findViewById(R.id.but_key).performClick();
        ((EditText) dialogView(R.id.note_dialog_key_ET)).setText("1234");
        dialogView(R.id.ok_setKey).performClick();
        idle();
        assertEquals("null0", db.get_note(routine).get(0).getPassword());
        assertEquals("diary", ((TextView) row(0).findViewById(R.id.note_name)).getText().toString());
        // Locking and unlocking update the note in place, so its id survives both.
        assertEquals(id, db.get_note(routine).get(0).getId());
    }

    @Test
    public void removeConfirmedInDialogFragDeletesTheNote() {
        addNote("old", "#E29CA5", "null0", "null");
        start();
        // Removal goes through the popup and a confirm button in the dialog fragment; once the
        // last note is gone, the empty-list text returns.
        popup(0, R.id.popup_remove);
        dialogView(R.id.ok_removeNote).performClick();
        idle();
        assertEquals(0, db.get_note(routine).size());
        assertEquals(View.VISIBLE, act.findViewById(R.id.text_no_task).getVisibility());
    }

    /**
     * setSelection alone need not call the listener, so it is called directly for position 0; the
     * dialog's confirm button reuses the ok_setKey id. The asserts after each call show the note
     * landing in "Other".
     */
    private void pickRoutine() {
        Spinner sp = (Spinner) dialogView(R.id.spinner_list);
        sp.setSelection(0);
        sp.getOnItemSelectedListener().onItemSelected(sp, null, 0, 0);
        idle();
        dialogView(R.id.ok_setKey).performClick();
        idle();
    }

    @Test
    public void copyKeepsTheNoteHereAndMoveTakesItAway() {
        int other = (int) db.insert_routine("Other");
        int copied = addNote("copy me", "#FFFFFF", "null0", "null");
        start();
        // A copy leaves the note here and adds it to "Other" with the same id, as both asserts
        // check.
        popup(0, R.id.popup_copy);
        pickRoutine();
        assertEquals(copied, db.get_note(routine).get(0).getId());
        assertEquals(copied, db.get_note(other).get(0).getId());

        int moved = addNote("move me", "#FFFFFF", "null0", "null");
        // getData() reloads the list so the newly added note becomes row 0 (newest first) before
        // the move popup is opened on it.
        act.getData();
        idle();
        popup(0, R.id.popup_move);
        pickRoutine();
        // After the move, this routine keeps only the copied note, and "Other" holds the copy plus
        // the moved note, the moved one second.
        assertEquals(1, db.get_note(routine).size());
        assertEquals(copied, db.get_note(routine).get(0).getId());
        assertEquals(2, db.get_note(other).size());
        assertEquals(moved, db.get_note(other).get(1).getId());
    }

    @Test
    public void movingANoteWithAReminderToAnotherRoutineTakesItsAlarmAway() {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString("alert_all", "Specific").putString("alert_note", "Specific").commit();
        db.insert_routine("Other");
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        addNote("call mum", "#996a82", "null0", today + "_11:30");
        new alarm_note(ctx);
        idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        // One reminder gives exactly one scheduled alarm; moving its note to the other routine
        // must cancel it, leaving none.
        assertEquals(1, alarms.getScheduledAlarms().size());
        start();
        popup(0, R.id.popup_move);
        pickRoutine();
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void reminderPostsANotificationThatOpensTheNote() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        prefs.edit().putString("alert_all", "Specific").putString("alert_note", "Specific").commit();
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        // Two reminders today at 17:00 and 11:30 still give a single alarm, set for the earlier
        // one at 11.
        addNote("later", "#FFFFFF", "null0", today + "_17:00");
        int id = addNote("call mum", "#996a82", "null0", today + "_11:30");
        new alarm_note(ctx);
        idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        // The alarm's PendingIntent targets MyReceiver_note; firing it must start the
        // start_notifi_note service.
        assertEquals(MyReceiver_note.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(11, at.get(Calendar.HOUR_OF_DAY));

        alarms.fireAlarm(alarm);
        idle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(start_notifi_note.class.getName(), service.getComponent().getClassName());
        // The service is built from the exact intent the receiver started, then sent one start
        // command.
        Robolectric.buildService(start_notifi_note.class, service).create().startCommand(0, 1);
        idle();

        // Each note's notification id is 150000 plus the note id; its text is the note detail, and
        // tapping it opens Note with from_notifi set to that id.
        Notification n = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(150000 + id);
        assertNotNull(n);
        assertEquals("call mum", shadowOf(n).getContentText().toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Note.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getIntExtra("from_notifi", -1));

        // Starting the activity with that intent opens the editor already holding the note's text.
        start(open);
        assertEquals("call mum", ((EditText) editor().findViewById(R.id.view_note)).getText().toString());
    }

    private void remind() {  // the note alarm is armed and fires
        new alarm_note(ctx);
        idle();
        // Starts the service without the receiver's intent, so it works out which note to show on
        // its own.
        Robolectric.buildService(start_notifi_note.class).create().startCommand(0, 1);
        idle();
    }

    @Test
    public void twoNoteRemindersEachOpenTheirOwnNote() {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("alert_all", "Specific").putString("alert_note", "Specific").commit();
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        // The first reminder is posted, then a second note with its own reminder is added and
        // posted. The first note's notification, under its own 150000-based id, must still carry
        // the first note's id.
        int first = addNote("call mum", "#996a82", "null0", today + "_11:30");
        remind();
        addNote("buy milk", "#FFFFFF", "null0", today + "_10:45");
        remind();
        Notification n = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(150000 + first);
        assertEquals(first, shadowOf(n.contentIntent).getSavedIntent().getIntExtra("from_notifi", -1));
    }

    @Test
    public void colourTabBeforeTheLoadAndKeyDialogsFinishTheirWorkAfterClosing() {
        int id = addNote("diary", "#FFFFFF", "null0", "null");
        List<Runnable> held = new ArrayList<>();
        // Installed before start, so the initial load is held and the colour tab is clicked before
        // any rows exist; draining afterwards must still show "diary".
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        start();
        act.findViewById(R.id.note_categori_color).performClick();
        drain(held);
        assertEquals(Arrays.asList("diary"), shown());

        row(0).findViewById(R.id.but_key).performClick();
        ((EditText) dialogView(R.id.note_dialog_key_ET)).setText("1234");
        // Each key dialog closes before its held work runs; draining afterwards must still lock
        // with "1234" and then unlock back to "null0".
        dialogView(R.id.ok_setKey).performClick();
        idle();
        drain(held);
        assertEquals("1234", db.get_note(routine).get(0).getPassword());
        row(0).findViewById(R.id.but_key).performClick();
        ((EditText) dialogView(R.id.note_dialog_key_ET)).setText("1234");
        dialogView(R.id.ok_setKey).performClick();
        idle();
        drain(held);
        assertEquals("null0", db.get_note(routine).get(0).getPassword());

        // a lock that finds its note gone brings the list back in place of the progress bar
        row(0).findViewById(R.id.but_key).performClick();
        idle();
        // Deleting the note while its key dialog is open makes the lock find nothing; after
        // draining, the progress bar must be GONE.
        db.delete_note(routine, id);
        dialogView(R.id.ok_setKey).performClick();
        idle();
        drain(held);
        assertEquals(View.GONE, act.circularProgressBar.getVisibility());
    }

    @Test
    public void backClosesANewNoteOpenedByAColourButton() {
        start();
        List<Runnable> held = new ArrayList<>();
        // Held from here on, so the editor's background work runs only after back has closed it.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        act.findViewById(R.id.fab_note).performClick();
        act.findViewById(R.id.color_18).performClick();
        idle();
        act.onBackPressed();
        idle();
        drain(held);
        // The first back removes the editor and unlocks the drawer; the second back finishes the
        // activity.
        assertNull(act.getFragmentManager().findFragmentByTag("momen"));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, act.drawer.getDrawerLockMode(GravityCompat.START));
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    @Test
    public void dialogsCloseAndANewNoteKeepsItsColourOnRecreation() {
        addNote("open", "#FFFFFF", "null0", "null");
        addNote("locked", "#FFFFFF", "pw", "null");
        start();
        // "locked" is newer, so row 0 is the locked note and row 1 the open one; each dialog is
        // recreated away, and none is left tagged "dialog".
        row(0).findViewById(R.id.but_key).performClick();
        idle();
        recreate();
        assertNull(act.getFragmentManager().findFragmentByTag("dialog"));
        row(1).findViewById(R.id.but_key).performClick();
        idle();
        recreate();
        assertNull(act.getFragmentManager().findFragmentByTag("dialog"));
        popup(1, R.id.popup_remove);
        recreate();
        assertNull(act.getFragmentManager().findFragmentByTag("dialog"));

        act.findViewById(R.id.fab_note).performClick();
        act.findViewById(R.id.color_20).performClick();
        idle();
        // A new note opened with color_20 survives recreation in the editor and is saved as
        // "#AAD4B5", read at index 2 as the third note stored.
        recreate();
        ((EditText) editor().findViewById(R.id.view_note)).setText("plan");
        editor().findViewById(R.id.new_note_ok).performClick();
        idle();
        assertEquals("#AAD4B5", db.get_note(routine).get(2).getColor());
    }

    @Test
    public void aReminderMarkedPmOrAtNoonRingsAtThatHour() {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("alert_all", "Specific").putString("alert_note", "Specific").commit();
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        // "5:30PM" must ring at 17. Once the "12:30" note is added, the next alarm is at 12, the
        // earlier of the two, so 12:30 is read as noon, not as midnight.
        addNote("tea", "#FFFFFF", "null0", today + "_5:30PM");
        assertEquals(17, armedHour());
        addNote("lunch", "#FFFFFF", "null0", today + "_12:30");
        assertEquals(12, armedHour());
    }

    @Test
    public void aRowBoundAgainKeepsItsOwnListName() {
        for (int i = 0; i < 2; i++) {
            ArrayList<note_object> l = new ArrayList<>();
            // Each note gets a different list id from getlist() and its index as the second int.
            // Newest first, row 0 is n1 (list 1) and row 1 is n0 (list 0).
            l.add(new note_object("n" + i, "#FFFFFF", "null0", "2025/01/01", db.getlist().get(i).getId(), i, "null"));
            db.insert_note(l, routine);
        }
        start();
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        // One holder is bound to row 0 and then to row 1, queuing one held task for each. The row
        // 1 task runs first and the older row 0 task last, yet the label must keep list 0's name
        // for the row it now shows.
        adapterNote.adapterprductsholder h = (adapterNote.adapterprductsholder) grid().findViewHolderForAdapterPosition(0);
        ((adapterNote) grid().getAdapter()).bindViewHolder(h, 0);
        ((adapterNote) grid().getAdapter()).bindViewHolder(h, 1);
        held.remove(1).run();
        held.remove(0).run();
        idle();
        assertEquals(db.getlist().get(0).getName(), ((TextView) h.itemView.findViewById(R.id.listname_note)).getText().toString());
    }
}

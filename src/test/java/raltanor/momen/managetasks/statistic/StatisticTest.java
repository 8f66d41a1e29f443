/*
 * Robolectric tests of the statistics screen, which lists how much of each task's planned time was
 * done, for one day or for a date range. setUp creates a routine, stores it as current and adds
 * one daily task planned for 2:0, keeping its id so insertDone can add statistic rows for it.
 * Tests pick dates through the screen's date picker fragment. They read each row's name, period
 * and day-count texts, and the progress ring's private fields through reflection. The default time
 * zone is captured when the test object is built and restored after each test, because one test
 * switches to Berlin to cross a daylight-saving change.
 */
package raltanor.momen.managetasks.statistic;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.github.lzyzsd.circleprogress.DonutProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dailyTask.DailyTask;
import raltanor.momen.managetasks.dailyTask.DialogFrag_done;
import raltanor.momen.managetasks.dailyTask.daily_object;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticTest {

    private dabase db;
    private int routine;
    private int taskId;
    /**
     * Captured when the test instance is built, before any test changes the default, so tearDown
     * can restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context ctx = RuntimeEnvironment.getApplication();
        db = new dabase(ctx);
        routine = (int) db.insert_routine("R");
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putInt("first_use", 1).putInt("current_routine", routine).commit();
        db.insert_dailyTask(new daily_object("Read", "", 0, "2:0", "08:00AM to10:00AM", 0, 0, 0, 0, 1, ""), routine, 1);
        taskId = db.get_daily_task(routine).get(0).getId();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Today's date moved by whole calendar days; negative values go back in time.
     */
    private static Calendar day(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysFromToday);
        return c;
    }

    private static String fmt(Calendar c) {
        // Day/month/year with slashes, the form the statistic records and date buttons use; for
        // example, 5 March 2024 gives "05/03/2024".
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime());
    }

    private statistic open() {
        statistic s = Robolectric.buildActivity(statistic.class).setup().get();
        idle();
        return s;
    }

    // presses the date button, picks the day in the statistics date picker and confirms
    private static void pick(statistic s, int buttonId, Calendar c) {
        s.findViewById(buttonId).performClick();
        idle();
        // The picker is shown as a support DialogFragment tagged "dialog", and its dialog is a
        // DatePickerDialog.
        DialogFrag dialog = (DialogFrag) s.getSupportFragmentManager().findFragmentByTag("dialog");
        DatePickerDialog picker = (DatePickerDialog) dialog.getDialog();
        // updateDate takes a zero-based month, as Calendar.MONTH is.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * progress is a private field of the DonutProgress ring, so it is read by reflection to assert
     * the stored value directly.
     */
    private static int progress(View row) throws Exception {
        return ring(row, "progress");
    }

    private static int ring(View row, String field) throws Exception {
        Field f = DonutProgress.class.getDeclaredField(field);
        f.setAccessible(true);
        // The named int field is read from the ring view inside the given row.
        return f.getInt(row.findViewById(R.id.arc_progress));
    }

    private void insertDone(String date, String periodDone) {
        // Each insert records the task as planned for "2:0", with the given done period on the
        // given date, under this routine.
        db.insert_daily_statistic(new statistic_object(taskId, "Read", "2:0", periodDone, "08:00AM to10:00AM",
                "08:00AM to10:00AM", date, 1, routine), routine);
    }

    @Test
    public void opensFromTheHomeDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_statistic));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(statistic.class.getName(), started.getComponent().getClassName());

        statistic s = Robolectric.buildActivity(statistic.class, started).setup().get();
        idle();
        assertEquals(FragmentA.class, s.getSupportFragmentManager().findFragmentById(R.id.statistic_container).getClass());
    }

    @Test
    public void taskDoneInTheDialogShowsForTheDayAndInARangeHoldingIt() throws Exception {
        // mark it done through DailyTask's done dialog, with 1 h 30 of the planned 2 h
        DailyTask daily = Robolectric.buildActivity(DailyTask.class).setup().get();
        idle();
        // The done dialog is built for the planned 2 h and the routine's daily task list, then
        // shown under the tag "done".
        DialogFrag_done done = new DialogFrag_done(daily, 2, 0, db.get_daily_task(routine));
        done.show(daily.getFragmentManager(), "done");
        idle();
        View d = done.getView();
        ToggleButton period = d.findViewById(R.id.toggleButton_period);
        // Checking and then unchecking the toggle runs its change handling both ways and leaves it
        // off before the hour and minute are typed.
        period.setChecked(true);
        period.setChecked(false);
        ((EditText) d.findViewById(R.id.editText_hour)).setText("1");
        ((EditText) d.findViewById(R.id.editText_minute)).setText("30");
        d.findViewById(R.id.dialog_confirm_ok).performClick();
        idle();

        // one day: today's daily statistics
        statistic s = open();
        // The day view opens on today's date.
        assertEquals(fmt(day(0)), text(s.getWindow().getDecorView(), R.id.statistic_day_date));
        RecyclerView dayList = s.findViewById(R.id.recycleview_statistic_day);
        assertEquals(1, dayList.getAdapter().getItemCount());
        View row = dayList.getChildAt(0);
        assertEquals("Read", text(row, R.id.statistic_name_task));
        // 1:30 of 2:0 is 90 of 120 minutes, which is 75.
        assertEquals(75, progress(row));

        // date range: today .. today, then two days ago .. today, both hold it
        s.findViewById(R.id.statistic_mode_period).performClick();
        idle();
        RecyclerView rangeList = s.findViewById(R.id.recycleview_statistic_period);
        assertEquals(1, rangeList.getAdapter().getItemCount());
        pick(s, R.id.statistic_period_from, day(-2));
        assertEquals(fmt(day(-2)), text(s.getWindow().getDecorView(), R.id.statistic_period_from));
        row = rangeList.getChildAt(0);
        assertEquals("Read", text(row, R.id.statistic_name_task));
        // The period text is the done time over the planned time, summed across the range. The
        // days text is days done over days in the range: here 1 of 3 (two days ago, yesterday and
        // today).
        assertEquals("1:30/2:0", text(row, R.id.period_statistic));
        assertEquals("1/3", text(row, R.id.days_statistic));

        // two days ago .. yesterday does not
        pick(s, R.id.statistic_period_to, day(-1));
        assertEquals(View.GONE, rangeList.getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.text_no_task).getVisibility());
    }

    @Test
    public void pickedDayIsZeroPaddedAndADayWithoutStatisticsSaysSo() throws Exception {
        // A record on a fixed past date; today has none, so the screen opens on the empty text.
        insertDone("05/03/2024", "3:0");
        statistic s = open();
        RecyclerView dayList = s.findViewById(R.id.recycleview_statistic_day);
        assertEquals(View.VISIBLE, s.findViewById(R.id.text_no_task).getVisibility());

        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, 5);
        pick(s, R.id.statistic_day_date, c);
        // The button shows the picked day zero-padded, "05/03/2024" rather than "5/3/2024".
        assertEquals("05/03/2024", ((Button) s.findViewById(R.id.statistic_day_date)).getText().toString());
        assertEquals(View.VISIBLE, dayList.getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.text_no_task).getVisibility());
        // 3 h done of 2 h planned shows 150 %
        assertEquals(150, progress(dayList.getChildAt(0)));

        // The next day has no record, so the list is hidden again.
        c.set(2024, Calendar.MARCH, 6);
        pick(s, R.id.statistic_day_date, c);
        assertEquals(View.GONE, dayList.getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.text_no_task).getVisibility());
    }

    @Test
    public void rangeSumsThePeriodsAndCountsEveryDayAcrossADaylightSavingChange() throws Exception {
        // Berlin moves its clocks forward on 31/03/2024: 30/03 .. 01/04 is 47 hours, still 3 days
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        // Two of the three records fall inside 30/03 to 01/04; the one on 02/04 lies outside the
        // range.
        insertDone("30/03/2024", "1:30");
        insertDone("31/03/2024", "2:0");
        insertDone("02/04/2024", "2:0");
        statistic s = open();
        s.findViewById(R.id.statistic_mode_period).performClick();
        idle();
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, 30);
        pick(s, R.id.statistic_period_from, c);
        c.set(2024, Calendar.APRIL, 1);
        pick(s, R.id.statistic_period_to, c);

        View row = ((RecyclerView) s.findViewById(R.id.recycleview_statistic_period)).getChildAt(0);
        // Done is 1:30 plus 2:0, which is 3:30. Each counted record adds its planned 2:0, giving
        // 4:0. 210 of 240 minutes is 87.5, shown as 87.
        assertEquals("3:30/4:0", text(row, R.id.period_statistic));
        assertEquals(87, progress(row));
        // Two days done out of three: the span must count as 3 calendar days even though it lasts
        // only 47 hours.
        assertEquals("2/3", text(row, R.id.days_statistic));
    }

    @Test
    public void bothViewsSurviveRecreation() {
        // Recreating once in day mode and once in range mode checks that each view restores, and
        // that the day date still reads today afterwards.
        ActivityController<statistic> c = Robolectric.buildActivity(statistic.class).setup();
        idle();
        c.recreate();
        idle();
        c.get().findViewById(R.id.statistic_mode_period).performClick();
        idle();
        c.recreate();
        idle();
        assertEquals(fmt(day(0)), text(c.get().getWindow().getDecorView(), R.id.statistic_day_date));
    }

    @Test
    public void aNameLookupFinishingAfterItsListWasReplacedDoesNotCrash() {
        // Records on today and yesterday let the test switch the day list while an older lookup is
        // still pending.
        insertDone(fmt(day(0)), "1:0");
        insertDone(fmt(day(-1)), "1:0");
        List<Runnable> held = new ArrayList<>();
        // Queued AsyncTask bodies are held in a list instead of run, so the test controls the
        // order in which they finish.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        statistic s = open();
        held.remove(0).run(); // today's list: its row's name lookup is held
        idle();
        // Picking yesterday queues new work behind the held lookup, so after the earlier remove(0)
        // the old row's lookup sits at index 0.
        pick(s, R.id.statistic_day_date, day(-1));
        held.remove(1).run(); // yesterday's list replaces it
        idle();
        while (!held.isEmpty()) held.remove(0).run(); // the old row's lookup, then the new one's
        idle();
        // The pending lookup from the replaced list runs after the new list is shown, and the
        // screen must not crash on it.
        assertEquals("Read", text(((RecyclerView) s.findViewById(R.id.recycleview_statistic_day)).getChildAt(0), R.id.statistic_name_task));
    }

    @Test
    public void aRecycledRowsRingIsNotLeftRaised() throws Exception {
        // One 150 row is followed by eleven more rows at 1:0 of 2:0, enough rows that scrolling
        // recycles holders.
        insertDone(fmt(day(0)), "3:0");
        for (int i = 1; i < 12; i++)
            db.insert_daily_statistic(new statistic_object(taskId + i, "T" + i, "2:0", "1:0", "08:00AM to10:00AM",
                    "08:00AM to10:00AM", fmt(day(0)), 1, routine), routine);
        statistic s = open();
        for (int id : new int[]{R.id.recycleview_statistic_day, R.id.recycleview_statistic_period}) {
            // The same check runs on the day list, and then, after switching to range mode, on the
            // range list.
            if (id == R.id.recycleview_statistic_period) s.findViewById(R.id.statistic_mode_period).performClick();
            idle();
            RecyclerView list = s.findViewById(id);
            for (int i = 0; i < 12; i++) { // the 150 % row's holder is reused further down
                // Each step scrolls 100 pixels and idles, so layout rebinds the holders that left
                // the screen.
                list.scrollBy(0, 100);
                idle();
                // Position 0 is skipped as the 150 row; every other visible row's ring maximum
                // must be back at 100.
                for (int j = 0; j < list.getChildCount(); j++)
                    if (list.getChildAdapterPosition(list.getChildAt(j)) > 0)
                        assertEquals(100, ring(list.getChildAt(j), "max"));
            }
        }
    }
}

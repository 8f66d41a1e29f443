/*
 * Robolectric tests for time arithmetic, day counting, the alarm tone and two dialogs. setUp holds
 * each AsyncTask's work in a list instead of running it, so a test decides when background steps
 * run relative to clicks and recreation. runHeld drains that list in order and idles the main
 * looper after each step, so results posted to the main thread arrive before the next step runs.
 */
package raltanor.momen.managetasks;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import raltanor.momen.managetasks.alert_after.DialogFrag_after;
import raltanor.momen.managetasks.alert_after.methods;
import raltanor.momen.managetasks.dailyTask.daily_object;
import raltanor.momen.managetasks.dataBase.dabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The root package's shared helpers: time arithmetic, the alarm tone, and the copy/move dialog. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private Context ctx;
    private final List<Runnable> held = new ArrayList<>();

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void runHeld() {
        while (!held.isEmpty()) {
            held.remove(0).run();
            idle();
        }
    }

    @Test
    public void minutesTakenOffAnAfternoonTimeBorrowFromItsTwentyFourHour() {
        // Subtracting 15 minutes: "12:05 PM" is 12:05 in 24-hour terms and gives 11:50, while
        // "01:05PM", without a space, is 13:05 and gives 12:50.
        assertEquals("11:50", calc_time.calc_time("12:05 PM", 15));
        assertEquals("12:50", calc_time.calc_time("01:05PM", 15));
    }

    @Test
    public void daysAcrossASpringDaylightSavingChangeCountWhole() {
        TimeZone zone = TimeZone.getDefault();
        // This zone's spring clock change falls between the two dates, so one day lasts 23 hours,
        // yet the count from the 1st to the 10th must still be 9. The finally block restores the
        // default zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            assertEquals(9, methods.get_count_of_days("01/03/2020", "10/03/2020"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void alarmTone_fallsBackToTheDefault_andStopReleasesTheVolumeHold() {
        Uri def = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        Uri gone = Uri.parse("content://media/external/audio/media/404");
        // The default alarm tone is registered as playable with a 1000 ms duration, and the
        // missing tone throws IOException when it is set as the data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, def), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource(ctx, gone), new IOException("gone"));
        // Both a null tone and a tone that fails to load must end with the default tone playing.
        for (Uri tone : new Uri[]{null, gone}) {
            startMedia.start_media(tone, ctx);
            // The player is read from startMedia's private static field by reflection.
            MediaPlayer player = ReflectionHelpers.getStaticField(startMedia.class, "mMediaPlayer");
            assertEquals(DataSource.toDataSource(ctx, def), shadowOf(player).getDataSource());
            assertTrue(player.isPlaying());
        }
        // Two starts leave a single settings observer, and stop_media removes it.
        assertEquals(1, shadowOf(ctx.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size());
        startMedia.stop_media();
        assertEquals(0, shadowOf(ctx.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size());
    }

    @Test
    public void moveDialog_movesToTheChosenRoutine_andDialogsSurviveCancelAndRecreation() {
        dabase db = new dabase(ctx);
        int from = (int) db.insert_routine("A"), to = (int) db.insert_routine("B");
        // One daily task in routine A; its generated id is read back so it can be followed after
        // the move.
        db.insert_dailyTask(new daily_object("Run", "", -1, "1:0", "09:00AM to 10:00AM", 0, 0, 0, 0, 1, ""), from, 1);
        int id = db.get_daily_task(from).get(0).getId();
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();

        // Cancel before the routine list has loaded.
        new CopyAndMoveTask(9, id, host.get(), from, 1).show(host.get().getFragmentManager(), "move");
        idle();
        // Cancel is clicked while the routine-list load is still held; runHeld then runs that load
        // after the dialog is gone, and the test passes only if nothing throws.
        host.get().getFragmentManager().findFragmentByTag("move").getView().findViewById(R.id.cancle_setKey).performClick();
        idle();
        runHeld();

        // OK before the chosen routine's id has been looked up.
        new CopyAndMoveTask(9, id, host.get(), from, 1).show(host.get().getFragmentManager(), "move");
        idle();
        held.remove(0).run();  // the routine list only
        idle();
        CopyAndMoveTask d = (CopyAndMoveTask) host.get().getFragmentManager().findFragmentByTag("move");
        Spinner sp = d.getView().findViewById(R.id.spinner_list);
        // The selection goes straight through the listener at position 0, and OK is clicked while
        // the lookup and the move are still held.
        sp.getOnItemSelectedListener().onItemSelected(sp, null, 0, 0);
        d.getView().findViewById(R.id.ok_setKey).performClick();
        idle();
        runHeld();
        // The task has left routine A and sits in routine B under the same id.
        assertTrue(db.get_daily_task(from).isEmpty());
        assertEquals(id, db.get_daily_task(to).get(0).getId());

        // Recreated with both dialogs open (move, and the after screen's edit), each closes itself.
        new CopyAndMoveTask(9, id, host.get(), to, 1).show(host.get().getFragmentManager(), "move");
        new DialogFrag_after(host.get(), 1).show(host.get().getFragmentManager(), "after");
        idle();
        // Recreating the host while both dialogs are shown must leave neither fragment in the
        // manager.
        host.recreate();
        idle();
        assertNull(host.get().getFragmentManager().findFragmentByTag("move"));
        assertNull(host.get().getFragmentManager().findFragmentByTag("after"));
    }
}

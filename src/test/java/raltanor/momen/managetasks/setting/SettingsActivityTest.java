/*
 * Robolectric tests of the settings screen: how it is reached from the home menu, which
 * preferences its fragment holds and what saving some of them does. setUp gives each test a
 * routine marked current and a daily task starting two minutes from now, so that turning the daily
 * alert level on has something to schedule. armed then checks the shadow alarm manager for a
 * pending intent aimed at a given receiver. Changes go through choose, which calls the
 * preference's change listener before storing the value, as the list dialog does. Other tests
 * cover language switching, image picking and live summary updates.
 */
package raltanor.momen.managetasks.setting;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;

import raltanor.momen.managetasks.LocalClock;
import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dailyTask.alarm.AlarmReciver_notification_daily;
import raltanor.momen.managetasks.dailyTask.daily_object;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.main.MainActivity;
import raltanor.momen.managetasks.onTimeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Rule
    public final LocalClock clock = new LocalClock(10);

    private Context ctx;
    private SharedPreferences prefs;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ctx = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        dabase db = new dabase(ctx);
        int routine = (int) db.insert_routine("R");
        // first_use = 1 keeps the main screen from redirecting to the first-launch flow, and
        // current_routine ties the task below to this routine.
        prefs.edit().putInt("first_use", 1).putInt("current_routine", routine).commit();
        // A daily task that starts in two minutes, with its start notification on.
        Calendar start = Calendar.getInstance();
        // Two minutes ahead keeps the start time in the future, so the daily alarm code still has
        // a start to arm today.
        start.add(Calendar.MINUTE, 2);
        // The spaces are stripped from each formatted time before the two are joined with " to ".
        // The range ends at 23:59, so it stays within today.
        String time = onTimeSet.onTimeSet(start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE)).replace(" ", "")
                + " to " + onTimeSet.onTimeSet(23, 59).replace(" ", "");
        db.insert_dailyTask(new daily_object("Run", "", 0, "0:30", time, 0, 1, 0, 0, 1, ""), routine, 1);
        alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
    }

    private boolean armed(Class<?> receiver) {
        // Compares the component class name of each scheduled alarm's saved intent, so any alarm
        // for the receiver counts, whatever its trigger time.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                return true;
            }
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves a value the way the list dialog does: listener first, then the preference's own store. */
    private static void choose(ListPreference p, String value) {
        // A false return from the listener rejects the value, as the real dialog would, and leaves
        // the stored preference unchanged.
        if (p.getOnPreferenceChangeListener().onPreferenceChange(p, value)) {
            p.setValue(value);
        }
        // Idles after saving, so any work the listener posted, such as rescheduling or a restart,
        // has run.
        idle();
    }

    private static PreferenceFragment fragment(SettingsActivity activity) {
        // The preference fragment is added as the activity's content, so it is found by
        // android.R.id.content rather than by a tag.
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void homeMenuOpensSettingsAndBackReturnsHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // clickMenuItem triggers the options item handler with the settings item's id.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        idle();
        // Back from settings starts the main screen explicitly and finishes, rather than only
        // popping back.
        settings.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void everyPreferenceShowsAndSurvivesRecreation() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        idle();
        // The fragment is a static class now, so the framework can re-instantiate it.
        controller.recreate();
        idle();
        PreferenceFragment f = fragment(controller.get());
        // After recreation, each of these keys must resolve to a ListPreference; the message
        // argument names the key that failed.
        String[] lists = {"language", "alert_all", "alert_daily", "alert_weekly", "alert_monthly", "alert_yearly", "alert_note",
                "alert_all_type", "alert_daily_type", "alert_weekly_type", "alert_monthly_type", "alert_yearly_type", "alert_note_type"};
        for (String key : lists) {
            assertTrue(key, f.findPreference(key) instanceof ListPreference);
        }
        for (String kind : new String[]{"all", "daily", "weekly", "monthly", "yearly", "note"}) {
            // Ringtone preferences follow the pattern alert_<kind>_rington for each of the six
            // kinds.
            assertTrue(kind, f.findPreference("alert_" + kind + "_rington") instanceof RingtonePreference);
        }
        assertTrue(f.findPreference("alert_all_name") instanceof EditTextPreference);
        assertTrue(f.findPreference("alert_all_random_alert") instanceof CheckBoxPreference);
        assertTrue(f.findPreference("alert_all_rington_yesNo") instanceof CheckBoxPreference);
        assertNotNull(f.findPreference("alert_all_image"));
        // The defaults enable alarms and use the exact type values the alarm services switch on.
        assertEquals("Specific", prefs.getString("alert_daily", ""));
        assertEquals("Music&Vibration", prefs.getString("alert_daily_type", ""));
        assertTrue(prefs.getBoolean("alert_all_rington_yesNo", false));
    }

    @Test
    public void savingAnAlertLevelRearmsOrCancelsThatKind() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        ListPreference daily = (ListPreference) fragment(settings).findPreference("alert_daily");
        // Choosing Specific arms the daily start-notification receiver for the task created in
        // setUp.
        choose(daily, "Specific");
        assertTrue(armed(AlarmReciver_notification_daily.class));

        // Choosing None both stores the value and cancels the daily alarm.
        choose(daily, "None");
        assertEquals("None", prefs.getString("alert_daily", ""));
        assertFalse(armed(AlarmReciver_notification_daily.class));

        // Turning every alert off cancels this kind as well, even with alert_daily back on.
        choose(daily, "Specific");
        // alert_all acts over the per-kind level: set to None, it cancels daily alarms even though
        // alert_daily is Specific again.
        choose((ListPreference) fragment(settings).findPreference("alert_all"), "None");
        assertFalse(armed(AlarmReciver_notification_daily.class));
    }

    @Test
    public void choosingALanguageRestartsSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        ListPreference language = (ListPreference) fragment(settings).findPreference("language");
        // The list value is chosen by its localized label, while the stored code is "ar".
        choose(language, ctx.getString(R.string.settings_arabic));
        assertEquals("ar", prefs.getString("language", ""));
        // Changing the language restarts settings by starting a fresh SettingsActivity.
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), restart.getComponent().getClassName());
        // The restarted settings names the saved language, and the screens opened after it are in Arabic.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class, restart).setup().get();
        // After the restart, the language preference's summary shows the label of the stored
        // language.
        assertEquals(ctx.getString(R.string.settings_arabic), fragment(again).findPreference("language").getSummary());
        // homeDailyButton builds a new main screen on each call, so its text and layout direction
        // reflect the language stored at that moment.
        assertEquals("المهام اليومية", homeDailyButton().getText().toString());
        // Arabic mirrors the screens, so each label stands at the right of its value.
        assertEquals(View.LAYOUT_DIRECTION_RTL, homeDailyButton().getLayoutDirection());

        // Switching back to English stores "en", and a new main screen lays out left to right
        // again.
        choose((ListPreference) fragment(again).findPreference("language"), ctx.getString(R.string.English));
        assertEquals("en", prefs.getString("language", ""));
        assertEquals("Daily tasks", homeDailyButton().getText().toString());
        assertEquals(View.LAYOUT_DIRECTION_LTR, homeDailyButton().getLayoutDirection());
    }

    /**
     * Each call sets up a separate MainActivity, and the button is read right after setup without
     * idling.
     */
    private static android.widget.Button homeDailyButton() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main.findViewById(R.id.daily_but);
    }

    @Test
    public void aPickedImageKeepsItsReadPermission() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        Preference image = fragment(settings).findPreference("alert_all_image");
        // Calling the click listener directly should start a picker activity, whose result is then
        // delivered back to the settings activity.
        image.getOnPreferenceClickListener().onPreferenceClick(image);
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A9");
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        // The picked Uri is stored in its string form under alert_all_image and also kept with a
        // persisted read grant.
        assertEquals(picked.toString(), prefs.getString("alert_all_image", ""));
        assertEquals(picked, ctx.getContentResolver().getPersistedUriPermissions().get(0).getUri());
    }

    @Test
    public void summariesFollowPreferenceChangesWhileShown() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        idle();
        Preference name = fragment(controller.get()).findPreference("alert_all_name");
        // Writing to shared preferences while the screen is resumed updates the summary of the
        // matching preference at once.
        prefs.edit().putString("alert_all_name", "Momen").commit();
        assertEquals("Momen", name.getSummary());
        // Booleans and records with no preference on this screen are skipped, not crashed on.
        prefs.edit().putBoolean("alert_all_random_alert", true).putString("task_name_daily", "x").commit();

        // Once the screen is paused, later changes no longer reach the summary, which keeps the
        // earlier value.
        controller.pause();
        prefs.edit().putString("alert_all_name", "Other").commit();
        assertEquals("Momen", name.getSummary());
    }
}

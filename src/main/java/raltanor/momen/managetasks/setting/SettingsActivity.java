/*
 * Hosts the app's settings screen: a preference fragment that shows R.xml.preferences, saves each
 * changed choice into the default SharedPreferences and, for alert choices, constructs the
 * matching alarm classes so they run against the new values. Before any resource is read, the
 * activity passes its base context through ContextWrapper.wrap. While resumed, the fragment also
 * listens to the shared preferences so that any written key refreshes its own summary. A language
 * change saves a code and relaunches this activity, a picked image is saved as a URI, and Back
 * returns to MainActivity instead of the previous screen.
 */
package raltanor.momen.managetasks.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.support.v7.app.AppCompatActivity;

import java.util.Locale;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.alert_random.alarm_random;
import raltanor.momen.managetasks.dailyTask.alarm.alarm_daily;
import raltanor.momen.managetasks.main.MainActivity;
import raltanor.momen.managetasks.main.alarmManager.alarm_allDay;
import raltanor.momen.managetasks.monthlyTask.alarm.alarm_monthly;
import raltanor.momen.managetasks.note.alarm.alarm_note;
import raltanor.momen.managetasks.weeklyTask.alarm.alarm_weekly;
import raltanor.momen.managetasks.yearlyTask.alarm.alarm_yearly;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Set to "en" or "ar" by the language listener; being static, it keeps its value across the
     * relaunch of this activity.
     */
    static String languageToLoad ="";

    /**
     * Request code for the file picker; get_img sends it and onActivityResult checks for it to
     * recognise the picker's reply.
     */
    private static final int REQUEST_WELCOME = 5;
    @Override
    protected void attachBaseContext(android.content.Context base) {
        // Must run here, before onCreate, because the activity's resources are resolved from
        // whatever context is attached now; the relaunch after a language change goes through this
        // again.
        super.attachBaseContext(ContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // With readAgain false, the XML defaults are written only the first time this is called
        // for the app, so values the user has saved are never reset.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        // The fragment replaces the window's content view directly, so the activity needs no
        // layout of its own.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new MyPreferenceFragment())
                .commit();
    }
    @Override
    public void onBackPressed() {
        // Back does not pop to the previous screen: CLEAR_TOP with SINGLE_TOP reuses a running
        // MainActivity and drops what sits above it, and finish() removes this screen.
        Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    }

    /**
     * Two kinds of listener work together here: per-preference change listeners save values and
     * rebuild alarms, and the shared-preference listener refreshes the summary of whatever key was
     * written.
     */
    public static class MyPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener
    {
        /**
         * Kept as a field, not a local, because onActivityResult sets its summary after the picker
         * returns; it is assigned in onCreate.
         */
        Preference pimg = null;
        // The listeners below build the alarms with the host activity's base context.
        private android.content.Context getBaseContext() { return getActivity().getBaseContext(); }
        @Override
        public void onResume() {
            super.onResume();
            // Registered in onResume and unregistered in onPause, so summaries are refreshed only
            // while the screen is visible and every registration is paired with a removal.
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }
        @Override
        public void onPause() {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }
        @Override
        public void onCreate(final Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
            PreferenceManager.setDefaultValues(getActivity(), R.xml.preferences, false);
            final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // One editor serves every listener below; each listener commits synchronously, so a
            // value is stored before the alarm classes that follow are built.
            final SharedPreferences.Editor  editor =sharedPrefs.edit();

            final ListPreference language =(ListPreference)findPreference("language");
            // The list keeps no value of its own (the listener stores the code), so it shows the saved one.
            if ("ar".equals(sharedPrefs.getString("language", ""))) language.setValue(getString(R.string.settings_arabic));
            // findPreference returns null for a key missing from R.xml.preferences, and attaching
            // a listener would then throw, so every key looked up here must exist in that XML.
            final ListPreference lp =(ListPreference)findPreference("alert_all");
            final ListPreference lp_Daily =(ListPreference)findPreference("alert_daily");
            final ListPreference lp_weekly =(ListPreference)findPreference("alert_weekly");
            final ListPreference lp_monthly =(ListPreference)findPreference("alert_monthly");
            final ListPreference lp_yearly =(ListPreference)findPreference("alert_yearly");
            final ListPreference lp_note =(ListPreference)findPreference("alert_note");

            final ListPreference lp_rT =(ListPreference)findPreference("alert_all_type");
            final ListPreference lp_rT_Daily =(ListPreference)findPreference("alert_daily_type");
            final ListPreference lp_rT_weekly =(ListPreference)findPreference("alert_weekly_type");
            final ListPreference lp_rT_monthly =(ListPreference)findPreference("alert_monthly_type");
            final ListPreference lp_rT_yearly =(ListPreference)findPreference("alert_yearly_type");
            final ListPreference lp_rT_note =(ListPreference)findPreference("alert_note_type");

            final RingtonePreference rtp=(RingtonePreference)findPreference("alert_all_rington");
            final RingtonePreference rtp_daily=(RingtonePreference)findPreference("alert_daily_rington");
            final RingtonePreference rtp_weekly=(RingtonePreference)findPreference("alert_weekly_rington");
            final RingtonePreference rtp_monthly=(RingtonePreference)findPreference("alert_monthly_rington");
            final RingtonePreference rtp_yearly=(RingtonePreference)findPreference("alert_yearly_rington");
            final RingtonePreference rtp_note=(RingtonePreference)findPreference("alert_note_rington");

            final EditTextPreference etp =(EditTextPreference)findPreference("alert_all_name");

            final CheckBoxPreference alert_all_random_alert =(CheckBoxPreference)findPreference("alert_all_random_alert");
             pimg =findPreference("alert_all_image");


            // The boolean is committed before alarm_random is constructed, so the value is stored
            // by the time that object is built.
            alert_all_random_alert.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    editor.putBoolean("alert_all_random_alert", (Boolean) newValue);
                    editor.commit();

                    alert_all_random_alert.setChecked((Boolean) newValue);

                    // The object is not kept; constructing it is the whole call.
                    new alarm_random(getBaseContext());
                    System.gc();
                    System.runFinalization();
                    return true;
                }
            });
            // The summary shows the chosen entry; only a value equal to the English label picks
            // "en", and any other value, such as the Arabic entry, picks "ar".
            language.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    language.setSummary("" + newValue);

                    Locale locale;
                    if( newValue.equals(getResources().getString(R.string.English))){
                         languageToLoad="en"; // your language
                         locale = new Locale(languageToLoad);



                        editor.putString("language", "en");
                        editor.commit();
                        // the wrapped context is not kept; the restarted activity picks up the saved language
                        ContextWrapper.wrap(getActivity().getBaseContext(), locale);
                    }else {
                        languageToLoad = "ar"; // your language
                         locale = new Locale(languageToLoad);
                        ContextWrapper.wrap(getActivity().getBaseContext(), locale);


                        editor.putString("language", "ar");
                        editor.commit();

                    }

                    // CLEAR_TOP without SINGLE_TOP finishes the current SettingsActivity and
                    // creates a new one, so attachBaseContext runs again and the saved language
                    // code takes effect.
                    Intent intent = new Intent(getActivity(), SettingsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    return true;
                }
            });

            // This list covers every category, so after saving it all seven alarm classes are
            // rebuilt, not just one.
            lp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    lp.setSummary(""+newValue);
                    System.out.println("newValue : "+newValue);
                    editor.putString("alert_all",""+newValue);

                    editor.commit();


                    // Each constructor gets the base context of the host activity; the order is
                    // random, daily, weekly, monthly, yearly, note, then all-day.
                    new alarm_random(getBaseContext());
                    new alarm_daily(getBaseContext());
                    new alarm_weekly(getBaseContext());
                    new alarm_monthly(getBaseContext());
                    new alarm_yearly(getBaseContext());
                    new alarm_note(getBaseContext());
                    new alarm_allDay(getBaseContext());
                    System.gc();
                    System.runFinalization();
                    System.out.println(sharedPrefs.getString("alert_all",""));
                    return true;
                }
            });
            // Each per-category list saves only its own key and rebuilds only the matching alarm
            // class, here alarm_daily for "alert_daily".
            lp_Daily.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    lp_Daily.setSummary(""+newValue);

                    editor.putString("alert_daily",""+newValue);

                    editor.commit();
                    new alarm_daily(getActivity().getBaseContext());
                    System.gc();
                    System.runFinalization();
                    return true;
                }
            });

            lp_weekly.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    lp_weekly.setSummary(""+newValue);

                    editor.putString("alert_weekly",""+newValue);

                    editor.commit();
                    new alarm_weekly(getActivity().getBaseContext());
                    System.gc();
                    System.runFinalization();
                    return true;
                }
            });

            lp_monthly.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    lp_monthly.setSummary(""+newValue);

                    editor.putString("alert_monthly",""+newValue);

                    editor.commit();
                    new alarm_monthly(getActivity().getBaseContext());
                    System.gc();
                    System.runFinalization();
                    return true;
                }
            });
            lp_yearly.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    lp_yearly.setSummary(""+newValue);

                    editor.putString("alert_yearly",""+newValue);

                    editor.commit();
                    new alarm_yearly(getActivity().getBaseContext());
                    System.gc();
                    System.runFinalization();
                    return true;
                }
            });

            lp_note.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    lp_note.setSummary(""+newValue);

                    editor.putString("alert_note",""+newValue);

                    editor.commit();

                    new alarm_note(getActivity().getBaseContext());
                    System.gc();
                    System.runFinalization();
                    return true;
                }
            });


            // The type lists only update their summary and stored value; unlike the alert lists,
            // none of them builds an alarm here.
            lp_rT.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    lp_rT.setSummary(""+newValue);
                    System.out.println("asdasdsa : "+newValue);
                    editor.putString("alert_all_type",""+newValue);

                    editor.commit();

                    return true;
                }
            });
            lp_rT_Daily.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    lp_rT_Daily.setSummary(""+newValue);

                    editor.putString("alert_daily_type",""+newValue);

                    editor.commit();

                    return true;
                }
            });

            lp_rT_weekly.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    lp_rT_weekly.setSummary(""+newValue);

                    editor.putString("alert_weekly_type",""+newValue);

                    editor.commit();

                    return true;
                }
            });

            lp_rT_monthly.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    lp_rT_monthly.setSummary(""+newValue);

                    editor.putString("alert_monthly_type",""+newValue);

                    editor.commit();

                    return true;
                }
            });
            lp_rT_yearly.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    lp_rT_yearly.setSummary(""+newValue);

                    editor.putString("alert_yearly_type",""+newValue);

                    editor.commit();

                    return true;
                }
            });

            lp_rT_note.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    lp_rT_note.setSummary(""+newValue);

                    editor.putString("alert_note_type",""+newValue);

                    editor.commit();

                    return true;
                }
            });
            // Accepts any change as it is; the image is actually chosen through the click listener
            // further down, which opens the picker.
            pimg.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    return true;
                }
            });


            // Only the summary is set here; returning true lets RingtonePreference store the
            // chosen URI string itself, and picking silence gives an empty value and so an empty
            // summary.
            rtp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    rtp.setSummary(""+newValue);
                    System.out.println("ssssssssssssseeeeeeeeeetttttttttt");




                    return true;
                }
            });

            rtp_daily.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    rtp_daily.setSummary(""+newValue);




                    return true;
                }
            });
            rtp_weekly.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    rtp_weekly.setSummary(""+newValue);



                    return true;
                }
            });
            rtp_monthly.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    rtp_monthly.setSummary(""+newValue);



                    return true;
                }
            });
            rtp_yearly.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    rtp_yearly.setSummary(""+newValue);



                    return true;
                }
            });
            rtp_note.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    rtp_note.setSummary(""+newValue);



                    return true;
                }
            });
            // The typed name becomes both the summary and the stored "alert_all_name" value.
            etp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {


                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    etp.setSummary(""+newValue);
                    editor.putString("alert_all_name",""+newValue);

                    editor.commit();

                    return true;
                }
            });
            // Returning true marks the click as handled, so the preference does nothing else on
            // click.
            pimg.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    get_img();
                    return true;
                }
            });

        }

        private void get_img() {



            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult with REQUEST_WELCOME.
                startActivityForResult(intent, REQUEST_WELCOME);
            }else {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(intent, REQUEST_WELCOME);
            }
        }
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            super.onActivityResult(requestCode, resultCode, data);
            // The picked item is kept as its URI string under "alert_all_image", with a read
            // permission that outlasts a restart. A cancelled pick or a null intent leaves the
            // stored value and the summary unchanged.
            if (requestCode == REQUEST_WELCOME) {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        final SharedPreferences.Editor  editor =sharedPrefs.edit();

                        getActivity().getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // getDataString gives the same text as getData().toString(), so the stored
                        // value and the summary set below match.
                        editor.putString("alert_all_image",data.getDataString());
                        editor.commit();
                        // The commit above has already run onSharedPreferenceChanged for this key,
                        // which sets the same text from the stored value.
                        pimg.setSummary(""+data.getData());
                    }
                }
            }
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            System.out.println("in fragment");
            // Only the key that changed is looked up, and its summary is refreshed with its
            // current string value, or empty if it is unset. Keys with no preference on this
            // screen (records the alarm builders write) and check boxes (booleans) are skipped.
            Preference connectionPref = findPreference(key);
            // getString throws ClassCastException if the key holds something other than a string,
            // so besides check boxes only string-valued preferences can live on this screen.
            if (connectionPref != null && !(connectionPref instanceof CheckBoxPreference))
            connectionPref.setSummary(sharedPreferences.getString(key,""));
        }
    }

}

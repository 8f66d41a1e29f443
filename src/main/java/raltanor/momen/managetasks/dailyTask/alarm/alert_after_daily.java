/*
 * Reads the "after" record that alarm_daily stored in preferences, matches it to the current
 * minute and keeps the values in static fields. With a match it shows the task's range, period and
 * day count, plays sound or vibration, and waits for Yes, No or Edit. Without one it closes at
 * once. While the screen is paused, a 100 ms timer keeps relaunching it until an answer sets stop
 * to 0. Yes, and get_time (called from the Edit dialog), both go through insert_done, which sets
 * finished; the Edit poll watches finished and then closes the screen. onCreate must run before
 * get_time, because insert_done reads the fields that onCreate filled.
 */
package raltanor.momen.managetasks.dailyTask.alarm;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.alert_after.DialogFrag_after;
import raltanor.momen.managetasks.alert_after.adapter;
import raltanor.momen.managetasks.alert_after.methods;
import raltanor.momen.managetasks.calc_time;
import raltanor.momen.managetasks.checkInternet;
import raltanor.momen.managetasks.onTimeSet;
import raltanor.momen.managetasks.statistic.statistic_object;

/**
 * "After" check-in of a daily task, opened by MyReceiver_daily_after at the task's end time. It
 * asks whether the task was done: Yes records today's statistic, Edit records it with another time
 * range (through DialogFrag_after and get_time), No just closes.
 */
public class alert_after_daily extends AppCompatActivity {
    /**
     * Static so that the static get_time and insert_done can reach it; it is -1 when no routine is
     * chosen and is stored with the statistic.
     */
    private static int current_routine;
    /**
     * The relaunch polling is null whenever it is not running, so onPause starts at most one of
     * them.
     */
    MyTimerTask myTimerTask;
    Timer timer2;
    private Context con;
    private View mContentView;
    /**
     * Field 6 of the matched record; it is written into the statistic and sent to
     * start_notification_daily.
     */
    private static int id_task;
    /**
     * Set to the sentinel "x" before parsing; it keeps that value when no record matches.
     */
    private static String task_name = null;
    private final Handler mHideHandler = new Handler();
    /**
     * Shows the action bar if there is one; hide() removes any pending post of this runnable.
     */
    private final Runnable mShowPart2Runnable = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
    };
    /**
     * onCreate fills the views and starts sound or vibration only while this is false.
     */
    private boolean from_stop = false;
    /**
     * While this is 1, MyTimerTask relaunches the screen. Every answer path, and the no-match
     * path, set it to 0.
     */
    private int stop = 1;
    /**
     * Fields 8, 1 and 9 of the matched record: the planned time range, the planned period and the
     * creation date.
     */
    private static String time_full;
    private static String period_should;
    private static String day_start;
    /**
     * Static handshake between insert_done, which sets it to 1, and the Edit poll, which reads it
     * every 500 ms.
     */
    private static int finished = 0;
    /**
     * Runs the Edit poll; onDestroy cancels it.
     */
    private Timer timer = new Timer();
    private final Runnable mHidePart2Runnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {

            // Sticky immersive flags hide both the status bar and the navigation bar; this runs
            // 300 ms after hide() posts it.
            mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Back in front: the relaunch polling started in onPause is no longer needed.
        if (timer2 != null) {
            timer2.cancel();
            timer2 = null;
        }
    }

    @Override
    protected void onPause() {
        // Records that the screen has gone to the background at least once.
        from_stop = true;
        // While paused, pull this screen back to the front every 100 ms until a button sets stop
        // to 0.
        if (timer2 == null) {

            myTimerTask = new MyTimerTask();
            timer2 = new Timer();
            // The first run comes after 100 ms and then repeats every 100 ms on the Timer's own
            // thread.
            timer2.schedule(myTimerTask, 100, 100);
        }
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // the relaunch polling of the last onPause and the Edit poll end with the screen
        if (timer2 != null) timer2.cancel();
        timer.cancel();
        super.onDestroy();
    }

    /**
     * SINGLE_TOP with CLEAR_TOP brings back the existing instance instead of stacking a new copy
     * each time; it is called from the Timer thread.
     */
    private void bringApplicationToFront() {
        Intent notificationIntent = new Intent(this, alert_after_daily.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Every resource lookup of this screen goes through the wrapped base context.
        super.attachBaseContext(raltanor.momen.managetasks.setting.ContextWrapper.wrap(base));
    }

    @SuppressWarnings("deprecation")
    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_after);

        mContentView = findViewById(R.id.fullscreen_content);

        hide();

        con = this;
        // A new check-in has not been answered through the edit dialog yet.
        finished = 0;

        TextView routine_wisdom = (TextView) findViewById(R.id.wisdom);
        String[] wisdom_today = getResources().getStringArray(R.array.wisdoms);
        Random random = new Random();
        // nextInt needs the wisdoms array to be non-empty.
        int generated_index = random.nextInt(wisdom_today.length);
        routine_wisdom.setText(wisdom_today[generated_index]);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
        current_routine = prefs.getInt("current_routine", -1);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.Recy_alert_after);
        // A horizontal list, filled below with adapter(num_day) when a record matches.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        final ImageButton yes_alert_after = (ImageButton) findViewById(R.id.yes_alert_after);
        final ImageButton no_alert_after = (ImageButton) findViewById(R.id.no_alert_after);
        final ImageButton edit_alert_after = (ImageButton) findViewById(R.id.edit_alert_after);
        TextView task_name_TV = (TextView) findViewById(R.id.fullscreen_content);
        TextView time_from = (TextView) findViewById(R.id.Time_from_alert_after);
        TextView time_to = (TextView) findViewById(R.id.Time_to_alert_after);
        TextView period_TV = (TextView) findViewById(R.id.period_alert_after);

        // This first Yes listener only stops the relaunching; it is replaced below when a record
        // matches.
        yes_alert_after.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop = 0;
            }
        });

        // Written by alarm_daily: name-period-H:M-endType-1-0-id--timeRange-createdDate(dd*MM*yyyy)/
        String info = prefs.getString("task_name_after_daily", "");

        DateFormat dateFormat3 = new SimpleDateFormat("HH:mm", Locale.US);
        String now = dateFormat3.format(Calendar.getInstance().getTime());
        // For example, at 09:05 times is ["09","05"] and now becomes "9:5"; at 14:30 it stays
        // "14:30".
        String[] times = now.split(":");
        // The record stores the alarm time unpadded ("7:5"), so compare in that form.
        now = Integer.parseInt(times[0]) + ":" + Integer.parseInt(times[1]);

        task_name = "x";
        // An empty preference gives sp[0] equal to "" and x of length 1, which counts as no match.
        String[] sp = info.split("/");
        String[] x = sp[0].split("-");
        // Fields: 0 name, 1 period, 2 alarm time, 6 id, 7 day (empty for daily), 8 time range,
        // 9 creation date. A record for another minute (or none) closes the screen below.
        if (x.length > 9 && x[2].equalsIgnoreCase(now)) {
            task_name = x[0];
            period_should = x[1];
            // parseInt throws NumberFormatException if field 6 is not a whole number.
            id_task = Integer.parseInt(x[6]);
            time_full = x[8];
            // The date is stored with "*" instead of "/", so "dd*MM*yyyy" becomes "dd/MM/yyyy" to
            // match the format that get_count_of_days is given below.
            day_start = x[9].replace("*", "/");
        }

        // False for the sentinel "x", an empty name, or the literal text "null"; the
        // non-short-circuit & evaluates all three tests.
        boolean done = !task_name.equalsIgnoreCase("null") & !task_name.equalsIgnoreCase("") & !task_name.equalsIgnoreCase("x");

        if (done) {

            // An ad is requested only when online; the view becomes visible only after onAdLoaded.
            if (checkInternet.netCheckin(getBaseContext())) {
                final AdView mAdView = (AdView) findViewById(R.id.ad_view);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The tag records whether an ad was loaded.
                        mAdView.setTag(true);
                        mAdView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        mAdView.setTag(false);
                    }
                });
            }
            if (!from_stop) {
                // The range is "hh:mmAM to hh:mmPM"; calc_time turns each end into 24-hour "H:M"
                // so onTimeSet shows it with the right AM/PM.
                x = time_full.split("to");
                task_name_TV.setText(task_name);
                String[] y = calc_time.calc_time(x[0].trim(), 0, 1).split(":");
                time_from.setText(onTimeSet(Integer.parseInt(y[0]), Integer.parseInt(y[1])));
                y = calc_time.calc_time(x[1].trim(), 0, 1).split(":");
                time_to.setText(onTimeSet(Integer.parseInt(y[0]), Integer.parseInt(y[1])));
                period_TV.setText(period_should);

                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                String date_current = dateFormat.format(Calendar.getInstance().getTime());
                // Days from the creation date to today; this is shown as "N days" and also sizes
                // the adapter.
                int num_day = methods.get_count_of_days(day_start, date_current);
                TextView days_alert_after = (TextView) findViewById(R.id.days_alert_after);
                days_alert_after.setText(num_day + " " + getString(R.string.days));

                recyclerView.setAdapter(new adapter(num_day));

                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // Silent and vibrate modes give vibration only, normal mode gives media and
                // vibration, and any other mode gives neither.
                switch (audio.getRingerMode()) {
                    case AudioManager.RINGER_MODE_SILENT:
                    case AudioManager.RINGER_MODE_VIBRATE:
                        methods.start_vibration(getBaseContext());
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        methods.start_media(alert_after_daily.this);
                        methods.start_vibration(getBaseContext());
                        break;
                }
            }

            yes_alert_after.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stop = 0;
                    // Yes records the planned range and period as if they were the ones actually
                    // used.
                    insert_done(time_full, period_should, con);
                    finish();
                }
            });

            no_alert_after.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No records nothing and only stops the relaunching.
                    stop = 0;
                    finish();
                }
            });
            edit_alert_after.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes any dialog already shown under the "dialog" tag, so at most one is
                    // open; the back stack entry lets back close it.
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    DialogFrag_after editNameDialog = new DialogFrag_after(con, 1);
                    editNameDialog.show(ft, "dialog");

                    // Closes the screen once get_time has recorded the edited time.
                    timer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            // Checked every 500 ms on the Timer thread; until the dialog answer
                            // reaches insert_done, the screen stays open.
                            if (finished == 1) {
                                stop = 0;
                                timer.cancel();
                                finish();
                            }
                        }
                    }, 0, 500);
                }
            });

            // Touches outside the window cannot dismiss it.
            setFinishOnTouchOutside(false);

        } else {
            // No record for this minute: stop first, so that no relaunch follows, then close.
            stop = 0;
            finish();
        }
        Window win = getWindow();
        // Show over the lock screen and wake the display.
        win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // Keeps the screen on while the check-in is shown.
        win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        // Arm the next daily alarms.
        new alarm_daily(getBaseContext());
        // Only a hint to the runtime to collect garbage and run pending finalizers.
        System.gc();
        System.runFinalization();
    }

    /**
     * Hides the action bar at once and the system bars 300 ms later.
     */
    private void hide() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        mHideHandler.removeCallbacks(mShowPart2Runnable);
        mHideHandler.postDelayed(mHidePart2Runnable, 300);
    }

    /**
     * Empty on purpose: the back key cannot dismiss the check-in without an answer.
     */
    @Override
    public void onBackPressed() {
    }

    private static String onTimeSet(int hour, int minute) {
        // Delegates to onTimeSet.onTimeSet to build the display text from a 24-hour hour and
        // minute.
        return onTimeSet.onTimeSet(hour, minute);
    }

    /**
     * Called by DialogFrag_after (type 1) with the time range actually used ("H:MMAMtoH:MMPM") and
     * its period ("H:M").
     */
    public static void get_time(String time_full, String period, Context context) {
        // Since insert_done sets finished, the running Edit poll closes the screen on its next
        // tick.
        insert_done(time_full, period, context);
    }

    /**
     * Records today's statistic of the matched task (daily rows: insert_daily_statistic) and
     * removes its ongoing start notification. Uses the static fields filled in onCreate.
     */
    private static void insert_done(String time_full_, String period, Context context) {

        // Today's date as dd/MM/yyyy in Locale.US, so the digits do not depend on the device
        // locale.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String date_ = df.format(Calendar.getInstance().getTime());

        // Pairs the planned values from the record (period_should, time_full) with the answered
        // ones (period, time_full_), together with today's date and the routine.
        statistic_object statistic_object = new statistic_object(id_task, task_name, period_should, period, time_full, time_full_, date_, 1, current_routine);
        methods.insert_done(1, statistic_object, context, current_routine);

        // Lets the Edit poll know that the answer is stored.
        finished = 1;

        Intent ishintent = new Intent(context, start_notification_daily.class);
        ishintent.putExtra("cancle", 10);
        ishintent.putExtra("id_t", id_task);
        ishintent.putExtra("type_t", 1);
        // Stopping first makes startService create the service anew with these extras.
        context.stopService(ishintent);
        context.startService(ishintent);
    }

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // The Timer thread runs this every 100 ms; it does nothing once any answer has set
            // stop to 0.
            if (stop == 1) {
                bringApplicationToFront();
            }
        }
    }
}

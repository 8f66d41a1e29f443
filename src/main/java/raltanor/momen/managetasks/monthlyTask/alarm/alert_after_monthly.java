/*
 * Shows a full-screen alert, on top of the lock screen, for a monthly task whose stored record has
 * an alert time equal to the current minute. The user can mark the task done, dismiss it, or edit
 * it through a dialog. onCreate parses the record into static fields, fills the views, starts
 * sound and/or vibration according to the ringer mode, and wires the three buttons. insert_done
 * reads those static fields to record a statistic and restart the monthly notification service,
 * then raises finished so the Edit poll can close the screen. While stop stays 1, onPause starts a
 * 100 ms poll that keeps bringing this activity back to the front, and answering the alert sets
 * stop to 0 to end that loop.
 */
package raltanor.momen.managetasks.monthlyTask.alarm;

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
import raltanor.momen.managetasks.calc_time;
import raltanor.momen.managetasks.alert_after.DialogFrag_after;
import raltanor.momen.managetasks.alert_after.adapter;
import raltanor.momen.managetasks.alert_after.methods;
import raltanor.momen.managetasks.checkInternet;
import raltanor.momen.managetasks.onTimeSet;
import raltanor.momen.managetasks.statistic.statistic_object;

public class alert_after_monthly extends AppCompatActivity {
    /**
     * Read from preferences in onCreate, -1 when unset, and passed with each completion record; it
     * is static so the static insert_done can use it.
     */
    private static int current_routine;
    /**
     * Relaunch poll: it is created in onPause only when none is running, and onResume cancels and
     * clears it.
     */
    MyTimerTask myTimerTask;
    Timer timer2;
    private Context con;
    private View mContentView;
    /**
     * id_task, task_name, period_should, day, time_full and day_start are static and filled from
     * the matched record in onCreate, so insert_done can read them without an instance.
     */
    private static String id_task;
    private static String task_name = null;
    private final Handler mHideHandler = new Handler();
    /**
     * Restores the action bar; hide() removes any pending post of it before it schedules the
     * immersive flags.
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
    private boolean from_stop = false;
    /**
     * Stays 1 while the alert is unanswered, which keeps MyTimerTask relaunching the screen; Yes,
     * No, the Edit poll and the no-match branch set it to 0.
     */
    private int stop = 1;
    private static String day;
    private static String time_full;
    private static String period_should;
    private static String day_start;
    /**
     * Shared across instances: insert_done sets it to 1, and the Edit poll finishes the screen
     * when it sees that.
     */
    private static int finished = 0;
    /**
     * Used only by the Edit poll; onDestroy cancels it.
     */
    private Timer timer = new Timer();
    /**
     * Runs 300 ms after hide() and switches the content view to sticky immersive fullscreen, with
     * the status and navigation bars hidden.
     */
    private final Runnable mHidePart2Runnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {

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
        // Being back in the foreground means the relaunch poll has done its job, so it is stopped
        // and set to null, which lets the next onPause start a fresh one.
        if (timer2 != null) {
            timer2.cancel();
            timer2 = null;
        }
    }

    @Override
    protected void onPause() {
        from_stop = true;
        // The null check keeps repeated pauses from stacking pollers; the poll first runs after
        // 100 ms, then every 100 ms, until onResume or onDestroy cancels it.
        if (timer2 == null) {

            myTimerTask = new MyTimerTask();
            timer2 = new Timer();
            timer2.schedule(myTimerTask, 100, 100);
        }
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // The screen is gone, so neither the relaunch poll started in onPause nor the Edit poll
        // may keep running.
        if (timer2 != null) {
            timer2.cancel();
        }
        timer.cancel();
        super.onDestroy();
    }

    private void bringApplicationToFront() {
        Intent notificationIntent = new Intent(this, alert_after_monthly.class);
        // SINGLE_TOP with CLEAR_TOP brings back the existing instance instead of stacking a new
        // alert above it; if the PendingIntent was cancelled, the exception is only printed.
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
        super.attachBaseContext(raltanor.momen.managetasks.setting.ContextWrapper.wrap(base));
    }

    @SuppressWarnings("deprecation")
    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_after);


        mContentView = findViewById(R.id.fullscreen_content);


        // Hides the action bar at once and goes immersive after a short delay.
        hide();

        con = this;
        // Reset so that a completion from an earlier alert cannot make this one's Edit poll close
        // it immediately.
        finished = 0;

        TextView routine_wisdom = (TextView) findViewById(R.id.wisdom);
        String[] wisdom_today = getResources().getStringArray(R.array.wisdoms);
        Random random = new Random();
        int max = wisdom_today.length;


        // nextInt(max) yields an index from 0 to length-1; an empty wisdoms array would make
        // nextInt throw IllegalArgumentException.
        int generated_index = random.nextInt(max);
        routine_wisdom.setText(wisdom_today[generated_index]);


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
        current_routine = prefs.getInt("current_routine", -1);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.Recy_alert_after);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        final ImageButton yes_alert_after = (ImageButton) findViewById(R.id.yes_alert_after);
        final ImageButton no_alert_after = (ImageButton) findViewById(R.id.no_alert_after);
        final ImageButton edit_alert_after = (ImageButton) findViewById(R.id.edit_alert_after);
        TextView task_name_TV = (TextView) findViewById(R.id.fullscreen_content);
        TextView time_from = (TextView) findViewById(R.id.Time_from_alert_after);
        TextView time_to = (TextView) findViewById(R.id.Time_to_alert_after);
        TextView period_TV = (TextView) findViewById(R.id.period_alert_after);


        // This early listener only stops the relaunch poll; when a record matches, it is replaced
        // below by one that also records completion.
        yes_alert_after.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stop = 0;


            }
        });

        // Empty default: both splits then give a single empty field, so reading x[2] throws
        // ArrayIndexOutOfBoundsException.
        String info = prefs.getString("task_name_after_monthly", "");


        DateFormat dateFormat3 = new SimpleDateFormat("HH:mm", Locale.US);
        // The current time as HH:mm with US digits, e.g. 07:05.
        String now = dateFormat3.format(Calendar.getInstance().getTime());


        String[] times = now.split(":");

        String hourtoChk;
        // Both switches drop a single leading zero so the time matches the unpadded form the
        // record is compared against: 07:05 becomes 7:5, while 14:30 stays 14:30.
        switch (times[0]) {

            case "00":
                hourtoChk = "0";
                break;
            case "01":
                hourtoChk = "1";
                break;
            case "02":
                hourtoChk = "2";
                break;
            case "03":
                hourtoChk = "3";
                break;
            case "04":
                hourtoChk = "4";
                break;
            case "05":
                hourtoChk = "5";
                break;
            case "06":
                hourtoChk = "6";
                break;
            case "07":
                hourtoChk = "7";
                break;
            case "08":
                hourtoChk = "8";
                break;
            case "09":
                hourtoChk = "9";
                break;
            default:
                hourtoChk = times[0];
                break;
        }

        String minToChk;
        switch (times[1]) {

            case "00":
                minToChk = "0";
                break;
            case "01":
                minToChk = "1";
                break;
            case "02":
                minToChk = "2";
                break;
            case "03":
                minToChk = "3";
                break;
            case "04":
                minToChk = "4";
                break;
            case "05":
                minToChk = "5";
                break;
            case "06":
                minToChk = "6";
                break;
            case "07":
                minToChk = "7";
                break;
            case "08":
                minToChk = "8";
                break;
            case "09":
                minToChk = "9";
                break;
            default:
                minToChk = times[1];
                break;
        }
        now = hourtoChk + ":" + minToChk;


        // "x" is a sentinel that survives only when the record's time does not match; the check
        // below then finishes the activity.
        task_name = "x";
        // Only the first '/'-separated entry is examined; its '-'-separated fields are name at 0,
        // period at 1, alert time at 2, id at 6, day at 7, time range at 8 and start date at 9.
        String[] sp = info.split("/");
        System.out.println(sp[0] + " sp[0]00");
        String[] x = sp[0].split("-");
        // A match needs at least ten fields, or x[9] throws.
        if (x[2].equalsIgnoreCase(now)) {
            task_name = x[0];
            period_should = x[1];
            id_task = x[6];
            day = x[7];
            time_full = x[8];
            // The start date is kept with '*' in place of '/', since '/' separates entries;
            // restoring it gives dd/MM/yyyy, the same form as today's date used for the day count.
            day_start = x[9].replace("*", "/");

        }

        // A stored name of "null" or "", or the unmatched sentinel, all send control to the else
        // branch, which closes the screen at once.
        boolean is_not_null = !task_name.equalsIgnoreCase("null");
        boolean is_valid = is_not_null & !task_name.equalsIgnoreCase("");
        boolean done = is_valid & !task_name.equalsIgnoreCase("x");

        if (done) {

            // Ads load only when connected; the view is tagged true and made visible only after a
            // successful load, and tagged false on failure.
            if (checkInternet.netCheckin(getBaseContext())) {
                final AdView mAdView = (AdView) findViewById(R.id.ad_view);

                AdRequest adRequest = new AdRequest.Builder().build();

                mAdView.loadAd(adRequest);
                mAdView.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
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
                // The time field has the form "hh:mmAM to hh:mmPM"; calc_time turns each side into
                // 24-hour "H:M" so onTimeSet shows it with the right AM/PM.
                x = time_full.split("to");
                String time_from_ = calc_time.calc_time(x[0].trim(), 0, 1);
                String time_to_ = calc_time.calc_time(x[1].trim(), 0, 1);


                task_name_TV.setText(task_name);
                String[] y = time_from_.split(":");
                // For example, time_from_ "14:30" splits into 14 and 30 for onTimeSet.
                time_from.setText(onTimeSet(Integer.parseInt(y[0].trim()), Integer.parseInt(y[1].trim())));
                y = time_to_.split(":");
                time_to.setText(onTimeSet(Integer.parseInt(y[0].trim()), Integer.parseInt(y[1].trim())));
                period_TV.setText(period_should);


                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                String date_current = dateFormat.format(Calendar.getInstance().getTime());
                // Days from the start date to today, with both dates in dd/MM/yyyy; the count is
                // shown and also passed to the adapter.
                int num_day = get_count_of_days(day_start, date_current);
                TextView days_alert_after = (TextView) findViewById(R.id.days_alert_after);
                days_alert_after.setText(num_day + " " + getString(R.string.days));

                final adapter adapter_task = new adapter(num_day);
                recyclerView.setAdapter(adapter_task);

                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // Silent and vibrate modes only vibrate, normal mode plays the media and vibrates,
                // and any other mode starts nothing.
                switch (audio.getRingerMode()) {
                    case AudioManager.RINGER_MODE_SILENT:
                        start_vibration();
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:{
                        start_vibration();
                        break;
                      }

                    case AudioManager.RINGER_MODE_NORMAL:
                        start_media();
                        start_vibration();
                        break;
                }
            }

            // Records the completion, then closes; clearing stop in the same click keeps the poll
            // started by the following onPause from relaunching the screen.
            yes_alert_after.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    insert_done(time_full, period_should, con);

                    finish();
                    stop = 0;

                }
            });

            // Closes without recording anything.
            no_alert_after.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    stop = 0;

                }
            });
            edit_alert_after.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any existing "dialog" fragment is removed before the edit dialog is shown,
                    // and the transaction goes on the back stack.
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    DialogFrag_after editNameDialog = new DialogFrag_after(con, 3);
                    editNameDialog.show(ft, "dialog");

                    // Checks finished every 500 ms, starting immediately; once insert_done sets
                    // it, the poll clears stop, cancels this timer and closes the screen.
                    timer.scheduleAtFixedRate(new TimerTask() {

                        @Override
                        public void run() {

                            if (finished == 1) {
                                stop = 0;
                                timer.cancel();
                                finish();
                            }
                        }
                    }, 0, 500);


                }
            });


            // Touches outside the window do not close the alert.
            setFinishOnTouchOutside(false);
            setFinishOnTouchOutside(false);

        } else {
            // No matching record: clear stop so the poll cannot relaunch the screen, then close.
            stop = 0;
            finish();
        }
        Window win = getWindow();
        // Lets the alert appear over the lock screen, dismiss a non-secure keyguard, turn the
        // screen on and keep it on.
        win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);


        // Runs each time the screen is created, whether or not a record matched.
        new alarm_monthly(getBaseContext());
        System.gc();
        System.runFinalization();


    }


    private void hide() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        mHideHandler.removeCallbacks(mShowPart2Runnable);
        int UI_ANIMATION_DELAY = 300;
        mHideHandler.postDelayed(mHidePart2Runnable, UI_ANIMATION_DELAY);
    }

    /**
     * Back is ignored, so the alert can only be left through its buttons.
     */
    @Override
    public void onBackPressed() {

    }

    private void start_media() {

        methods.start_media(alert_after_monthly.this);


    }

    private void start_vibration() {

        methods.start_vibration(getBaseContext());

    }

    /**
     * Formats a 24-hour hour and minute through the shared onTimeSet helper.
     */
    private static String onTimeSet(int hour, int minute) {
        return onTimeSet.onTimeSet(hour, minute);

    }

    private int get_count_of_days(String Created_date_String, String Expire_date_String) {


        return methods.get_count_of_days(Created_date_String, Expire_date_String);


    }

    /**
     * Public static route to the same completion record as the Yes button; it relies on the static
     * task fields from the last matching onCreate.
     */
    public static void get_time(String time_full, String period, Context context) {

        insert_done(time_full, period, context);

    }

    /**
     * Builds a type 3 statistic from the statically held task fields plus today's date and day of
     * month, stores it through methods.insert_done, then raises finished. id_task must have been
     * set by a match, because Integer.parseInt throws NumberFormatException on null.
     */
    private static void insert_done(String time_full_, String period, Context context) {

        DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String date_ = df.format(Calendar.getInstance().getTime());

        DateFormat df1 = new SimpleDateFormat("dd", Locale.US);
        String day_ = df1.format(Calendar.getInstance().getTime());

        int i = 3;
        statistic_object statistic_object = new statistic_object(Integer.parseInt(id_task), task_name, period_should, period, time_full, time_full_, day, day_, date_, i, current_routine);
        methods.insert_done(i, statistic_object, context, current_routine);

        finished = 1;


        // The notification service is stopped, then started again with cancle = 10, the task id
        // and type 3 as extras.
        Intent ishintent = new Intent(context, start_notification_monthly.class);
        ishintent.putExtra("cancle", 10);
        ishintent.putExtra("id_t", Integer.parseInt(id_task));
        ishintent.putExtra("type_t", 3);

        context.stopService(ishintent);
        context.startService(ishintent);


    }


    /**
     * Runs on the Timer thread every 100 ms while the screen is paused, and relaunches the screen
     * only while stop is 1.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            if (stop == 1) {
                bringApplicationToFront();
            }


        }
    }


}

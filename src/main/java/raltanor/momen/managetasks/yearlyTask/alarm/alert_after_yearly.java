/*
 * Shows a full-screen prompt over the lock screen for the yearly task record whose stored alarm
 * time matches the current minute. onCreate parses that record into static fields, fills the views
 * and plays a tone or vibration according to the ringer mode. It then wires the Yes, No and Edit
 * buttons. Yes, and the edit dialog's callback get_time, both go through insert_done, which writes
 * the statistic and sets the static finished flag. While the screen is paused, a Timer keeps
 * relaunching it until a button sets stop to 0, and the back key is ignored.
 */
package raltanor.momen.managetasks.yearlyTask.alarm;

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

/**
 * "After" check-in of a yearly task, started by MyReceiver_yearly_after at the task's end time:
 * asks whether the task was done and records the statistic (type 4).
 */
public class alert_after_yearly extends AppCompatActivity {
    /**
     * Read from preferences in onCreate and -1 when none is stored; it is static, like the record
     * fields below, so the static insert_done can use it.
     */
    private static int current_routine;
    MyTimerTask myTimerTask;
    Timer timer2;
    private Context con;
    private View mContentView;
    /**
     * The record fields are static because get_time is static and is reached from DialogFrag_after
     * without an instance; they hold what the last matching onCreate parsed.
     */
    private static String id_task;
    private static String task_name = null;
    private final Handler mHideHandler = new Handler();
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
     * While this is 1, MyTimerTask keeps relaunching the screen; every button path and the
     * no-match path set it to 0.
     */
    private int stop = 1;
    private static String day;
    private static String time_full;
    private static String period_should;
    private static String day_start;
    /**
     * Set to 1 by insert_done and reset to 0 in each onCreate; the edit button's polling task
     * watches it.
     */
    private static int finished = 0;
    private Timer timer = new Timer();
    private final Runnable mHidePart2Runnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {

            // Sticky immersive full screen: the status and navigation bars are hidden, and the
            // layout stays stable when a swipe brings them back.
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
        // Back in front: the relaunch polling started in onPause ends.
        if (timer2 != null) {
            timer2.cancel();
            timer2 = null;
        }
    }

    @Override
    protected void onPause() {
        from_stop = true;
        // While paused, a timer pulls this screen back to the front every 100 ms until one of the
        // buttons sets stop to 0.
        if (timer2 == null) {
            myTimerTask = new MyTimerTask();
            timer2 = new Timer();
            timer2.schedule(myTimerTask, 100, 100);
        }
        super.onPause();
    }

    private void bringApplicationToFront() {
        // SINGLE_TOP with CLEAR_TOP lets an instance already at the top take the intent instead of
        // a second copy being stacked.
        Intent notificationIntent = new Intent(this, alert_after_yearly.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        try {
            // A cancelled PendingIntent is only logged, and the next timer tick tries again.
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

        // This is the same view that later receives the task name as task_name_TV; hide() needs it
        // for the system UI flags.
        mContentView = findViewById(R.id.fullscreen_content);
        hide();
        con = this;
        // Cleared here so a flag left by an earlier screen does not close this screen's edit poll
        // at once.
        finished = 0;

        TextView routine_wisdom = (TextView) findViewById(R.id.wisdom);
        String[] wisdom_today = getResources().getStringArray(R.array.wisdoms);
        // Picks one entry at random; nextInt throws if the array is empty.
        routine_wisdom.setText(wisdom_today[new Random().nextInt(wisdom_today.length)]);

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

        // Until a record matches, Yes only stops the relaunch polling; the matched branch below
        // replaces this listener.
        yes_alert_after.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop = 0;
            }
        });

        // Written by alarm_yearly: name-period-H:M-endType-id-dd/MM-timeRange-createdDate(dd*MM*yyyy),
        // one record, no trailing "/" (the day itself holds a "/", so the record is not split on it).
        String info = prefs.getString("task_name_after_yearl", "");

        // The alarm time is stored unpadded ("7:5"), so now is built the same way.
        Calendar calendar = Calendar.getInstance();
        String now = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);

        // "x" means no record matched the current minute; the activity then finishes at once.
        task_name = "x";
        // With the default "" the split gives a single element and fails the length check, so
        // task_name stays "x". At 07:05, for example, now is "7:5", so the record
        // "Read-1:0-7:5-..." matches, giving the name "Read" and x[4] as the id.
        String[] x = info.split("-");
        if (x.length >= 8 && x[2].equalsIgnoreCase(now)) {
            task_name = x[0];
            period_should = x[1];
            id_task = x[4];
            day = x[5];
            time_full = x[6];
            // Stars become slashes so day_start has the same dd/MM/yyyy form as date_current
            // below.
            day_start = x[7].replace("*", "/");
        }

        // A name that is empty or the literal "null" is treated like no match.
        boolean is_not_null = !task_name.equalsIgnoreCase("null");
        boolean is_valid = is_not_null & !task_name.equalsIgnoreCase("");
        boolean done = is_valid & !task_name.equalsIgnoreCase("x");

        if (done) {

            // Ads are requested only when netCheckin reports a connection; the view is shown only
            // after onAdLoaded, and its tag records whether the load succeeded.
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
                // "hh:mmAM to hh:mmPM": calc_time turns each side into 24-hour "H:M" for onTimeSet.
                x = time_full.split("to");
                // For example, "09:00AM to 10:00AM" splits into "09:00AM " and " 10:00AM", and
                // each part is trimmed before conversion.
                String time_from_ = calc_time.calc_time(x[0].trim(), 0, 1);
                String time_to_ = calc_time.calc_time(x[1].trim(), 0, 1);

                task_name_TV.setText(task_name);
                String[] y = time_from_.split(":");
                // Each "H:M" is split and parsed back into hour and minute for display; a
                // non-numeric part throws NumberFormatException.
                time_from.setText(onTimeSet.onTimeSet(Integer.parseInt(y[0].trim()), Integer.parseInt(y[1].trim())));
                y = time_to_.split(":");
                time_to.setText(onTimeSet.onTimeSet(Integer.parseInt(y[0].trim()), Integer.parseInt(y[1].trim())));
                period_TV.setText(period_should);

                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                String date_current = dateFormat.format(Calendar.getInstance().getTime());
                // Days counted from the task's creation date to today.
                int num_day = methods.get_count_of_days(day_start, date_current);
                TextView days_alert_after = (TextView) findViewById(R.id.days_alert_after);
                days_alert_after.setText(num_day + " " + getString(R.string.days));

                final adapter adapter_task = new adapter(num_day);
                recyclerView.setAdapter(adapter_task);

                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // Silent and vibrate modes only vibrate, normal mode plays the tone and vibrates,
                // and any other mode does neither.
                switch (audio.getRingerMode()) {
                    case AudioManager.RINGER_MODE_SILENT:
                    case AudioManager.RINGER_MODE_VIBRATE:
                        methods.start_vibration(getBaseContext());
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        methods.start_media(alert_after_yearly.this);
                        methods.start_vibration(getBaseContext());
                        break;
                }
            }

            // Yes passes the stored range and period, so the two pairs given to the statistic are
            // equal; Edit supplies new values through get_time instead.
            yes_alert_after.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    insert_done(time_full, period_should, con);
                    finish();
                    stop = 0;
                }
            });

            // No closes the screen without recording anything.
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
                    // Any earlier "dialog" fragment is removed in the same transaction, so only
                    // one edit dialog is shown.
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    // Type 4 is the same type that insert_done records.
                    DialogFrag_after editNameDialog = new DialogFrag_after(con, 4);
                    editNameDialog.show(ft, "dialog");

                    // Closes this screen once get_time has recorded the edited times.
                    timer.scheduleAtFixedRate(new TimerTask() {

                        @Override
                        public void run() {
                            // Runs on the timer thread every 500 ms; once insert_done has set
                            // finished, it stops the relaunching, cancels the timer and closes the
                            // screen.
                            if (finished == 1) {
                                stop = 0;
                                timer.cancel();
                                finish();
                            }
                        }
                    }, 0, 500);
                }
            });

            // Touches outside the window do not close it.
            setFinishOnTouchOutside(false);

        } else {
            // stop drops to 0 first, so the pause caused by finish starts a timer that never
            // relaunches the screen.
            stop = 0;
            finish();
        }
        Window win = getWindow();
        // Applied on both paths: the prompt shows over the lock screen, dismisses a non-secure
        // keyguard, turns the screen on and keeps it on.
        win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        // Arms the next yearly alarms.
        new alarm_yearly(getBaseContext());
        System.gc();
        System.runFinalization();
    }

    private void hide() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // A pending show is dropped so it cannot undo the hide; the full-screen flags follow 300
        // ms later.
        mHideHandler.removeCallbacks(mShowPart2Runnable);
        int UI_ANIMATION_DELAY = 300;
        mHideHandler.postDelayed(mHidePart2Runnable, UI_ANIMATION_DELAY);
    }

    @Override
    protected void onDestroy() {
        // the relaunch timer started at the last pause ends with the screen
        if (timer2 != null) timer2.cancel();
        super.onDestroy();
    }

    /**
     * Empty, so the back key cannot dismiss the prompt and only the buttons can.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Called by DialogFrag_after (type 4) with the edited "fromto" time range and "h:m" period.
     */
    public static void get_time(String time_full, String period, Context context) {
        insert_done(time_full, period, context);
    }

    /**
     * Records the statistic of the matched task for today (day_should is the task's "dd/MM",
     * day_done today's "dd/MM") and cancels its notification (id + 90000) in
     * start_notification_yearly.
     */
    private static void insert_done(String time_full_, String period, Context context) {

        DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String date_ = df.format(Calendar.getInstance().getTime());
        DateFormat df1 = new SimpleDateFormat("dd/MM", Locale.US);
        String day_ = df1.format(Calendar.getInstance().getTime());

        int i = 4;
        // id_task must be numeric, or Integer.parseInt throws before anything is stored. The
        // stored values sit beside the passed ones: period_should beside period, time_full beside
        // time_full_, and day beside today's day_.
        statistic_object statistic_object = new statistic_object(Integer.parseInt(id_task), task_name, period_should, period, time_full, time_full_, day, day_, date_, i, current_routine);
        methods.insert_done(i, statistic_object, context, current_routine);

        // This lets the activity's edit poll see that the record has been written.
        finished = 1;

        Intent ishintent = new Intent(context, start_notification_yearly.class);
        ishintent.putExtra("cancle", 10);
        ishintent.putExtra("id_t", Integer.parseInt(id_task));
        ishintent.putExtra("type_t", 4);
        // The service is stopped and then started again with the cancel extras for this task's id
        // and type 4.
        context.stopService(ishintent);
        context.startService(ishintent);
    }

    /**
     * Runs on timer2's thread every 100 ms while the screen is paused, and does nothing once the
     * activity's stop is 0.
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

/*
 * Shows the alert screen for a yearly task when its alarm fires. onCreate reads the saved yearly
 * entry and compares its time with the current clock. It closes at once if they differ; otherwise
 * it shows the task details, plays the ringtone and/or vibration chosen in preferences and waits
 * for the stop button. When end_type is 2, the stop button only works once the answer to a random
 * arithmetic problem has been typed on the digit buttons. While the alarm is active, every pause
 * starts a timer that keeps bringing this activity back until the user stops it.
 */
package raltanor.momen.managetasks.yearlyTask.alarm;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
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
import raltanor.momen.managetasks.checkInternet;
import raltanor.momen.managetasks.onTimeSet;
import raltanor.momen.managetasks.startMedia;

public class show_dialog_yearly extends Activity {
    private Uri me;
    private TextView result;
    private Window wind;
    /**
     * Operands of the stop puzzle, drawn by meth_eq; the expected answer is i1 * i2 + i3.
     */
    private int i1, i2, i3;
    /**
     * Field 1 (minutes before) and field 4 (time text) of the matched entry.
     */
    private String task_afte = null, task_iin = null;
    private boolean from_stop = false;
    /**
     * type is the entry's ringtone type from field 5. stop stays 1 while the alarm is active; it
     * is set to 0 before each finish so the relaunch timer goes idle.
     */
    private int type, stop = 1;
    /**
     * Digits typed so far on the on-screen keypad.
     */
    private String res = "";
    /**
     * Field 3 of the entry; the value 2 makes the puzzle required before the alarm can be stopped.
     */
    private int end_type = 0;
    /**
     * Read from the "back" extra; when true, start_media plays nothing.
     */
    private boolean back = false;
    Timer timer;
    MyTimerTask myTimerTask;

    /**
     * Runs on the Timer's background thread every 100 ms and relaunches the screen only while stop
     * is 1.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            if (stop == 1) {
                bringApplicationToFront();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Once the screen is visible again, the relaunching ends. The field is nulled because a
        // cancelled Timer cannot be scheduled again, and onPause only builds a new one when the
        // field is null.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onPause() {
        from_stop = true;
        // The null check keeps repeated pauses from stacking timers. The first tick comes after
        // 100 ms and repeats every 100 ms.
        if (timer == null) {
            myTimerTask = new MyTimerTask();
            timer = new Timer();
            timer.schedule(myTimerTask, 100, 100);
        }
        super.onPause();
    }

    private void bringApplicationToFront() {
        Intent notificationIntent = new Intent(this, show_dialog_yearly.class);
        // SINGLE_TOP with CLEAR_TOP reuses the existing instance rather than stacking a new copy
        // on each tick.
        notificationIntent
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        // A CanceledException is only logged; the next tick tries again.
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(android.content.Context base) {
        // Wraps the base context with the app's setting.ContextWrapper before attaching it, so
        // resources read here come from the wrapped context.
        super.attachBaseContext(raltanor.momen.managetasks.setting.ContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_before_);

        if (getIntent().hasExtra("back"))
            back = getIntent().getBooleanExtra("back", false);

        TextView routine_wisdom = (TextView) findViewById(R.id.wisdom);
        String[] wisdom_today = getResources().getStringArray(R.array.wisdoms);
        Random random = new Random();
        // Random.nextInt throws if the wisdoms array is empty, since the bound would be 0.
        int maxIndex = wisdom_today.length;
        int generatedIndex = random.nextInt(maxIndex);
        routine_wisdom.setText(
                wisdom_today[generatedIndex]);

        LinearLayout meth = (LinearLayout) findViewById(R.id.linear_meth);
        final TextView task_nam = (TextView) findViewById(R.id.task_name_alert);
        final TextView task_after = (TextView) findViewById(R.id.task_after_alert);
        final TextView task_in = (TextView) findViewById(R.id.task_in_alert);
        final TextView mathmet = (TextView) findViewById(R.id.math);
        result = (TextView) findViewById(R.id.result);

        TextView line_type = (TextView) findViewById(R.id.line_type);
        TextView line_type2 = (TextView) findViewById(R.id.line_type2);
        line_type.setBackgroundResource(R.drawable.lineframe_yearly);
        line_type2.setBackgroundResource(R.drawable.lineframe_yearly);

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        String info = prefs.getString("task_name_yearly", "");
        String task_name;
        // Locale.US keeps the digits ASCII so they can be compared with the stored text.
        DateFormat df3 = new SimpleDateFormat("HH:mm", Locale.US);
        Calendar cal3 = Calendar.getInstance();
        String time = df3.format(cal3.getTime());

        // Strips the leading zero from hour and minute before comparing with field 2. For example,
        // 09:03 becomes "9:3", while 14:30 stays "14:30".
        String[] t = time.split(":");
        switch (t[0]) {
            case "00":
                t[0] = "0";
                break;
            case "01":
                t[0] = "1";
                break;
            case "02":
                t[0] = "2";
                break;
            case "03":
                t[0] = "3";
                break;
            case "04":
                t[0] = "4";
                break;
            case "05":
                t[0] = "5";
                break;
            case "06":
                t[0] = "6";
                break;
            case "07":
                t[0] = "7";
                break;
            case "08":
                t[0] = "8";
                break;
            case "09":
                t[0] = "9";
                break;
        }

        switch (t[1]) {
            case "00":
                t[1] = "0";
                break;
            case "01":
                t[1] = "1";
                break;
            case "02":
                t[1] = "2";
                break;
            case "03":
                t[1] = "3";
                break;
            case "04":
                t[1] = "4";
                break;
            case "05":
                t[1] = "5";
                break;
            case "06":
                t[1] = "6";
                break;
            case "07":
                t[1] = "7";
                break;
            case "08":
                t[1] = "8";
                break;
            case "09":
                t[1] = "9";
                break;
        }
        time = t[0] + ":" + t[1];
        // Sentinel meaning no entry matched; it sends the screen down the finish path below.
        task_name = "x";
        // The preference holds "/"-separated entries, and only the first is checked. Its "-"
        // fields are used as 0 name, 1 minutes-before, 2 time, 3 end type, 4 time text and 5
        // ringtone type. An entry with fewer than six fields, or none, counts as no match.
        String[] sp = info.split("/"), x;
        System.out.println(sp[0] + " sp[0]00");

        x = sp[0].split("-");
        // A non-numeric field 3 or 5 makes parseInt throw NumberFormatException here.
        if (x.length > 5 && x[2].equalsIgnoreCase(time)) {
            task_name = x[0];
            task_afte = x[1];
            task_iin = x[4];
            type = Integer.parseInt(x[5]);
            end_type = Integer.parseInt(x[3]);
        }

        // No match, or a name of "null" or empty, ends the screen at once. stop is cleared first
        // so a pending timer tick cannot bring it back.
        if (task_name.equalsIgnoreCase("null") | task_name.equalsIgnoreCase("") | task_name.equalsIgnoreCase("x")) {
            stop = 0;
            finish();
        } else {

            // Ads load only when there is a network connection. The view becomes visible only
            // after a load succeeds, and its tag records whether it loaded.
            if (checkInternet.netCheckin(getBaseContext())) {
                AdView mAdView = (AdView) findViewById(R.id.ad_view);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                mAdView.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        mAdView.setTag(true);
                        mAdView.setVisibility(View.VISIBLE);
                    }

                    public void onAdFailedToLoad(int error) {
                        super.onAdFailedToLoad(error);
                        mAdView.setTag(false);
                    }

                });
            }
            // Operand ranges make the answer lie between 1*1+10 = 11 and 98*14+98 = 1470. For
            // example, 12*7+30 gives 114.
            meth_eq();
            mathmet.setText("( " + i1 + " * " + i2 + " ) +" + i3);
            final long r = i1 * i2 + i3;

            if (!from_stop) {
                task_nam.setText(task_name);
                String min = getString(R.string.minute);
                task_after.setText(task_afte + " " + min);

                try {

                    // Example: "7:05 pm" splits into "7" and "05 pm"; the suffix is removed,
                    // giving 7 and 5, which onTimeSet reformats. Text without ":" or any parse
                    // failure leaves task_in as the layout set it.
                    if (task_iin.contains(":")) {
                        String[] aa = task_iin.split(":");
                        String s = aa[0].trim();

                        String m = aa[1];
                        m = m.replace("am", "").replace("pm", "").replace("AM", "").replace("PM", "").trim();

                        int p_int1 = Integer.parseInt(s);
                        int p_int2 = Integer.parseInt(m);

                        task_iin = onTimeSet(p_int1, p_int2);

                        task_in.setText(task_iin);
                    }
                } catch (Exception ignored) {
                }
                // The keypad and puzzle panel appear only when the puzzle is required.
                if (end_type == 2)
                    meth.setVisibility(View.VISIBLE);
                else
                    meth.setVisibility(View.GONE);


            }

            setFinishOnTouchOutside(false);
            setFinishOnTouchOutside(false);
            String allert_all_type = prefs.getString("alert_all_type", "");
            String allert_yearly_type = prefs.getString("alert_yearly_type", "");
            me = null;
            // With the global switch on (the default), the global ringtone and alert_all_type
            // apply. Otherwise the yearly settings apply only when type is 4, and any other type
            // plays nothing. An alert type string not listed in a switch also plays nothing.
            Boolean all_ring = prefs.getBoolean("alert_all_rington_yesNo", true);

            if (all_ring) {
                me = Uri.parse(prefs.getString("alert_all_rington", ""));

                switch (allert_all_type) {
                    case "Music&Vibration":
                        start_media();
                        start_vibration();
                        break;
                    case "Vibration":
                        start_vibration();
                        break;
                    case "Music":
                        start_media();
                        break;
                    case "Silent":
                        break;
                }
            } else {
                switch (type) {
                    case 4:
                        me = Uri.parse(prefs.getString("alert_yearly_rington", ""));
                        switch (allert_yearly_type) {
                            case "Music&Vibration":
                                start_media();
                                start_vibration();
                                break;
                            case "Vibration":
                                start_vibration();
                                break;
                            case "Music":
                                start_media();
                                break;
                            case "Silent":
                                break;
                        }
                        break;
                }
            }

            Button stop_alarm = (Button) findViewById(R.id.stop_alarm);
            stop_alarm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println(end_type + "end type");
                    if (end_type == 2) {
                        // Only non-empty input shorter than six characters is checked, which
                        // always fits parseLong. Longer input does nothing until it is shortened
                        // with backspace.
                        Boolean b = !result.getText().toString().isEmpty() & result.getText().toString().length() < 6;
                        if (b) {
                            if (Long.parseLong(result.getText().toString()) == r) {
                                // stop is cleared before finish so the pause that follows does not
                                // lead to a relaunch.
                                stop = 0;
                                finish();
                                startMedia.stop_media();
                            } else {
                                // A wrong answer turns the field red and leaves the alarm running.
                                result.setBackgroundResource(R.color.red);
                            }

                        }
                    } else {
                        stop = 0;
                        finish();
                        startMedia.stop_media();
                    }

                }
            });

        }
        // Lets the alarm wake the screen and appear over the lock screen. These flags are applied
        // even on the path that has already called finish.
        Window win = getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        win.addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        // The instance is built for its constructor's effect and is not kept.
        new alarm_yearly(getBaseContext());
        System.gc();
        System.runFinalization();


    }

    /**
     * Back is ignored, so only the stop button or a failed time match closes the screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Relaunches this screen with back set to true. When onCreate reads that extra, start_media
     * plays no ringtone.
     */
    private void stop() {
        Intent intent = new Intent(this, show_dialog_yearly.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("back", true);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // the relaunch timer started at the last pause ends with the screen
        if (timer != null) timer.cancel();
        super.onDestroy();
        finish();
    }

    /**
     * A zero is accepted only after another digit, so input never starts with 0.
     */
    public void alert_0(View V) {
        if (!res.equalsIgnoreCase("")) {
            res = res + "0";
            result.setText(res);
        }
    }

    /**
     * Each digit handler appends its digit to res and mirrors it in result.
     */
    public void alert_1(View V) {
        res = res + "1";
        result.setText(res);
    }

    public void alert_2(View V) {
        res = res + "2";
        result.setText(res);
    }

    public void alert_3(View V) {
        res = res + "3";
        result.setText(res);
    }

    public void alert_4(View V) {
        res = res + "4";
        result.setText(res);
    }

    public void alert_5(View V) {
        res = res + "5";
        result.setText(res);
    }

    public void alert_6(View V) {
        res = res + "6";
        result.setText(res);
    }

    public void alert_7(View V) {
        res = res + "7";
        result.setText(res);
    }

    public void alert_8(View V) {
        res = res + "8";
        result.setText(res);
    }

    public void alert_9(View V) {
        res = res + "9";
        result.setText(res);
    }

    /**
     * Removes the last character from the displayed text and syncs res to it. Empty input is left
     * unchanged.
     */
    public void alert_back(View V) {
        if (!result.getText().toString().isEmpty()) {
            String rr = result.getText().toString();
            res = rr.substring(0, rr.length() - 1);
            result.setText(res);
        }
    }

    /**
     * nextInt(n) returns 0 to n-1, so i1 is 1..98, i2 is 1..14 and i3 is 10..98.
     */
    private void meth_eq() {
        Random r = new Random();
        i1 = r.nextInt(98) + 1;
        i2 = r.nextInt(14) + 1;
        i3 = r.nextInt(89) + 10;
    }

    /**
     * Static helper that forwards to the shared onTimeSet.onTimeSet formatter.
     */
    private static String onTimeSet(int hour, int minute) {
        return onTimeSet.onTimeSet(hour, minute);
    }

    private void start_media() {
        if (!back) {
            startMedia.start_media(me, getBaseContext());
        }
    }

    /**
     * Unlike start_media, vibration does not check back.
     */
    private void start_vibration() {
        startMedia.start_vibration(getBaseContext());
    }

}

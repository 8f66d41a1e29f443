/*
 * Parses the first "task_name_daily" entry from preferences and acts only when its time equals the
 * current minute. On a match it shows the task, picks the ringtone and alert mode, and for end
 * type 2 sets a multiply-and-add question. The stop button ends the alarm only when the typed
 * answer is correct. The keypad methods build the answer in res and result, and onPause starts a
 * 100 ms timer that relaunches the screen while stop is 1. Each onCreate also arms the next daily
 * alarms through alarm_daily.
 */
package raltanor.momen.managetasks.dailyTask.alarm;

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

/**
 * Full-screen daily "before" alarm that can show over the lock screen. It shows only when the first
 * stored daily entry's time matches the current time, and it keeps bringing itself back to the front
 * until the user stops it.
 */
public class show_dialog_daily extends Activity {
    /**
     * Shows the typed answer; the stop button parses it and compares it with the expected value.
     */
    private TextView result;

    /**
     * Set by meth_eq: firstFactor is in 1..98, secondFactor in 1..14 and addend in 10..98.
     */
    private int firstFactor;
    private int secondFactor;
    private int addend;

    /**
     * Field 4 of the matched entry, the task time, reformatted for display in onCreate.
     */
    private String task_iin = null;
    /**
     * onCreate fills the task views only while this is false.
     */
    private boolean from_stop = false;
    /**
     * While this is 1, MyTimerTask relaunches the screen; a correct stop press or a non-matching
     * entry sets it to 0.
     */
    private int stop = 1;

    /**
     * Digits typed on the keypad; it is kept in step with result.
     */
    private String res = "";

    /**
     * Field 3 of the entry; the value 2 shows the question and requires the correct answer before
     * the alarm stops.
     */
    private int end_type = 0;

    private Uri ringtoneUri;
    @Override
    protected void onResume() {
        super.onResume();

        // Back in front, the relaunching started by onPause is no longer needed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onPause() {

        from_stop = true;
        // keep pulling the alert back to the front until it is stopped
        if(timer == null){
            myTimerTask = new MyTimerTask();
            timer = new Timer();
            // The first run comes after 100 ms and then repeats every 100 ms on the Timer's own
            // thread.
            timer.schedule(myTimerTask, 100, 100);
        }

        super.onPause();
    }
    MyTimerTask myTimerTask;
    Timer timer;
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            if(stop == 1){
               bringApplicationToFront();
            }

        }
    }


    /**
     * SINGLE_TOP with CLEAR_TOP brings back the existing instance instead of stacking copies; it
     * is called from the Timer thread.
     */
    private void bringApplicationToFront() {
        Intent notificationIntent = new Intent(this, show_dialog_daily.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }


    /**
     * Read from the "back" extra; when it is true, start_media plays nothing.
     */
    private boolean back = false;

    @Override
    protected void attachBaseContext(android.content.Context base) {
        super.attachBaseContext(raltanor.momen.managetasks.setting.ContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.alert_before_);

        // Without the extra, back stays false.
        if(getIntent().hasExtra("back")){
            back = getIntent().getBooleanExtra("back",false);
        }

        TextView routine_wisdom = (TextView) findViewById(R.id.wisdom);
        String[] wisdom_today = getResources().getStringArray(R.array.wisdoms);
        Random random    = new Random();
        int max = wisdom_today.length;
        // nextInt needs the wisdoms array to be non-empty.
        int generatedIndex = random.nextInt(max);
        String wisdom = wisdom_today[generatedIndex];
        routine_wisdom.setText(wisdom);


        // The question and keypad area, shown only for end type 2.
        final LinearLayout meth = (LinearLayout) findViewById(R.id.linear_meth);
        final TextView task_nam = (TextView) findViewById(R.id.task_name_alert);
        TextView task_after = (TextView) findViewById(R.id.task_after_alert);
        final TextView task_in = (TextView) findViewById(R.id.task_in_alert);

        final TextView mathmet = (TextView) findViewById(R.id.math);
        result = (TextView) findViewById(R.id.result);

        TextView line_type = (TextView) findViewById(R.id.line_type);
        TextView line_type2 = (TextView) findViewById(R.id.line_type2);

        line_type.setBackgroundResource(R.drawable.lineframe_daily);
        line_type2.setBackgroundResource(R.drawable.lineframe_daily);

        SharedPreferences SP_SharedPreferences_university = PreferenceManager.getDefaultSharedPreferences(this);
        String info = SP_SharedPreferences_university.getString("task_name_daily","");


        DateFormat df3 = new SimpleDateFormat("HH:mm", Locale.US);
        String time = df3.format(Calendar.getInstance().getTime());
        String[] t = time.split(":");
        String hour = t[0];
        // Drops a leading zero so the time matches the stored unpadded form; for example, "08"
        // becomes "8", while "10" to "23" fall through unchanged.
        switch (hour) {
            case "00":
                hour = "0";
                break;
            case "01":
                hour = "1";
                break;
            case "02":
                hour = "2";
                break;
            case "03":
                hour = "3";
                break;
            case "04":
                hour = "4";
                break;
            case "05":
                hour = "5";
                break;
            case "06":
                hour = "6";
                break;
            case "07":
                hour = "7";
                break;
            case "08":
                hour = "8";
                break;
            case "09":
                hour = "9";
                break;
        }
        String minute = t[1];
        // The same leading-zero removal for the minute; for example, "05" becomes "5" and "45"
        // stays "45".
        switch (minute) {
            case "00":
                minute = "0";
                break;
            case "01":
                minute = "1";
                break;
            case "02":
                minute = "2";
                break;
            case "03":
                minute = "3";
                break;
            case "04":
                minute = "4";
                break;
            case "05":
                minute = "5";
                break;
            case "06":
                minute = "6";
                break;
            case "07":
                minute = "7";
                break;
            case "08":
                minute = "8";
                break;
            case "09":
                minute = "9";
        }
        // At 08:05 this gives "8:5", which is compared with field 2 of the entry.
        time = hour + ":" + minute;

        String task_name = "x";
        // The stored preference uses "/" to separate entries and "-" to separate fields. Only the
        // first entry is checked. Its fields are name, minutes-before, time, end type, task time,
        // alert type and "daily". An empty or short record counts as no match.
        String[] sp = info.split("/");
        // Prints the first entry to standard output.
        System.out.println(sp[0]+" sp[0]00");
        String[] x = sp[0].split("-");
        if (x.length > 5 && x[2].equalsIgnoreCase(time)){
            task_name = x[0];
            task_afte = x[1];
            task_iin = x[4];
            // Fields 5 and 3 are parsed as integers, and a non-numeric value throws
            // NumberFormatException.
            type = Integer.parseInt(x[5]);
            end_type = Integer.parseInt(x[3]);
        }

        // False for the sentinel "x", an empty name, or the literal text "null".
        final boolean test = !task_name.equalsIgnoreCase("null") & !task_name.equalsIgnoreCase("") & !task_name.equalsIgnoreCase("x");

        if (test) {

            if (checkInternet.netCheckin(getBaseContext())) {
                final AdView mAdView = (AdView) findViewById(R.id.ad_view);
                final AdRequest adRequest = new AdRequest.Builder().build();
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

            // A new question is made on each onCreate.
            meth_eq();
            mathmet.setText("( "+firstFactor+" * "+secondFactor+" ) +"+addend);
            // Worked example: with 12, 7 and 30 the expected answer is 12*7+30 = 114. The largest
            // possible value is 98*14+98 = 1470.
            final long r = (firstFactor*secondFactor + addend);

            if(!from_stop)
            {
                task_nam.setText(task_name);
                // Field 1 of the entry, the number of minutes before the task.
                task_after.setText(task_afte + " " + getString(R.string.minute));
                try {
                    if (task_iin.contains(":"))
                    {
                        String aa[] = task_iin.split(":");
                        // The am/pm suffix is removed from the minute part; any parse failure, or
                        // a value without ":", leaves task_in as it is.
                        task_iin = onTimeSet(Integer.parseInt(aa[0].trim()), Integer.parseInt(aa[1].replace("am","").replace("pm","").replace("AM","").replace("PM","").trim()));

                        task_in.setText(task_iin);
                    }
                }catch (Exception e){}


                if(end_type == 2)
                {
                    meth.setVisibility(View.VISIBLE);
                }
                else {
                    meth.setVisibility(View.GONE);
                }
            }
            setFinishOnTouchOutside(false);
            setFinishOnTouchOutside(false);


                String allert_all_type = SP_SharedPreferences_university.getString("alert_all_type","");
                String allert_daily_type = SP_SharedPreferences_university.getString("alert_daily_type", "");
                ringtoneUri = null;

                // The global ringtone switch is on by default.
                Boolean all_ring = SP_SharedPreferences_university.getBoolean("alert_all_rington_yesNo", true);

                // The global ringtone and alert mode override the daily-specific settings. The
                // daily settings apply only when the global switch is off and the entry's type is
                // 1.
                if (all_ring) {
                    ringtoneUri = Uri.parse(SP_SharedPreferences_university.getString("alert_all_rington", ""));
                    switch (allert_all_type) {
                        case "Music&Vibration":
                            start_media();
                            start_vibration();
                            break;
                        case "Music":
                            start_media();
                            break;
                        case "Vibration":
                            start_vibration();
                            break;
                        case "Silent":
                            break;
                        default:
                            break;
                    }
                } else {
                    // Field 5 of the entry; only 1 selects the daily ringtone and the daily alert
                    // mode.
                    switch (type) {
                        case 1:

                            ringtoneUri = Uri.parse(SP_SharedPreferences_university.getString("alert_daily_rington", ""));

                            switch (allert_daily_type) {
                                case "Music&Vibration":
                                    start_media();
                                    start_vibration();
                                    break;
                                case "Music":
                                    start_media();
                                    break;
                                case "Vibration":
                                    start_vibration();
                                    break;
                                case "Silent":
                                    break;
                                default:
                                    break;
                            }

                            break;

                        default:
                            break;

                    }
                }

            Button stop_alarm = (Button) findViewById(R.id.stop_alarm);
            stop_alarm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println(end_type +"end type");
                    if(end_type == 2) {
                        // the alarm only stops once the arithmetic answer is correct
                        if (!result.getText().toString().isEmpty() & result.getText().toString().length() < 6) {

                            if (Long.parseLong(result.getText().toString()) == r) {
                                stop = 0;
                                finish();
                                // The media is stopped after finish is requested, so the ringtone
                                // ends as the screen closes.
                                startMedia.stop_media();
                            } else {
                                // A wrong answer turns the field red and keeps the digits, so they
                                // can be corrected with alert_back.
                                result.setBackgroundResource(R.color.red);
                            }
                        }
                    }
                    else
                    {
                        stop = 0;
                        finish();
                        startMedia.stop_media();
                    }

                }
            });


        } else {
            // No entry for this minute: stop first, so that no relaunch follows, then close.
            stop =0;
            finish();
        }

        Window win=getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // Keeps the screen on and turns it on when the alarm shows.
        win.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // Arms the next daily alarms each time this screen is created, whether or not an entry
        // matched.
        new alarm_daily(getBaseContext());

        System.gc();
        System.runFinalization();

    }
/**
 * Field 5 of the matched entry.
 */
private int type;
    private String task_afte = null;
    /**
     * Empty, so the back key cannot dismiss the alarm.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Starts this screen with the back extra set; a newly created instance then reads back as true
     * and does not start the ringtone.
     */
    private void stop(){
        Intent intent = new Intent(this, show_dialog_daily.class );
        intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
        intent.putExtra("back",true);
        startActivity( intent );
    }

    @Override
    protected void onDestroy() {
        // the relaunch timer started by the last onPause ends with the screen
        if (timer != null) timer.cancel();
        super.onDestroy();
        finish();

    }

    /**
     * A zero is added only after another digit, so the answer never starts with 0.
     */
    public void alert_0(View view)
    {
        if(!res.equalsIgnoreCase(""))
        {res+= "0";
        result.setText(res);}
    }
    /**
     * Each digit handler appends its digit; for example, pressing 1, 4 and 7 gives "147".
     */
    public void alert_1(View view)
    {
        res+= "1";
        result.setText(res);
    }
    public void alert_2(View view)
    {
        res+= "2";
        result.setText(res);

    }
    public void alert_3(View view)
    {
        res+= "3";
        result.setText(res);

    }
    public void alert_4(View view)
    {
        res+= "4";
        result.setText(res);

    }
    public void alert_5(View view)
    {
        res+= "5";
        result.setText(res);

    }
    public void alert_6(View view)
    {
        res+= "6";
        result.setText(res);

    }
    public void alert_7(View view)
    {
        res+= "7";
        result.setText(res);
    }
    public void alert_8(View view)
    {
        res+= "8";
        result.setText(res);

    }
    public void alert_9(View view)
    {
        res+= "9";
        result.setText(res);

    }
    /**
     * Removes the last shown character and puts res back in step with it; an empty field is left
     * as it is.
     */
    public void alert_back(View view)
    {

        if(!result.getText().toString().isEmpty()) {
            String rr = result.getText().toString();
            res = rr.substring(0, rr.length() - 1);
            result.setText(res);
        }

    }

    private void meth_eq()
    {
        Random r = new Random();
        // nextInt(n) returns 0..n-1, so each range is shifted by the added offset.
        firstFactor = r.nextInt(99 - 1) + 1;
        secondFactor = r.nextInt(15 - 1) + 1;
        addend = r.nextInt(99 - 10) + 10;

    }

    /**
     * Delegates to onTimeSet.onTimeSet to build the display text from the hour and minute.
     */
    private static String onTimeSet(int hour, int minute) {
        return  onTimeSet.onTimeSet(hour, minute);
    }

    private void start_media()
    {
                // Plays the ringtoneUri chosen in onCreate, which must be set before this is
                // called.
                if (!back) {
                    startMedia.start_media(ringtoneUri,getBaseContext());
                }
    }
    private void start_vibration()
    {
        startMedia.start_vibration(getBaseContext());
    }

}

/*
 * Full-screen alarm screen that stays up until the user solves a random sum of the form (a * b) +
 * c, typed on an on-screen digit keypad. A correct answer calls stop() on the notification class
 * for the task type in the "type" extra and closes the screen; a wrong answer turns the answer
 * field red. Window flags show the screen over the lock screen and turn the display on, and the
 * back key does nothing. Leaving the screen before solving makes onStop start it again.
 */
package raltanor.momen.managetasks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

import raltanor.momen.managetasks.dailyTask.alarm.start_notification_daily;
import raltanor.momen.managetasks.monthlyTask.alarm.start_notification_monthly;
import raltanor.momen.managetasks.weeklyTask.alarm.start_notification_weekly;
import raltanor.momen.managetasks.yearlyTask.alarm.start_notification_yearly;

public class show_dialog_notif_math  extends Activity{

    private int factorLeft;
    private int factorRight;
    private int addend;
    /**
     * Digits typed so far, kept in step with the text of result.
     */
    private String res ="";
    private TextView result;
    /**
     * Stays 1 until the answer is right; while it is 1, onStop starts this screen again.
     */
    private int stop = 1;

    /**
     * Replaces the base context with the one returned by the settings ContextWrapper before the
     * activity uses it.
     */
    @Override
    protected void attachBaseContext(android.content.Context base) {
        super.attachBaseContext(raltanor.momen.managetasks.setting.ContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.stop_media_notifi);

        if(getIntent().hasExtra("back")){
            boolean comeBack = getIntent().getBooleanExtra("back",false);
        }

        LinearLayout layout  = findViewById(R.id.linear_meth);
        TextView mathmet = findViewById(R.id.math);
        result = findViewById(R.id.result);

        meth_eq();
        mathmet.setText("( "+ factorLeft +" * " + factorRight + " ) +"+addend);
        // Computed once per screen; with the ranges in meth_eq the answer lies between 11 and 98 *
        // 14 + 98 = 1470, e.g. 7, 12 and 25 give 109.
        long answer = factorLeft * factorRight + addend;

        Button stop_alarm = findViewById(R.id.stop_alarm);
        stop_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean not_empty = !result.getText().toString().isEmpty();
                // Input of six or more characters is ignored; the keypad only appends digits, so
                // parseLong gets at most five digits.
                if( not_empty & !(result.getText().toString().length()>=6)){
                    if(Long.parseLong(result.getText().toString()) == answer){
                        stop = 0;
                        if(getIntent().hasExtra("type")){
                            // Type codes 1 to 4 pick the daily, weekly, monthly or yearly
                            // notification class; with a missing or other type the screen closes
                            // without stopping anything.
                            switch (getIntent().getIntExtra("type",-1)){
                                case 1:
                                    start_notification_daily.stop();
                                    break;
                                case 2:
                                    start_notification_weekly.stop();
                                    break;
                                case 3:
                                    start_notification_monthly.stop();
                                    break;
                                case 4:
                                    start_notification_yearly.stop();
                                    break;
                            }
                        }
                        finish();
                    }else{
                        result.setBackgroundResource(R.color.red);
                    }
                }
            }
        });

        // These flags let the screen appear over the lock screen, dismiss the keyguard, turn the
        // display on and keep it on.
        Window win = getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
    }
    @Override
    protected void onPause() {
        super.onPause();
            // Finishing on pause means onStop follows with stop still 1, so a new instance with a
            // fresh problem starts in its place.
            finish();
    }

    /**
     * Left empty, so the back key does not close the screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onStop() {
        if(stop== 1){
            stop();
        }
        super.onStop();
    }
    /**
     * Starts a new instance with the same "type" extra and "back" set to true, so an unsolved
     * alarm comes back after the screen is left.
     */
    private void stop() {
        Intent intent = new Intent(this,show_dialog_notif_math.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("back",true);
        intent.putExtra("type", getIntent().getIntExtra("type", -1));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    /**
     * A zero is ignored while nothing has been typed, so the answer never starts with 0; every
     * possible answer is at least 11.
     */
    public void alert_0(View view) {
        if(!res.equalsIgnoreCase("")){
            res= res + "0";
            result.setText(res);
        }
    }

    public void alert_1(View view) {
        res= res + "1";
        result.setText(res);
    }

    public void alert_2(View view) {
        res= res + "2";
        result.setText(res);
    }

    public void alert_3(View view) {
        res= res + "3";
        result.setText(res);
    }

    public void alert_4(View view) {
        res= res + "4";
        result.setText(res);
    }

    public void alert_5(View view) {
        res= res + "5";
        result.setText(res);
    }

    public void alert_6(View view) {
        res= res + "6";
        result.setText(res);
    }

    public void alert_7(View view) {
        res= res + "7";
        result.setText(res);
    }

    public void alert_8(View view) {
        res= res + "8";
        result.setText(res);
    }

    public void alert_9(View view) {
        res= res + "9";
        result.setText(res);
    }

    /**
     * Removes the last digit from the displayed text and stores the shorter text in res, so later
     * digits continue from it.
     */
    public void alert_back(View view) {
        if (!result.getText().toString().isEmpty()) {
            String rr = result.getText().toString();
            res = rr.substring(0, rr.length() - 1);
            result.setText(res);
        }
    }

    /**
     * nextInt(n) returns 0 to n - 1, so factorLeft is 1 to 98, factorRight 1 to 14 and addend 10
     * to 98.
     */
    private void meth_eq() {
        Random random = new Random();
        factorLeft = random.nextInt(98) + 1;
        factorRight = random.nextInt(14) + 1;
        addend = random.nextInt(89) + 10;
    }

    /**
     * Delegates to onTimeSet.onTimeSet, e.g. (13, 7) gives "01:07 PM".
     */
    public static String onTimeSet(int hour, int minute) {
        return onTimeSet.onTimeSet(hour, minute);
    }
}

/*
 * Handles the alarm that alarm_daily sets for a daily task's end time by opening alert_after_daily
 * in a new task, since a receiver has no activity.
 */
package raltanor.momen.managetasks.dailyTask.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver_daily_after extends BroadcastReceiver {

    

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent ishintent = new Intent(context, alert_after_daily.class);

        ishintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(ishintent);
    }

}

/*
 * Handles the monthly "after" alarm broadcast by opening the alert_after_monthly activity. It uses
 * FLAG_ACTIVITY_NEW_TASK because an activity started from a receiver context must begin a new
 * task.
 */
package raltanor.momen.managetasks.monthlyTask.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver_monthly_after extends BroadcastReceiver {
    public MyReceiver_monthly_after() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent ishintent = new Intent(context, alert_after_monthly.class);
        ishintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(ishintent);

    }
}

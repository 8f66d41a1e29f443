/*
 * Handles the broadcast from the weekly "after" alarm by opening the alert_after_weekly activity;
 * the new-task flag is needed because a receiver's context is not an activity.
 */
package raltanor.momen.managetasks.weeklyTask.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver_weekly_after extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent ishintent = new Intent(context,alert_after_weekly.class);
        ishintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(ishintent);

    }
}

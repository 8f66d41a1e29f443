/*
 * Handles the broadcast from the weekly "before" alarm by opening the show_dialog_weekly activity;
 * the new-task flag is needed because a receiver's context is not an activity.
 */
package raltanor.momen.managetasks.weeklyTask.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReciver_weekly_before extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent ishintent = new Intent(context,show_dialog_weekly.class);
        ishintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(ishintent);
    }
}

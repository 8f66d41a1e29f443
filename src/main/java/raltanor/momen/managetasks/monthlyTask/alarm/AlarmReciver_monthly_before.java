/*
 * Handles the monthly "before" alarm broadcast by opening the show_dialog_monthly activity. It
 * sets FLAG_ACTIVITY_NEW_TASK because a receiver's context has no task of its own.
 */
package raltanor.momen.managetasks.monthlyTask.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReciver_monthly_before extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent ishintent = new Intent(context,show_dialog_monthly.class);
        ishintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(ishintent);

    }
}

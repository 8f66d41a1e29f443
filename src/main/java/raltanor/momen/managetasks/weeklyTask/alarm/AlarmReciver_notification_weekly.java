/*
 * Handles the broadcast from the weekly notification alarm by stopping the
 * start_notification_weekly service and then starting it again, so each alarm begins a fresh run
 * of it.
 */
package raltanor.momen.managetasks.weeklyTask.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReciver_notification_weekly extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent ishintent = new Intent(context,start_notification_weekly.class);
        ishintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.stopService(ishintent);
        context.startService(ishintent);

    }
}

/*
 * Handles the start-notification alarm from alarm_daily by restarting the start_notification_daily
 * service, so any running instance is stopped before a new one is started.
 */
package raltanor.momen.managetasks.dailyTask.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReciver_notification_daily extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent ishintent = new Intent(context, start_notification_daily.class);

        ishintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.stopService(ishintent);
        context.startService(ishintent);
    }
}

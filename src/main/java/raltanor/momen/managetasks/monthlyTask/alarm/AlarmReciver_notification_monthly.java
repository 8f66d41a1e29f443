/*
 * Handles the monthly notification alarm by restarting the start_notification_monthly service. It
 * stops any running instance first, so every alarm starts the service afresh.
 */
package raltanor.momen.managetasks.monthlyTask.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReciver_notification_monthly extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent ishintent = new Intent(context, start_notification_monthly.class);

        context.stopService(ishintent);
        context.startService(ishintent);
    }
}

/*
 * Restarts the start_notification_yearly service each time the yearly notification alarm fires;
 * stopping it first makes every broadcast begin a fresh run of that service.
 */
package raltanor.momen.managetasks.yearlyTask.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReciver_notification_yearly extends BroadcastReceiver
{
    @Override
        public void onReceive(Context context, Intent intent)
        {

        Intent ishintent = new Intent(context, start_notification_yearly.class);
            context.stopService(ishintent);
            context.startService(ishintent);

        }
    }

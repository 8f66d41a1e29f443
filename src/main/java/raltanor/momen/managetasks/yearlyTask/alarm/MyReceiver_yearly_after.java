/*
 * Opens the alert_after_yearly screen when the yearly end-of-task alarm fires; a receiver context
 * has no activity task, so the new-task flag is needed.
 */
package raltanor.momen.managetasks.yearlyTask.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver_yearly_after extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {

        Intent ishintent = new Intent(context, alert_after_yearly.class);
        ishintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(ishintent);



    }
}

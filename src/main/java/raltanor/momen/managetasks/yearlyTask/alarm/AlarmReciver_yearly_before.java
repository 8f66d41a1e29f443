/*
 * Opens the show_dialog_yearly screen when the yearly before-start alarm fires; a receiver context
 * has no activity task, so the new-task flag is needed.
 */
package raltanor.momen.managetasks.yearlyTask.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReciver_yearly_before extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {

        Intent ishintent = new Intent(context, show_dialog_yearly.class);
        ishintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(ishintent);


    }
}

/*
 * Handles the broadcast from the "before" alarm that alarm_daily schedules ahead of a daily task's
 * start, and opens the show_dialog_daily screen without reading any extras.
 */
package raltanor.momen.managetasks.dailyTask.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReciver_daily_before extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
        Intent ishintent = new Intent(context, show_dialog_daily.class);
        // started from a receiver, so the activity needs its own task
        ishintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        System.out.println("in daily before reciver");
    	
           
            context.startActivity(ishintent);

	}


}

package raltanor.momen.managetasks.note.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the note alarm broadcast and restarts the notification service so onStartCommand runs
 * again for each alarm.
 */
public class MyReceiver_note extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent ishintent = new Intent(context, start_notifi_note.class);
        context.stopService(ishintent);//stop the service if it is already running
        context.startService(ishintent);//to start the service first time
    }
}

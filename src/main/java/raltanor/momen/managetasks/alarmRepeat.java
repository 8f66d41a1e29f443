/*
 * On any broadcast it receives, builds each alarm class in turn with the given context: random,
 * daily, weekly, monthly, yearly, note and all-day. It then refreshes the home-screen widgets and
 * asks the VM for garbage collection. The intent's action and extras are never read, so every
 * broadcast delivered here triggers the same steps.
 */
package raltanor.momen.managetasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import raltanor.momen.managetasks.alert_random.alarm_random;
import raltanor.momen.managetasks.dailyTask.alarm.alarm_daily;
import raltanor.momen.managetasks.main.alarmManager.alarm_allDay;
import raltanor.momen.managetasks.monthlyTask.alarm.alarm_monthly;
import raltanor.momen.managetasks.note.alarm.alarm_note;
import raltanor.momen.managetasks.weeklyTask.alarm.alarm_weekly;
import raltanor.momen.managetasks.widget.Widget;
import raltanor.momen.managetasks.yearlyTask.alarm.alarm_yearly;

public class alarmRepeat extends BroadcastReceiver {

    @Override
    public void onReceive(Context cont, Intent i) {

        System.out.println("HERE WE ARE");

        new alarm_random(cont);

        new alarm_daily(cont);

        new alarm_weekly(cont);

        new alarm_monthly(cont);

        new alarm_yearly(cont);

        new alarm_note(cont);

        new alarm_allDay(cont);

        Widget.updateWidgets(cont);

        // Both calls are only hints; onReceive returns without waiting on them.
        System.gc();
        System.runFinalization();

    }
}

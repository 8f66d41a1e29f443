/*
 * Schedules the next monthly-task alarms of three kinds: a start notification, an earlier "before"
 * alert and an "after" alert at the end of the task's time range. The constructor first cancels
 * all three pending alarms. When the alert_all and alert_monthly preferences both equal
 * "Specific", it loads today's monthly tasks on a background thread and passes them to sortMonthly
 * on the main thread. sortMonthly keeps only tasks whose offsets are positive and picks the
 * smallest offset of each kind. It hands the matching task to alert_on_monthly,
 * alarm_monthly_before or alarm_monthly_after, and each of these writes a task record to default
 * SharedPreferences and sets one RTC_WAKEUP alarm on today's date that fires one of the three
 * receivers.
 */
package raltanor.momen.managetasks.monthlyTask.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.calc_time;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.monthlyTask.monthlyTask_object;

public class alarm_monthly {
    Context context;
    /**
     * All three managers come from the same ALARM_SERVICE lookup, so they drive one system
     * service; separate fields only keep each kind's calls apart.
     */
    private AlarmManager alarmManager_monthly_before,
            alarmManager_monthly_noti,
            alarmManager_monthly_after;
    private Intent   alarmIntent_before_monthly,
            alarmIntent_notification_monthly,
            alarmIntent_after_monthly,alarmChanged;
    /**
     * Each PendingIntent uses request code 0 and flags 0 but targets a different receiver class,
     * so the three kinds stay distinct, while a new alarm of one kind replaces the older alarm of
     * that same kind.
     */
    private  PendingIntent  pendingIntent_before_monthly,
            pendingIntent_notification_monthly,
            pendingIntent_after_monthly;
    /**
     * Scratch value that each scheduling method resets to the current time; it carries nothing
     * from one call to the next.
     */
    private Calendar calNow;
    private SharedPreferences prefs;
    /**
     * Shared editor; every put is followed by commit, so each record is written synchronously
     * before its alarm is set.
     */
    private SharedPreferences.Editor editor;
    public alarm_monthly(Context context) {
        this.context=context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        // Missing keys give an empty string here and -1 below, so with no saved settings the
        // "Specific" test fails and nothing is rescheduled.
        String allert_all = prefs.getString("alert_all", "");
        int current_routine = prefs.getInt("current_routine", -1);
        alarmManager_monthly_before = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager_monthly_noti = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager_monthly_after = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmIntent_before_monthly = new Intent(context, AlarmReciver_monthly_before.class);
        alarmIntent_notification_monthly = new Intent(context, AlarmReciver_notification_monthly.class);
        alarmIntent_after_monthly =new Intent(context, MyReceiver_monthly_after.class);
        //before
        pendingIntent_before_monthly = PendingIntent.getBroadcast(context, 0, alarmIntent_before_monthly, 0);
        // Cancelling here means that constructing this class always clears all three pending
        // alarms, even when none is set again afterwards.
        alarmManager_monthly_before.cancel(pendingIntent_before_monthly);
        //notification
        pendingIntent_notification_monthly = PendingIntent.getBroadcast(context, 0, alarmIntent_notification_monthly, 0);
        alarmManager_monthly_noti.cancel(pendingIntent_notification_monthly);
        //after
        pendingIntent_after_monthly = PendingIntent.getBroadcast(context, 0, alarmIntent_after_monthly, 0);
        alarmManager_monthly_after.cancel(pendingIntent_after_monthly);

        String allert_monthly= prefs.getString("alert_monthly", "");
        // Both settings must equal "Specific", ignoring case; any other value leaves every monthly
        // alarm cancelled.
        if(allert_all.equalsIgnoreCase("Specific")&&allert_monthly.equalsIgnoreCase("Specific"))
        {
            // The database query runs in doInBackground off the main thread; onPostExecute then
            // runs sortMonthly on the main thread, where the alarms are set.
            new AsyncTask<Void,Void,ArrayList<monthlyTask_object>>()
            {
                @Override
                protected ArrayList<monthlyTask_object> doInBackground(Void... params)
                {
                    dabase dabse =new dabase(context);
                    int day=0;
                    // Locale.US keeps the digits ASCII so they match the case labels; for example
                    // the 7th formats as "07" and maps to 7.
                    DateFormat df2 = new SimpleDateFormat("dd",Locale.US);
                    String day_today = df2.format(Calendar.getInstance().getTime());
                    // The "dd" pattern always yields 01 to 31, so one case always matches and day
                    // never stays 0.
                    switch (day_today)
                    {
                        case "01":day=1;break;
                        case "02":day=2;break;
                        case "03":day=3;break;
                        case "04":day=4;break;
                        case "05":day=5;break;
                        case "06":day=6;break;
                        case "07":day=7;break;
                        case "08":day=8;break;
                        case "09":day=9;break;
                        case "10":day=10;break;
                        case "11":day=11;break;
                        case "12":day=12;break;
                        case "13":day=13;break;
                        case "14":day=14;break;
                        case "15":day=15;break;
                        case "16":day=16;break;
                        case "17":day=17;break;
                        case "18":day=18;break;
                        case "19":day=19;break;
                        case "20":day=20;break;
                        case "21":day=21;break;
                        case "22":day=22;break;
                        case "23":day=23;break;
                        case "24":day=24;break;
                        case "25":day=25;break;
                        case "26":day=26;break;
                        case "27":day=27;break;
                        case "28":day=28;break;
                        case "29":day=29;break;
                        case "30":day=30;break;
                        case "31":day=31;break;
                    }
                    // Fetches the monthly tasks for today's day of the month within the routine
                    // saved as current_routine.
                    return dabse.get_monthly_task_main(day,current_routine);
                }

                @Override
                protected void onPostExecute(ArrayList<monthlyTask_object> result)
                {
                    sortMonthly(result);
                }
            }.execute();
        }
    }
    /**
     * Sets the notification alarm for today at the given hour and minute, but only while the task
     * has no recorded completion. type is saved as add_mute_monthly; sortMonthly passes 2 when the
     * task also has a before alert and 1 otherwise.
     */
    private void alert_on_monthly(monthlyTask_object object,int hour,int mintue,int type)
    {
        // Appending "a" turns a null time_done into "nulla" and an empty one into "a", so string
        // comparison catches both cases without a null check.
        String time2 = object.getStatistic_object().getTime_done()+"a";
        // The non-short-circuit | evaluates every test; v is true when the statistic name is empty
        // or "null", or when the done time is null or empty.
        boolean v =  (object.getStatistic_object().getName().equalsIgnoreCase("")|object.getStatistic_object().getName().equalsIgnoreCase("null")
                |time2.equalsIgnoreCase("nulla"))|(time2.equalsIgnoreCase("a"));
        if(v)
        {
            calNow = Calendar.getInstance();
            // The clone keeps today's date and the current seconds and changes only hour and
            // minute; sortMonthly passes only times whose offset from now is positive.
            Calendar calSet = (Calendar) calNow.clone();
            calSet.set(Calendar.HOUR_OF_DAY, hour);
            calSet.set(Calendar.MINUTE, mintue);
            calNow = Calendar.getInstance();
            //Notification
            pendingIntent_notification_monthly = PendingIntent.getBroadcast(context, 0, alarmIntent_notification_monthly, 0);
            // Dash-separated, slash-terminated record; minutes are not zero-padded, so for a task
            // named Read with id 5 at 9:05 it begins Read-<period>-9:5-<end type>-3-5-5-, with the
            // id written twice.
            String task_name =object.getName()+"-"+ object.getPeriod()+"-"+hour + ":" + mintue +"-"
                    +object.getAlertEnd_type()+"-3"+"-"+object.getId()+"-"+object.getId()+"-"+
                    object.getDay()+"-"+object.getTime()+"-"+object.getAlert_specific()+"/" ;
            // One key holds one record, so the latest scheduled notification overwrites the
            // previous record.
            editor.putString("task_name_notification_monthly",task_name);
            editor.commit();
            editor.putInt("add_mute_monthly", type);
            editor.commit();
            // Each scheduling call broadcasts ALARM_CHANGED with alarmSet true after it saves its
            // record.
            alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
            alarmChanged.putExtra("alarmSet", true);
            context.sendBroadcast(alarmChanged);
            // From KitKat on, plain set may be deferred by the system, so setExact is used there
            // to fire at the chosen minute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager_monthly_noti.setExact(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(),pendingIntent_notification_monthly);
            } else {
                alarmManager_monthly_noti.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(),pendingIntent_notification_monthly);
            }
        }
    }
    /**
     * Splits the tasks into before, notification and after candidates with positive offsets from
     * now, then schedules only the task with the smallest offset in each group.
     */
    private void sortMonthly(ArrayList<monthlyTask_object> arraylist){

        ArrayList<monthlyTask_object>arraylist_before = new ArrayList<>();
        ArrayList<monthlyTask_object>arraylist_notifi = new ArrayList<>();
        ArrayList<monthlyTask_object>arraylist_after  = new ArrayList<>();
        // Each task list grows in step with one offset list (before with arraylist3, notification
        // with arraylist4, after with arraylist5), so index i in a pair always refers to the same
        // task.
        ArrayList<Double> arraylist3 = new ArrayList<>();
        ArrayList<Double> arraylist4 = new ArrayList<>();
        ArrayList<Double> arraylist5 = new ArrayList<>();
        calNow = Calendar.getInstance();
        int i;
        for(i=0;i<arraylist.size();i++)
        {
            // Only tasks whose time is a range containing "to" are considered; the text before
            // "to" is the start and the text after it is the end.
            if(arraylist.get(i).getTime().contains("to")) {
                //-----------------------notifi and before----------------------------------------------
                if (arraylist.get(i).getAlert_befor() == 1){
                    // a task already done today takes no start alarm, as alert_on_monthly would skip it
                    String done = arraylist.get(i).getStatistic_object().getTime_done() + "a";
                    String done_name = arraylist.get(i).getStatistic_object().getName();
                    boolean not_done = done_name.equalsIgnoreCase("") | done_name.equalsIgnoreCase("null")
                            | done.equalsIgnoreCase("nulla") | done.equalsIgnoreCase("a");
                    // A non-zero alert_specific gives the task both a before alert, computed by
                    // calc_time from the start time and alert_specific, and a start notification;
                    // zero gives only the notification.
                    if (arraylist.get(i).getAlert_specific() != 0) {

                        String time2 = arraylist.get(i).getTime().split("to")[0].trim();
                        String time = calc_time.calc_time(time2, arraylist.get(i).getAlert_specific(), 1);
                        double time_alarm = calc_time.calc_time_diff_bet_now(time);
                        // The before alert is kept even for a task already done; only the
                        // notification also needs not_done.
                        if (time_alarm > 0) {
                            arraylist_before.add(arraylist.get(i));
                            arraylist3.add(time_alarm);
                        }
                        String time_notifi = calc_time.calc_time(time2, 0, 1);
                        double time_alarm2 = calc_time.calc_time_diff_bet_now(time_notifi);
                        if (time_alarm2 > 0 & not_done) {
                            arraylist_notifi.add(arraylist.get(i));
                            arraylist4.add(time_alarm2);
                        }
                    } else {
                        String time2 = arraylist.get(i).getTime().split("to")[0].trim();
                        String time = calc_time.calc_time(time2, 0, 1);
                        double time_alarm = calc_time.calc_time_diff_bet_now(time);
                        if (time_alarm > 0 & not_done) {
                            arraylist4.add(time_alarm);
                            arraylist_notifi.add(arraylist.get(i));
                        }
                    }
                }
                //-----------------------after-----------------------------------------------
                if (arraylist.get(i).getAlert_after() == 1) {
                    // The after alert is based on the end time, the text after "to".
                    String time = arraylist.get(i).getTime().split("to")[1].trim();
                    String []t = time.split(":");
                    int hour = Integer.parseInt(t[0].trim());
                    String minu = t[1].trim();
                    String q1 =minu.split(" ")[0].trim().replace("AM", "").replace("PM", "");
                    int minute = Integer.parseInt(q1);
                    boolean contains = arraylist.get(i).getTime().contains("pm");
                    if(arraylist.get(i).getTime().contains("PM") |contains)
                    {
                        switch (hour)
                        {
                            case 1 : hour = 13;break;
                            case 2 : hour = 14;break;
                            case 3 : hour = 15;break;
                            case 4 : hour = 16;break;
                            case 5 : hour = 17;break;
                            case 6 : hour = 18;break;
                            case 7 : hour = 19;break;
                            case 8 : hour = 20;break;
                            case 9 : hour = 21;break;
                            case 10: hour = 22;break;
                            case 11: hour = 23;break;
                        }
                    }

                    String time_ = calc_time.calc_time(time, 0, 1);
                    double time_alarm = calc_time.calc_time_diff_bet_now(time_);
                    // Ends whose offset is not positive get no after alarm.
                    if (time_alarm > 0) {
                        arraylist_after.add(arraylist.get(i));
                        arraylist5.add(time_alarm);
                    }

                }
            }
        }
        // Sorting copies leaves the task lists in insertion order; element 0 of each sorted array
        // is the nearest offset of that kind.
        Object [] double_before = arraylist3.toArray();
        Object [] double_notifi = arraylist4.toArray();
        Object [] double_after = arraylist5.toArray();
        Arrays.sort(double_before);
        Arrays.sort(double_notifi);
        Arrays.sort(double_after);
        // only the nearest upcoming alarm of each kind gets scheduled
        boolean flagnoti=false , flagbefore=false,flagafter = false;
        int i_size;
        // The loop runs to the length of the longest candidate list; for example 2 before, 3
        // notification and 1 after candidates give i_size 3.
        if(double_before.length>double_notifi.length)
            i_size=double_before.length;
        else
            i_size=double_notifi.length;
        if(double_after.length>i_size)
            i_size=double_after.length;
        for(i=0;i<i_size;i++)
        {
            // Each kind stops searching once its flag is set, so each kind gets at most one alarm
            // per call.
            if((!flagnoti)&(arraylist_notifi.size()>i))
            {
                String time2 = arraylist_notifi.get(i).getTime().split("to")[0].trim();
                String time = calc_time.calc_time(time2, 0, 1);
                double v = calc_time.calc_time_diff_bet_now(time);
                System.out.println(v+" vno");
                // The offset is recomputed with the same calc_time arguments used when collecting,
                // then compared with the smallest sorted value to find the task that owns it.
                if (v == (double) double_notifi[0]) {
                    // The calc_time result is split at ":" and its first two parts are parsed as
                    // hour and minute.
                    String[] t = time.split(":");
                    flagnoti=true;
                    if ((arraylist_notifi.get(i).getAlert_specific() != 0))
                        alert_on_monthly(arraylist_notifi.get(i), Integer.parseInt(t[0]), Integer.parseInt(t[1]),2);
                    else
                        alert_on_monthly(arraylist_notifi.get(i), Integer.parseInt(t[0]), Integer.parseInt(t[1]),1);
                }
            }
            // double_before has the same length as arraylist_before, so get(i) stays in range
            // inside this check.
            if(i<double_before.length)
                if(!flagbefore) {
                    String time3 = arraylist_before.get(i).getTime().split("to")[0].trim();
                    String time4 = calc_time.calc_time(time3, arraylist_before.get(i).getAlert_specific(), 1);
                    double v = calc_time.calc_time_diff_bet_now(time4);
                    System.out.println(v+" v");
                    if (v == (double) double_before[0]) {
                        System.out.println("yes enter");
                        String[] t2 = time4.split(":");
                        System.out.println(Integer.parseInt(t2[0])+" t[0]");
                       System.out.println(Integer.parseInt(t2[1])+" t[1]");
                        // Hour and minute from the calc_time result become the before alarm's time
                        // on today's date.
                        alarm_monthly_before(arraylist_before.get(i), Integer.parseInt(t2[0]), Integer.parseInt(t2[1]));
                        flagbefore=true;
                    }
                }
            // double_after matches arraylist_after in length, so get(i) stays in range here too.
            if(i<double_after.length)
                if(!flagafter) {
                    String  time = arraylist_after.get(i).getTime().split("to")[1].trim();
                    String[]t = time.split(":");
                    int      hour = Integer.parseInt(t[0].trim());
                    String   minu = t[1].trim();
                    String   q1  = minu.split(" ")[0].trim().replace("AM", "").replace("PM","");
                    int  minute  = Integer.parseInt(q1);
                    boolean contains = arraylist_after.get(i).getTime().contains("pm");
                    if(arraylist_after.get(i).getTime().contains("PM") |contains)
                    {
                        switch (hour)
                        {
                            case 1 : hour = 13;break;
                            case 2 : hour = 14;break;
                            case 3 : hour = 15;break;
                            case 4 : hour = 16;break;
                            case 5 : hour = 17;break;
                            case 6 : hour = 18;break;
                            case 7 : hour = 19;break;
                            case 8 : hour = 20;break;
                            case 9 : hour = 21;break;
                            case 10: hour = 22;break;
                            case 11: hour = 23;break;
                        }
                    }
                    String time_ = calc_time.calc_time(time, 0, 1);
                    double v     = calc_time.calc_time_diff_bet_now(time_);
                    System.out.println(v+" vaf");
                    String[]mm = time_.split(":");
                    // The alarm time passed on comes from the calc_time result split at ":", the
                    // same string whose offset was compared.
                    if (v == (double) double_after[0]) {
                        alarm_monthly_after(arraylist_after.get(i), Integer.parseInt(mm[0]),Integer.parseInt(mm[1]));
                        flagafter=true;
                    }
                }

            // Stops once all three kinds are scheduled; a kind with no candidates never sets its
            // flag, and the loop then runs to i_size.
            if(flagafter&flagbefore&flagnoti)
                break;
        }
    }
    /**
     * Sets the before alarm for today at the given hour and minute and stores its record under
     * task_name_monthly; unlike the notification, it has no done check.
     */
    private void alarm_monthly_before(monthlyTask_object object,int hour,int mintue)
    {
        calNow = Calendar.getInstance();
        Calendar calSet = (Calendar) calNow.clone();
        calSet.set(Calendar.HOUR_OF_DAY, hour);
        calSet.set(Calendar.MINUTE, mintue);
        pendingIntent_before_monthly = PendingIntent.getBroadcast(context, 0, alarmIntent_before_monthly, 0);
        // The record holds the time twice and ends with -3/; for example alert_specific 15 at 9:30
        // gives Read-15-9:30-<end type>-9:30-3/.
        String task_name =object.getName()+"-"+ object.getAlert_specific()+"-"+hour + ":" + mintue +"-"+
                object.getAlertEnd_type()+"-"+hour+":"+mintue+"-3/" ;
        editor.putString("task_name_monthly",task_name);
        editor.commit();
        alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
        alarmChanged.putExtra("alarmSet", true);
        context.sendBroadcast(alarmChanged);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager_monthly_before.setExact(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_before_monthly);
        } else {
            alarmManager_monthly_before.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_before_monthly);
        }
    }
    /**
     * Sets the after alarm for today at the given time and stores its record under
     * task_name_after_monthly, only when the task's time string is not empty.
     */
    private void alarm_monthly_after(monthlyTask_object object,int hour,int mintue)
    {
        if (!object.getTime().equalsIgnoreCase("")&!object.equals("null")&!(object.getTime().isEmpty())) {
            calNow = Calendar.getInstance();
            Calendar calSet = (Calendar) calNow.clone();
            calSet.set(Calendar.HOUR_OF_DAY, hour);
            calSet.set(Calendar.MINUTE, mintue);
            pendingIntent_after_monthly = PendingIntent.getBroadcast(context, 0, alarmIntent_after_monthly, 0);
            // This record puts "0" where the notification record repeats the id, and it ends with
            // the task's num_day before the closing slash.
            String task_name = object.getName() + "-" + object.getPeriod() + "-" + hour + ":" + mintue + "-"
                    + object.getAlertEnd_type() + "-3" + "-" + "0" + "-"+object.getId() + "-"+object.getDay()
                    + "-" + object.getTime() + "-" + object.getNum_day() + "/";
            editor.putString("task_name_after_monthly", task_name);
            editor.commit();
            alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
            alarmChanged.putExtra("alarmSet", true);
            context.sendBroadcast(alarmChanged);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager_monthly_after.setExact(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_after_monthly);
            } else {
                alarmManager_monthly_after.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_after_monthly);
            }
        }
    }

}

/*
 * Schedules at most one alarm of each yearly kind for today: a reminder before a task starts, a
 * notification at its start and an alert at its end. Constructing the class does all the work. The
 * constructor cancels the three existing alarms, and when both alert preferences are "Specific" it
 * loads today's yearly tasks of the current routine on a background thread. It then hands them to
 * sortYearly on the main thread, which picks the nearest future time of each kind. The matching
 * scheduler saves that task's details to shared preferences under a fixed key before arming the
 * alarm.
 */
package raltanor.momen.managetasks.yearlyTask.alarm;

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
import raltanor.momen.managetasks.yearlyTask.yearlyTask_object;

public class alarm_yearly {

    /**
     * Used for the preferences, the database, every PendingIntent and the ALARM_CHANGED broadcast.
     */
    Context context ;
    /**
     * All three managers come from the same ALARM_SERVICE; the split only names which alarm each
     * call handles.
     */
    private AlarmManager alarmManager_yearly_before;
    private AlarmManager alarmManager_yearly_noti;
    private AlarmManager alarmManager_yearly_after;
    /**
     * The three intents differ only in their receiver class, so their PendingIntents stay distinct
     * alarms even though all use request code 0; each receiver holds one alarm slot, and a new set
     * call on it replaces the old alarm.
     */
    private Intent alarmIntent_before_yearly;
    private Intent alarmIntent_notification_yearly;
    private Intent alarmIntent_after_yearly;
    /**
     * Reset to the current time in each method that uses it, so no value carries over between
     * calls.
     */
    private Calendar calNow;
    private PendingIntent pendingIntent_before_yearly;
    private PendingIntent pendingIntent_notification_yearly;
    private PendingIntent pendingIntent_after_yearly;
    private SharedPreferences prefs;
    /**
     * One editor shared by all schedulers; each put is followed by commit, so the record is
     * written synchronously before its alarm is armed.
     */
    private SharedPreferences.Editor editor;
    private Intent alarmChanged ;
    public alarm_yearly(Context context){
        this.context = context;
        prefs= PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        // An absent key yields "", which fails the "Specific" test below, so nothing is
        // rescheduled.
        final String allert_all = prefs.getString("alert_all", "");
        // Passed to the database as is, including the default -1 when no routine is stored.
        final int current_routine = prefs.getInt("current_routine", -1);
        String allert_yearly = prefs.getString("alert_yearly", "");
        alarmManager_yearly_before = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        alarmManager_yearly_noti = (AlarmManager)context.getSystemService(context.ALARM_SERVICE);
        alarmManager_yearly_after = (AlarmManager)context.getSystemService(context.ALARM_SERVICE);
        alarmIntent_before_yearly = new Intent(context, AlarmReciver_yearly_before.class);
        alarmIntent_notification_yearly = new Intent(context, AlarmReciver_notification_yearly.class);
        alarmIntent_after_yearly = new Intent(context, MyReceiver_yearly_after.class);
        // Cancelling comes before any check, so every construction clears the old yearly alarms;
        // if the preferences no longer say "Specific", they stay cleared.
        pendingIntent_before_yearly = PendingIntent.getBroadcast(context, 0, alarmIntent_before_yearly, 0);
        alarmManager_yearly_before.cancel(pendingIntent_before_yearly);
        pendingIntent_notification_yearly = PendingIntent.getBroadcast(context, 0, alarmIntent_notification_yearly, 0);
        alarmManager_yearly_noti.cancel(pendingIntent_notification_yearly);
        pendingIntent_after_yearly = PendingIntent.getBroadcast(context, 0, alarmIntent_after_yearly, 0);
        alarmManager_yearly_after.cancel(pendingIntent_after_yearly);

        // The non-short-circuit & evaluates both comparisons but gives the same result as &&.
        if ((allert_all.equalsIgnoreCase("Specific")&(allert_yearly.equalsIgnoreCase("Specific")))) {
            new AsyncTask<Void, Void, ArrayList<yearlyTask_object>>() {
                @Override
                protected ArrayList<yearlyTask_object> doInBackground(Void...
                                                                              params) {
                    dabase dabase = new dabase(context);
                    // Today formatted as day/month with US digits, e.g. 5 March becomes "05/03",
                    // is what the query receives along with the routine.
                    DateFormat df3 = new SimpleDateFormat("dd/MM", Locale.US);
                    String day2 = df3.format(Calendar.getInstance().getTime());
                    return dabase.get_yearly_task_main(day2, current_routine);
                }

                @Override
                protected void onPostExecute(ArrayList<yearlyTask_object> result) {
                    // Runs on the main thread, so all scheduling and preference writes happen
                    // there.
                    sortYearly(result);
                }
            }.execute();
        }
    }

    /**
     * Arms the start notification at hour:minute today, only for a task not yet done. Not done
     * means the statistic name is "" or "null", or the done time is null or empty: appending "a"
     * turns null into "nulla" and "" into "a", so one string test covers both cases.
     */
    private void alert_on_yearly(yearlyTask_object task , int hour ,int minute,int type ){
        String time2 = task.getStatistic_object().getTime_done()+"a";
        if ( (task.getStatistic_object().getName().equalsIgnoreCase(""))|(task.getStatistic_object().getName().equalsIgnoreCase("null"))|(time2.equalsIgnoreCase("nulla"))|(time2.equalsIgnoreCase("a")) ) {
            calNow = Calendar.getInstance();
            Calendar calSet = (Calendar) calNow.clone();
            // Only hour and minute change, so seconds and milliseconds stay those of now: 14:30
            // set at 09:12:45.300 fires at 14:30:45.300.
            calSet.set(Calendar.HOUR_OF_DAY, hour);
            calSet.set(Calendar.MINUTE, minute);
            calNow = Calendar.getInstance();
            pendingIntent_notification_yearly = PendingIntent.getBroadcast(context, 0, alarmIntent_notification_yearly, 0);
            // Dash-separated record of name, period, H:M, end type, a fixed 4, the id twice, day,
            // time range and offset, closed by "/". Minutes are not zero-padded, so 9:05 is
            // written "9:5".
            String task_name = "" + task.getName() + "-" + task.getPeriod() + "-" + hour + ":" + minute + "-" + task.getAlertEnd_type() + "-4-" + task.getId() + "-" + task.getId() + "-" + task.getDay() + "-" + task.getTime() + "-" + task.getAlert_specific() + "/";
            editor.putString("task_name_notification_yearly", task_name);
            editor.commit();
            // type is 2 for tasks with a specific offset and 1 otherwise, as sortYearly passes it.
            editor.putInt("add_mute_yearly",type);
            editor.commit();
            // Announces with alarmSet true that an alarm is set, before the alarm itself is armed.
            alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
            boolean ye = true;
            alarmChanged.putExtra("alarmSet", ye);
            context.sendBroadcast(alarmChanged);
            // From KitKat the system may defer alarms made with set, so setExact keeps the exact
            // minute; on older versions set already fires exactly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager_yearly_noti.setExact(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_notification_yearly);
            } else {
                alarmManager_yearly_noti.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_notification_yearly);
            }
        }
    }

    /**
     * Splits today's range tasks into before, start and end candidates, each with its time from
     * now, then arms the one with the smallest positive value of each kind. Each candidate list
     * and its time list grow in step, so before sorting, index i refers to the same task in both.
     */
    private void sortYearly (ArrayList<yearlyTask_object> arraylist){
        ArrayList<yearlyTask_object> arraylist_before = new ArrayList<yearlyTask_object>();
        ArrayList<yearlyTask_object> arraylist_notifi = new ArrayList<yearlyTask_object>();
        ArrayList<yearlyTask_object> arraylist_after = new ArrayList<yearlyTask_object>();
        ArrayList<Double> before_alarm_times = new ArrayList<Double>();
        ArrayList<Double> notifi_alarm_times = new ArrayList<Double>();
        ArrayList<Double> after_alarm_times = new ArrayList<Double>();
        calNow = Calendar.getInstance();
        int i;
        for (i = 0; i < arraylist.size();i++){
            // Only range texts of the form "start to end" count; a task without "to" gets no alarm
            // of any kind.
            if(arraylist.get(i).getTime().contains("to")){
                // Start notifications are gathered only inside this branch, so a task whose
                // alert_befor is not 1 gets neither a before reminder nor a start notification.
                if(arraylist.get(i).getAlert_befor() == 1){
                    // a task already done today takes no start alarm, as alert_on_yearly would skip it
                    String done = arraylist.get(i).getStatistic_object().getTime_done() + "a";
                    String done_name = arraylist.get(i).getStatistic_object().getName();
                    boolean not_done = done_name.equalsIgnoreCase("") | done_name.equalsIgnoreCase("null")
                            | done.equalsIgnoreCase("nulla") | done.equalsIgnoreCase("a");

                    if (arraylist.get(i).getAlert_specific()!=0){
                        String time2 = arraylist.get(i).getTime().split("to")[0].trim();
                        // The start time is shifted by the task's alert_specific through
                        // calc_time, giving the reminder time in H:M form.
                        String time = calc_time.calc_time(time2,arraylist.get(i).getAlert_specific(),1);
                        double time_alarm = calc_time.calc_time_diff_bet_now(time);
                        // Only times still ahead (a positive difference) are kept; the before
                        // reminder is added whether or not the task is done.
                        if (time_alarm>0){
                        arraylist_before.add(arraylist.get(i));
                        before_alarm_times.add(time_alarm);}
                        String time_notifi = calc_time.calc_time(time2,0,1);
                        double time_alarm2 = calc_time.calc_time_diff_bet_now(time_notifi);
                        if (time_alarm2>0 & not_done){
                        arraylist_notifi.add(arraylist.get(i));
                        notifi_alarm_times.add(time_alarm2);}
                    }else {
                        String time2 = arraylist.get(i).getTime().split("to")[0].trim();
                        String time = calc_time.calc_time(time2,0,1);
                        double time_alarm = calc_time.calc_time_diff_bet_now(time);
                        if (time_alarm>0 & not_done){
                            notifi_alarm_times.add(time_alarm);
                            arraylist_notifi.add(arraylist.get(i));}
                    }

                }
                if (arraylist.get(i).getAlert_after()==1){
                    String time = arraylist.get(i).getTime().split("to")[1].trim();
                    String[] t= time.split(":");
                    // The end text must be digits around ":"; anything else throws here, out of
                    // sortYearly, before any alarm of any kind is armed.
                    int hour= Integer.parseInt(t[0].trim());
                    String minu = t[1].trim();
                    String q1 = minu.split(" ")[0].trim().replace("AM","").replace("PM","");
                    int minute =Integer.parseInt(q1);
                    // Both "PM" and "pm" count, and the whole range text is checked, so a PM start
                    // also converts the end hour.
                    boolean contains = arraylist.get(i).getTime().contains("pm");

                    // Converts a 12-hour value to 24-hour time for PM; 12 AM stays 12 here, so the
                    // alarm time below is taken from the text instead.
                    if (  (arraylist.get(i).getTime().contains("PM")|contains)){
                        switch (hour) {
                            case 1:
                                hour=13;
                                break;
                            case 2:
                                hour=14;
                                break;
                            case 3:
                                hour=15;
                                break;
                            case 4:
                                hour=16;
                                break;
                            case 5:
                                hour=17;
                                break;
                            case 6:
                                hour=18;
                                break;
                            case 7:
                                hour=19;
                                break;
                            case 8:
                                hour=20;
                                break;
                            case 9:
                                hour=21;
                                break;
                            case 10:
                                hour=22;
                                break;
                            case 11:
                                hour=23;
                                break;
                            default:
                                //   Do nothing.
                        }

                    }

                    // from the "hh:mmAM/PM" text: passed as "H:M", an hour of 12 would read as
                    // 12 AM, so a noon end would never be armed
                    String time_ = calc_time.calc_time(time,0,1);
                    double time_alarm = calc_time.calc_time_diff_bet_now(time_);
                    if (time_alarm>0){
                        arraylist_after.add(arraylist.get(i));
                        after_alarm_times.add(time_alarm);}

                }

            }
        }
        // Sorting the copies leaves the candidate lists in their original order. Arrays.sort
        // orders the boxed Doubles ascending, so element 0 is the nearest future time: [30.0, 5.0,
        // 12.0] becomes [5.0, 12.0, 30.0].
        Object [] double_before = before_alarm_times.toArray();
        Object [] double_notifi = notifi_alarm_times.toArray();
        Object [] double_after = after_alarm_times.toArray();
        Arrays.sort(double_before);
        Arrays.sort(double_notifi);
        Arrays.sort(double_after);

        // Each flag turns 1 once its kind is armed, so each call sets at most one alarm per kind.
        int before_found =0 , notifi_found = 0, after_found =0;
        int loop;
        // loop is the length of the longest of the three arrays, so every candidate of every kind
        // is visited.
        if (double_before.length > double_notifi.length){
            loop = double_before.length;
        }
        else {
            loop = double_notifi.length;
        }
        if (double_after.length >loop){
            loop = double_after.length;
        }
        for (i =0;i <loop;i++){
            // Recomputes each notification candidate's time and looks for the one equal to the
            // smallest value; in the example above, index 1 (5.0) is armed.
            if(((notifi_found ==0)&(arraylist_notifi.size()>i))){
                String time2 = arraylist_notifi.get(i).getTime().split("to")[0].trim();
                String time = calc_time.calc_time(time2,0,1);
                double v = calc_time.calc_time_diff_bet_now(time);
                System.out.println(v+" vno");
                // Compares the unboxed values; when two tasks start at the same minute they give
                // the same value, and the first in list order wins.
                if (v==(Double) double_notifi[0]){
                    String[] t= time.split(":");
                    notifi_found = 1;
                    if (arraylist_notifi.get(i).getAlert_specific()!=0){
                        alert_on_yearly(arraylist_notifi.get(i),Integer.parseInt(t[0]),Integer.parseInt(t[1]),2);
                    }
                    else {
                        alert_on_yearly(arraylist_notifi.get(i),Integer.parseInt(t[0]),Integer.parseInt(t[1]),1);
                    }
                }
            }

            // before_alarm_times and arraylist_before grow together, so an i within the array
            // length is also within the list.
            if ((i<double_before.length)&( before_found==0)){
                String time3 = arraylist_before.get(i).getTime().split("to")[0].trim();
                String time4 = calc_time.calc_time(time3,arraylist_before.get(i).getAlert_specific(),1);
                double v= calc_time.calc_time_diff_bet_now(time4);
                System.out.println(v+" v");
                if (v==(Double) double_before[0]){
                    System.out.println("yes enter");
                    String[] t= time4.split(":");
                    System.out.println(Integer.parseInt(t[0])+" t[0]");
                    System.out.println(Integer.parseInt(t[1])+" t[1]");
                    alarm_yearly_before(arraylist_before.get(i),Integer.parseInt(t[0]),Integer.parseInt(t[1]));
                    before_found =1;
                }
            }
            if ((i<double_after.length)&(after_found==0)){
                String time = arraylist_after.get(i).getTime().split("to")[1].trim();
                String[] t= time.split(":");
                int hour= Integer.parseInt(t[0].trim());
                String minu = t[1].trim();
                String q1 = minu.split(" ")[0].trim().replace("AM","").replace("PM","");
                int minute =Integer.parseInt(q1);
                boolean contains = arraylist_after.get(i).getTime().contains("pm");
                if (  (arraylist_after.get(i).getTime().contains("PM")|contains)){
                    switch (hour) {
                        case 1:
                            hour=13;
                            break;
                        case 2:
                            hour=14;
                            break;
                        case 3:
                            hour=15;
                            break;
                        case 4:
                            hour=16;
                            break;
                        case 5:
                            hour=17;
                            break;
                        case 6:
                            hour=18;
                            break;
                        case 7:
                            hour=19;
                            break;
                        case 8:
                            hour=20;
                            break;
                        case 9:
                            hour=21;
                            break;
                        case 10:
                            hour=22;
                            break;
                        case 11:
                            hour=23;
                            break;
                        default:
                            //   Do nothing.
                    }

                }

                // from the "hh:mmAM/PM" text, as above
                String time_ = calc_time.calc_time(time,0,1);
                double v =  calc_time.calc_time_diff_bet_now(time_);
                System.out.println(v+" vaf");
                // calc_time returns H:M, so mm holds the hour and minute used for the alarm.
                String[] mm = time_.split(":");

                if (v==(Double) double_after[0]){
                    alarm_yearly_after(arraylist_after.get(i),Integer.parseInt(mm[0]),Integer.parseInt(mm[1]));
                    after_found =1;
                }
            }
            // Stops early only when all three kinds are armed; if any kind has no candidate, the
            // loop runs to its end.
            if(((after_found ==1)&((before_found ==1&(notifi_found==1))))){break;}
        }
    }

    /**
     * Arms the end-of-task alarm at hour:minute today when the task has a time text, saving its
     * details under task_name_after_yearl.
     */
    private void alarm_yearly_after (yearlyTask_object task ,int hour, int minute){
        if ((!task.getTime().equalsIgnoreCase(""))&(!task.equals("null"))&(!task.getTime().isEmpty())){
            calNow = Calendar.getInstance();
            // As for the other alarms, seconds and milliseconds stay those of now.
            Calendar calSet = (Calendar) calNow.clone();
            calSet.set(Calendar.HOUR_OF_DAY, hour);
            calSet.set(Calendar.MINUTE, minute);
            pendingIntent_after_yearly = PendingIntent.getBroadcast(context, 0, alarmIntent_after_yearly, 0);
            // Its layout differs from the other two records: name, period, H:M, end type, id, day,
            // time range and day number, with no closing "/".
            String task_name= ""+task.getName()+"-"
                    +task.getPeriod()+"-"+hour+":"+minute+"-"+task.getAlertEnd_type()+
                    "-"+task.getId()+"-"+task.getDay()+"-"+task.getTime()+"-"+task.getDay_num()
                    ;
            editor.putString("task_name_after_yearl",task_name);
            editor.commit();
            alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
            boolean ye = true;
            alarmChanged.putExtra("alarmSet", ye);
            context.sendBroadcast(alarmChanged);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager_yearly_after.setExact(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_after_yearly);
            } else {
                alarmManager_yearly_after.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_after_yearly);
            }

        }
    }

    /**
     * Arms the before-start reminder at hour:minute today; unlike the other two schedulers, it
     * applies no check to the task.
     */
    private void alarm_yearly_before(yearlyTask_object task ,int hour, int minute){
        calNow = Calendar.getInstance();
        Calendar calSet = (Calendar) calNow.clone();
        calSet.set(Calendar.HOUR_OF_DAY, hour);
        calSet.set(Calendar.MINUTE, minute);
        pendingIntent_before_yearly = PendingIntent.getBroadcast(context, 0, alarmIntent_before_yearly, 0);




        // Record of name, offset, H:M, end type, the same H:M again and a fixed 4, closed by "/".
        String task_name= ""+task.getName()+"-"
                +task.getAlert_specific()+"-"+hour+":"+minute+"-"
                +task.getAlertEnd_type()+"-"+hour+":"+minute+"-4/";


        editor.putString("task_name_yearly",task_name);
        editor.commit();

        alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
        boolean ye = true;
        alarmChanged.putExtra("alarmSet", ye);
        context.sendBroadcast(alarmChanged);
        // setExact from KitKat keeps the reminder on its exact minute, as for the other two
        // alarms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager_yearly_before.setExact(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_before_yearly);
        } else {
            alarmManager_yearly_before.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_before_yearly);
        }
    }
}

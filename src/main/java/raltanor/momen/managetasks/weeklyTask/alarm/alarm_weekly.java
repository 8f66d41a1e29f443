/*
 * Cancels and then re-arms today's weekly-task alarms, at most one of each of three kinds: a
 * "before" alarm at a time calc_time derives from a task's start and its alert_specific value, a
 * notification at the start, and an "after" alarm at the end. The constructor does all of this. It
 * cancels the three PendingIntents, then loads today's tasks on a background thread, but only when
 * both alert preferences are "Specific". On the main thread, sortWeekly then picks, for each kind,
 * the task with the smallest positive time difference. That task's details go into shared
 * preferences just before its alarm is set.
 */
package raltanor.momen.managetasks.weeklyTask.alarm;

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
import raltanor.momen.managetasks.weeklyTask.weeklyTask_object;

public class alarm_weekly {

    /**
     * Kept for building PendingIntents and sending broadcasts after the constructor returns, since
     * sortWeekly runs later from the async callback.
     */
    Context context;
    /**
     * All three come from the same ALARM_SERVICE lookup; separate fields only pair each with its
     * own kind of alarm.
     */
    private AlarmManager alarmManager_weekly_before,alarmManager_weekly_noti,alarmManager_weekly_after;
    private Intent alarmIntent_before_weekly,alarmIntent_notification_weekly,alarmIntent_after_weekly,alarmChanged;
    /**
     * Each is rebuilt with the same arguments before it is set, so it matches the one cancelled in
     * the constructor, and setting it again replaces an earlier alarm of that kind.
     */
    private PendingIntent pendingIntent_before_weekly, pendingIntent_notification_weekly, pendingIntent_after_weekly;
    private SharedPreferences prefs;
    /**
     * One shared editor; every put is followed by commit(), which writes synchronously before the
     * alarm is set.
     */
    private SharedPreferences.Editor editor;
    /**
     * Reset to the current time at the start of each scheduling method and cloned as the base for
     * the alarm time.
     */
    private Calendar calNow;

    public alarm_weekly(Context context){
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        // An empty default means that, if the preference was never saved, the "Specific" test
        // below fails and only the cancelling happens.
        String allert_all = prefs.getString("alert_all", "");
        // Defaults to -1 when no routine was stored; it is passed unchanged to the weekly task
        // query.
        final int current_routine = prefs.getInt("current_routine",-1);
        String allert_weekly = prefs.getString("alert_weekly", "");

        alarmManager_weekly_before = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager_weekly_noti = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager_weekly_after = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmIntent_before_weekly = new Intent(context, AlarmReciver_weekly_before.class);
        alarmIntent_notification_weekly = new Intent(context, AlarmReciver_notification_weekly.class);
        alarmIntent_after_weekly = new Intent(context, MyReceiver_weekly_after.class);

        // The three intents name different receivers, so all three PendingIntents are distinct
        // despite sharing request code 0. Cancelling each one removes any weekly alarm left from
        // an earlier run. Every construction therefore starts from no weekly alarms, even when
        // nothing is rescheduled.
        pendingIntent_before_weekly = PendingIntent.getBroadcast(context, 0, alarmIntent_before_weekly, 0);
        alarmManager_weekly_before.cancel(pendingIntent_before_weekly);

        pendingIntent_notification_weekly = PendingIntent.getBroadcast(context, 0, alarmIntent_notification_weekly, 0);
        alarmManager_weekly_noti.cancel(pendingIntent_notification_weekly);

        pendingIntent_after_weekly = PendingIntent.getBroadcast(context, 0, alarmIntent_after_weekly, 0);
        alarmManager_weekly_after.cancel(pendingIntent_after_weekly);

        //---------------------------------------------------------
        if(allert_all.equalsIgnoreCase("Specific") && allert_weekly.equalsIgnoreCase("Specific")) {
            // Reached only when both alert_all and alert_weekly equal "Specific", ignoring case.
            new AsyncTask<Void, Void, ArrayList<weeklyTask_object>>() {
                // These initializers run when the task object is created on the calling thread, so
                // day3 is today's short US-English weekday, such as "Mon", whatever the device
                // locale.
                DateFormat df2 = new SimpleDateFormat("EEE", Locale.US);
                String  day3= df2.format(Calendar.getInstance().getTime());
                @Override
                protected ArrayList<weeklyTask_object> doInBackground(Void... params) {
                    // Runs on the worker thread, so the database read never blocks the caller.
                    dabase dabase = new dabase(context);
                        return dabase.get_weekly_task_main(day3, current_routine);
                }

                @Override
                protected void onPostExecute(ArrayList<weeklyTask_object> weeklyTask_objects) {
                    sortWeekly(weeklyTask_objects);
                }
            }.execute();
        }


    }
    /**
     * Sets the single start-of-task notification alarm for today at hour:minute, but only when the
     * task's statistic record shows no completion. It stores the task description and the type
     * under fixed preference keys before setting the alarm.
     */
    private void alert_on_weekly(weeklyTask_object task,int hour,int minute,int type) {
        // Appending "a" folds cases together: a null time_done becomes "nulla" and an empty one
        // becomes "a", so plain string compares catch both.
        String time2 = task.getStatistic_object().getTime_done() + "a";
        // only schedule when no completion is recorded for the task
        if(task.getStatistic_object().getName().equalsIgnoreCase("") |
                task.getStatistic_object().getName().equalsIgnoreCase("null")|
                time2.equalsIgnoreCase("nulla") |time2.equalsIgnoreCase("a")) {

            // The date stays today, only hour and minute are replaced, and seconds and
            // milliseconds carry over from now.
            calNow = Calendar.getInstance();
            Calendar calSet = (Calendar) calNow.clone();
            calSet.set(Calendar.HOUR_OF_DAY, hour);
            calSet.set(Calendar.MINUTE, minute);
            calNow = Calendar.getInstance();
            pendingIntent_notification_weekly = PendingIntent.getBroadcast(context, 0, alarmIntent_notification_weekly, 0);
            // Fields are joined by "-" and end with "/", with no zero padding: for hour 9 and
            // minute 5 the time part reads "9:5".
            String task_name = task.getName() + "-"+task.getPeriod() + "-" + hour + ":"+minute + "-"+task.getAlertEnd_type()+ "-2-"+task.getId() + "-" + task.getId() + "-" + task.getDay()
                    + "-" + task.getTime()+ "-" +task.getAlert_specific()+"/";
            editor.putString("task_name_notification_weekly", task_name);
            editor.commit();
            // The type is 2 when the task has a nonzero alert_specific and 1 otherwise, as chosen
            // by the caller in sortWeekly.
            editor.putInt("add_mute_weekly", type);
            editor.commit();
            alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
            boolean ye = true;
            alarmChanged.putExtra("alarmSet", ye);
            context.sendBroadcast(alarmChanged);
            // From API 19, set() may be delayed to batch alarms, so setExact is used there to fire
            // at the chosen minute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager_weekly_noti.setExact(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_notification_weekly);
            } else {
                alarmManager_weekly_noti.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_notification_weekly);
            }
        }
    }

    /**
     * Sorts the tasks into three candidate lists and picks one task per list. In the first pass,
     * each task gets a difference from calc_time_diff_bet_now, and only positive values are kept.
     * In the second pass, each value list is sorted, and the first task whose recomputed
     * difference exactly equals the list's minimum is scheduled.
     */
    private void sortWeekly(ArrayList<weeklyTask_object> arraylist) {
        ArrayList<weeklyTask_object> arraylist_before = new ArrayList<>();
        ArrayList<weeklyTask_object> arraylist_notifi = new ArrayList<>();
        ArrayList<weeklyTask_object> arraylist_after = new ArrayList<>();
        // Value lists 3, 4 and 5 pair by index with the before, notification and after task lists.
        // Each add goes to both lists of a pair, so their sizes always match.
        ArrayList<Double> arraylist3 = new ArrayList<>();
        ArrayList<Double> arraylist4 = new ArrayList<>();
        ArrayList<Double> arraylist5 = new ArrayList<>();
        calNow = Calendar.getInstance();
        int i;
        for (i = 0; i < arraylist.size(); i++) {

            // Only times holding "to", a start-to-end range, are considered; any other task gets
            // no alarm at all.
            if(arraylist.get(i).getTime().contains("to")) {

                // before
                if(arraylist.get(i).getAlert_befor() == 1) {
                    // a task already done today takes no start alarm, as alert_on_weekly would skip it
                    String done = arraylist.get(i).getStatistic_object().getTime_done() + "a";
                    // The done check is only reached when alert_befor is 1, and so is
                    // getStatistic_object(). A task without a statistic record must therefore have
                    // that flag unset.
                    String done_name = arraylist.get(i).getStatistic_object().getName();
                    boolean not_done = done_name.equalsIgnoreCase("") | done_name.equalsIgnoreCase("null")
                            | done.equalsIgnoreCase("nulla") | done.equalsIgnoreCase("a");
                    // before
                    if (arraylist.get(i).getAlert_specific() != 0) {
                        // The start time is the text before "to". A notification is only ever
                        // queued inside this alert_befor == 1 branch.
                        String time2 = arraylist.get(i).getTime().split("to")[0].trim();
                        // calc_time's result is later split on ":" and parsed as two integers,
                        // hour then minute, so it must keep that form.
                        String time = calc_time.calc_time(time2, arraylist.get(i).getAlert_specific(), 1);
                        double time_alarm = calc_time.calc_time_diff_bet_now(time);
                        if (time_alarm > 0) {
                            arraylist_before.add(arraylist.get(i));
                            arraylist3.add(time_alarm);
                        }

                        // With a nonzero alert_specific, the same task can also enter the
                        // notification list, with its alarm at the plain start time.
                        String time_notifi = calc_time.calc_time(time2, 0, 1);
                        double time_alarm2 = calc_time.calc_time_diff_bet_now(time_notifi);
                        if (time_alarm2 > 0 & not_done) {
                            arraylist_notifi.add(arraylist.get(i));
                            arraylist4.add(time_alarm2);
                        }

                        // else
                    } else {
                        // With alert_specific 0 there is no "before" entry, only a notification at
                        // the start time.
                        String time2 = arraylist.get(i).getTime().split("to")[0].trim();
                        String time = calc_time.calc_time(time2, 0, 1);
                        double time_alarm = calc_time.calc_time_diff_bet_now(time);
                        if (time_alarm > 0 & not_done) {
                            arraylist4.add(time_alarm);
                            arraylist_notifi.add(arraylist.get(i));
                        }
                    }
                }

                // after
                if (arraylist.get(i).getAlert_after() == 1) {
                    // The end time is the text after "to"; it must hold an hour, a colon and a
                    // number before any space, or the parsing below throws and this whole pass
                    // stops.
                    String time = arraylist.get(i).getTime().split("to")[1].trim();
                    String[] t = time.split(":");
                    int hour = Integer.parseInt(t[0].trim());
                    String minu = t[1].trim();
                    String q1 = minu.split(" ")[0].trim();
                    int minute = Integer.parseInt(q1.replace("AM", "").replace("PM", ""));
                    // Matches both "PM" and "pm". An hour of 12 falls to the default branch and is
                    // left unchanged, so the alarm time below is taken from the text instead.
                    boolean contains = arraylist.get(i).getTime().contains("pm");
                    // convert a PM hour to 24-hour form
                    if (arraylist.get(i).getTime().contains("PM") | contains) {
                        switch (hour) {
                            case 1:
                                hour = 13;
                                break;
                            case 2:
                                hour = 14;
                                break;
                            case 3:
                                hour = 15;
                                break;
                            case 4:
                                hour = 16;
                                break;
                            case 5:
                                hour = 17;
                                break;
                            case 6:
                                hour = 18;
                                break;
                            case 7:
                                hour = 19;
                                break;
                            case 8:
                                hour = 20;
                                break;
                            case 9:
                                hour = 21;
                                break;
                            case 10:
                                hour = 22;
                                break;
                            case 11:
                                hour = 23;
                                break;
                            default:
                                break;
                        }
                    }

                    // The stored difference comes from the raw end text passed through calc_time,
                    // not from the hour and minute parsed above.
                    String time_ = calc_time.calc_time(time, 0, 1);
                    double time_alarm = calc_time.calc_time_diff_bet_now(time_);
                    if (time_alarm > 0) {
                        arraylist_after.add(arraylist.get(i));
                        arraylist5.add(time_alarm);
                    }
                    }
            }

        }
        // Each array holds Double values, and sorting puts the smallest positive difference at
        // index 0. The task lists stay in their original order, so the matching task is found
        // below by recomputing.
        Object[] double_before =  arraylist3.toArray();
        Object[] double_notifi =  arraylist4.toArray();
        Object[] double_after =  arraylist5.toArray();
        Arrays.sort(double_before);
        Arrays.sort(double_notifi);
        Arrays.sort(double_after);

         int before_found = 0;
         int notifi_found = 0;
         int after_found = 0;
        int loop;
        // loop is the longest of the three lists. For example, with 2 before, 3 notification and 1
        // after entries it is 3, and each shorter list is guarded by its own size check.
        if(double_before.length > double_notifi.length){
            loop  = double_before.length;
        }else {
            loop = double_notifi.length;
        }
        if(double_after.length > loop){
            loop = double_after.length;
        }
        for (i = 0; i < loop; i++) {

            //notifi
             if((notifi_found == 0) & arraylist_notifi.size() > i) {
               String time2 = arraylist_notifi.get(i).getTime().split("to")[0].trim();
                String time = calc_time.calc_time(time2, 0, 1);
                double v = calc_time.calc_time_diff_bet_now(time);
                System.out.println(v + " v"+ "no");

                // The match needs exact equality with the minimum, and the first match wins. For
                // example, with differences [30, 10, 20] for tasks A, B and C, the sorted minimum
                // is 10, so i=0 (A, 30) fails and i=1 sets B.
                if (v == (double) (double_notifi[0])) {
                    String[] t = time.split(":");
                    notifi_found = 1;
                    if (arraylist_notifi.get(i).getAlert_specific() != 0)
                        alert_on_weekly(arraylist_notifi.get(i), Integer.parseInt(t[0]), Integer.parseInt(t[1]),2);
                    else
                        alert_on_weekly(arraylist_notifi.get(i), Integer.parseInt(t[0]), Integer.parseInt(t[1]),1);

                }
            }

            //before
            if (i < double_before.length) {
                // This mirrors the notification search, but here the time comes from calc_time
                // with the task's alert_specific, as in the first pass.
                if(before_found == 0) {
                    String time2 = arraylist_before.get(i).getTime().split("to")[0].trim();
                    String time = calc_time.calc_time(time2, arraylist_before.get(i).getAlert_specific(), 1);
                    double v = calc_time.calc_time_diff_bet_now(time);
                    System.out.println(v + " v");

                    if (v == (double) (double_before[0])) {
                        System.out.println("yes enter");
                        String[] t = time.split(":");
                        System.out.println(Integer.parseInt(t[0]) + " t[0]");
                        System.out.println(Integer.parseInt(t[1]) + " t[1]");
                         // The flag is set only after scheduling, so later values of i skip this
                         // block.
                         alarm_weekly_before(arraylist_before.get(i), Integer.parseInt(t[0]), Integer.parseInt(t[1]));
                        before_found = 1;
                    }
                }
            }
            // after
            if (i < double_after.length) {
                // The end time is parsed again here with the same PM handling as in the first
                // pass.
                if(after_found == 0) {
                    String time = arraylist_after.get(i).getTime().split("to")[1].trim();
                    String[] t = time.split(":");
                    int hour = Integer.parseInt(t[0].trim());
                    String minu = t[1].trim();
                    String q1 = minu.split(" ")[0].trim();
                    int minute = Integer.parseInt(q1.replace("AM", "").replace("PM", ""));
                    boolean contains = arraylist_after.get(i).getTime().contains("pm");
                    // convert a PM hour to 24-hour form
                    if (arraylist_after.get(i).getTime().contains("PM") | contains) {
                        switch (hour) {
                            case 1:
                                hour = 13;
                                break;
                            case 2:
                                hour = 14;
                                break;
                            case 3:
                                hour = 15;
                                break;
                            case 4:
                                hour = 16;
                                break;
                            case 5:
                                hour = 17;
                                break;
                            case 6:
                                hour = 18;
                                break;
                            case 7:
                                hour = 19;
                                break;
                            case 8:
                                hour = 20;
                                break;
                            case 9:
                                hour = 21;
                                break;
                            case 10:
                                hour = 22;
                                break;
                            case 11:
                                hour = 23;
                                break;
                            default:
                                break;
                        }
                    }
                    // The alarm hour and minute come from splitting calc_time's result on ":",
                    // which is the same text the difference was computed from.
                    String time_ = calc_time.calc_time(time, 0, 1);
                    double v = calc_time.calc_time_diff_bet_now(time_);
                    System.out.println(v + " vaf");
                    String[] mm = time_.split(":");

                    if (v == (double) (double_after[0])) {
                        alarm_weekly_after(arraylist_after.get(i), Integer.parseInt(mm[0]), Integer.parseInt(mm[1]));
                        after_found = 1;
                    }
                }
            }

            // Stops early only once all three kinds are set. If a list is empty, its flag stays 0
            // and the loop simply runs to loop.
            if((after_found == 1) & (before_found == 1)& (notifi_found == 1)){
                break;
            }

         }

        }




    /**
     * Sets the single "before" alarm for today at hour:minute, after storing the task description
     * under "task_name_weekly". Unlike the other two methods, it has no guard and always
     * schedules.
     */
    private void alarm_weekly_before(weeklyTask_object task, int hour, int minute) {

        calNow = Calendar.getInstance();
        Calendar calSet = (Calendar) calNow.clone();
        calSet.set(Calendar.HOUR_OF_DAY, hour);
        calSet.set(Calendar.MINUTE, minute);

        // The same arguments as in the constructor, so this alarm replaces any earlier "before"
        // alarm.
        pendingIntent_before_weekly = PendingIntent.getBroadcast(context, 0, alarmIntent_before_weekly, 0);
        // The time appears twice: for name "Read", alert_specific 10, 9:05 and end type 0, the
        // text is "Read-10-9:5-0-9:5-2/".
        String task_name = task.getName() + "-"+task.getAlert_specific() + "-" + hour + ":"+minute + "-"+task.getAlertEnd_type() + "-" + hour + ":"+minute + "-2/";
        editor.putString("task_name_weekly", task_name);
        editor.commit();
        alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
        boolean ye = true;
        alarmChanged.putExtra("alarmSet", ye);
        context.sendBroadcast(alarmChanged);
        // setExact from API 19, so the alarm fires at the chosen minute instead of being batched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager_weekly_before.setExact(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_before_weekly);
        } else {
            alarmManager_weekly_before.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_before_weekly);
        }

    }

    /**
     * Sets the single "after" alarm for today at hour:minute and stores the task description, with
     * num_day, under "task_name_after_weekly".
     */
    private void alarm_weekly_after(weeklyTask_object task, int hour, int minute) {
        // Schedules only when the task's time text is not empty.
        if((!task.getTime().equalsIgnoreCase("")) & (!task.equals("null"))& (!task.getTime().isEmpty())) {
            calNow = Calendar.getInstance();

            Calendar calSet = (Calendar) calNow.clone();
            calSet.set(Calendar.HOUR_OF_DAY, hour);
            calSet.set(Calendar.MINUTE, minute);
            pendingIntent_after_weekly = PendingIntent.getBroadcast(context, 0, alarmIntent_after_weekly, 0);
            System.out.println(task.getAlertEnd_type() + " type end");
            // The fields are joined by "-" and end with "/"; the fixed "-2-0-" comes just before
            // the id.
            String task_name = task.getName() + "-"+task.getPeriod() + "-" + hour + ":"+minute + "-"+task.getAlertEnd_type() + "-2-0-" + task.getId() + "-" + task.getDay() + "-" + task.getTime()+
                    "-" + task.getNum_day() + "/";
            editor.putString("task_name_after_weekly", task_name);
            editor.commit();

            alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
            boolean ye = true;
            alarmChanged.putExtra("alarmSet", ye);
            context.sendBroadcast(alarmChanged);
            // setExact from API 19, so the alarm fires at the chosen minute instead of being
            // batched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager_weekly_after.setExact(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_after_weekly);
            } else {
                alarmManager_weekly_after.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_after_weekly);
            }
        }
    }
}

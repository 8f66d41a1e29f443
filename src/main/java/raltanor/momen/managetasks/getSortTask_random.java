/*
 * Builds the list of tasks to show for the current routine from four database queries: daily
 * tasks, weekly tasks for today's weekday, monthly tasks for today's day of month and yearly tasks
 * for today's day and month. It then hands that list to a getArray callback. Each query runs in an
 * AsyncTask, and the next one starts only from the previous task's onPostExecute, so the steps run
 * one after another and every change to the shared lists happens on the main thread. Each loaded
 * task goes into one of three lists: completed, timed or untimed. After the yearly step the timed
 * tasks are ordered by start time, the untimed ones follow them, and completed tasks are left out
 * of the result.
 */
package raltanor.momen.managetasks;

import android.content.Context;
import android.os.AsyncTask;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.dailyTask.daily_object;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.main.all_task_object;
import raltanor.momen.managetasks.monthlyTask.monthlyTask_object;
import raltanor.momen.managetasks.weeklyTask.weeklyTask_object;
import raltanor.momen.managetasks.yearlyTask.yearlyTask_object;

/**
 * The working lists are fields that one run fills and then clears at its end, and the run is
 * started by the constructor.
 */
public class getSortTask_random {

    /**
     * Timed tasks that are not completed; at the end they are reordered in place by start time,
     * get the untimed tasks appended, and are passed to onFinnish as the result.
     */
    private ArrayList<all_task_object> arrayList_time = new ArrayList<>();
    /**
     * Tasks that are not completed and whose time is null, empty or the text "null"; they stay in
     * load order.
     */
    private ArrayList<all_task_object> arrayList_else = new ArrayList<>();
    /**
     * Completed tasks; this list is filled, then cleared at the end without being passed on, so
     * these tasks never reach the callback.
     */
    private ArrayList<all_task_object> arrayList_done = new ArrayList<>();
    /**
     * Start times in minutes, one for each entry of arrayList_time and in the same order; used
     * only to work out the sorted order.
     */
    private ArrayList<Double> arrayList_all3 = new ArrayList<>();
    /**
     * Every loaded task in load order, used as a staging list so each new task can be checked
     * through its index.
     */
    private ArrayList<all_task_object> arrayList_all = new ArrayList<>();
    /**
     * Day of month as a number from 1 to 31; the key for the monthly query.
     */
    private int day;
    /**
     * Two-digit day and month as "dd/MM"; the key for the yearly query.
     */
    private String day2;
    /**
     * Short weekday name such as "Mon"; the key for the weekly query.
     */
    private String day3;
    /**
     * Routine id passed to every query, so only that routine's tasks are loaded.
     */
    private int current_routine;
    private Context context;

    /**
     * Starts the first query at once and returns before any data is loaded; the finished list
     * arrives later through getArray.onFinnish on the main thread.
     */
    public getSortTask_random(Context contex, int current_routin, getArray getArray) {
        super();
        this.current_routine = current_routin;
        this.context = contex;
        get_daily(getArray);
    }

    /**
     * Computes the three date keys from the current time, then loads the daily tasks; the keys are
     * kept in fields because the later steps read them from their own callbacks.
     */
    private void get_daily(final getArray getArray) {
        // Locale.US gives English abbreviations such as "Mon" whatever the device language is.
        DateFormat df = new SimpleDateFormat("EEE", Locale.US);
        day3 = df.format(Calendar.getInstance().getTime());

        DateFormat df1 = new SimpleDateFormat("dd", Locale.US);
        String day_today = df1.format(Calendar.getInstance().getTime());
        // Turns the two-digit day of month into a number, e.g. "07" gives 7; the "dd" pattern only
        // produces "01" to "31", so one case always matches.
        switch (day_today) {
            case "01":
                day = 1;
                break;
            case "02":
                day = 2;
                break;
            case "03":
                day = 3;
                break;
            case "04":
                day = 4;
                break;
            case "05":
                day = 5;
                break;
            case "06":
                day = 6;
                break;
            case "07":
                day = 7;
                break;
            case "08":
                day = 8;
                break;
            case "09":
                day = 9;
                break;
            case "10":
                day = 10;
                break;
            case "11":
                day = 11;
                break;
            case "12":
                day = 12;
                break;
            case "13":
                day = 13;
                break;
            case "14":
                day = 14;
                break;
            case "15":
                day = 15;
                break;
            case "16":
                day = 16;
                break;
            case "17":
                day = 17;
                break;
            case "18":
                day = 18;
                break;
            case "19":
                day = 19;
                break;
            case "20":
                day = 20;
                break;
            case "21":
                day = 21;
                break;
            case "22":
                day = 22;
                break;
            case "23":
                day = 23;
                break;
            case "24":
                day = 24;
                break;
            case "25":
                day = 25;
                break;
            case "26":
                day = 26;
                break;
            case "27":
                day = 27;
                break;
            case "28":
                day = 28;
                break;
            case "29":
                day = 29;
                break;
            case "30":
                day = 30;
                break;
            case "31":
                day = 31;
                break;
        }
        // Day and month, each with two digits, separated by a slash.
        DateFormat df2 = new SimpleDateFormat("dd/MM", Locale.US);
        day2 = df2.format(Calendar.getInstance().getTime());


        new AsyncTask<Void, Void, ArrayList<daily_object>>() {
            // Runs off the main thread, so the database read does not block the UI.
            @Override
            protected ArrayList<daily_object> doInBackground(Void... params) {
                dabase dabase = new dabase(context);
                return dabase.get_daily_task(current_routine);
            }

            // Runs on the main thread: wraps each daily task in an all_task_object with type code
            // 1 and the day text "daily", sorts it into a list, and then starts the weekly step.
            @Override
            protected void onPostExecute(ArrayList<daily_object> daily_objects) {
                for (int i = 0; i < daily_objects.size(); i++) {
                    int index = arrayList_all.size();
                    // Adding at index size() appends, so index points at the new task for the
                    // checks below.
                    arrayList_all.add(index, new all_task_object(daily_objects.get(i).getId(),
                            daily_objects.get(i).getName(), daily_objects.get(i).getDetail(), daily_objects.get(i).getList(),
                            daily_objects.get(i).getPeriod(), daily_objects.get(i).getTime(), daily_objects.get(i).getAlert_befor(),
                            daily_objects.get(i).getAlert_after(), daily_objects.get(i).getAlert_specific(), daily_objects.get(i).getAlertEnd_type(), "daily",
                            1, daily_objects.get(i).getList_name(),daily_objects.get(i).getStatistic_object()));

                    // A task counts as completed when its statistic object's name is neither empty
                    // nor "null" in any letter case; the statistic object and its name must be
                    // non-null, or this throws a NullPointerException.
                    boolean is_completed = !(arrayList_all.get(index).getStatistic_object().getName().equalsIgnoreCase(""));
                    is_completed &= !(arrayList_all.get(index).getStatistic_object().getName().equalsIgnoreCase("null"));
                    if(is_completed){
                        arrayList_done.add(arrayList_all.get(index));
                    }else {
                        // Appending "a" turns a null time into "nulla" (string concatenation
                        // writes null as "null") and an empty time into "a", so the two
                        // comparisons cover null, the text "null" and the empty string.
                        String time2 = arrayList_all.get(index).getTime() + "a";
                        String time = arrayList_all.get(index).getTime();
                        // An untimed task gets no minutes entry, which keeps arrayList_all3
                        // aligned with arrayList_time.
                        if (time2.equalsIgnoreCase("nulla") | time2.equalsIgnoreCase("a")) {
                            arrayList_else.add(arrayList_all.get(index));
                        } else {
                            arrayList_time.add(arrayList_all.get(index));
                            // A time has the form "3:00 AM to 2:00 AM". Only the first clock value
                            // is used, and it is turned into minutes since midnight for sorting, e.g.
                            // "3:00" becomes 180. arrayList_all3 gets one entry for each timed task, in
                            // the same order as arrayList_time.
                            String[] splitAlrams = time.split("to");
                            String firstAlarm = splitAlrams[0].trim(); //(  3:00 AM  to  2:00 AM )
                            // Keeps the text before the first space, which drops the AM/PM part,
                            // e.g. "3:00 AM" gives "3:00".
                            firstAlarm = firstAlarm.split(" ")[0];
                            // The result must read "hours:minutes" with integer parts; without a
                            // colon the [1] index throws, and non-digits make parseInt throw, so
                            // the weekly step is never reached.
                            firstAlarm = calc_time.calc_time(firstAlarm, 0, 1);
                            double timee = Integer.parseInt(firstAlarm.split(":")[0]) * 60 + Integer.parseInt(firstAlarm.split(":")[1]);
                            arrayList_all3.add(timee);
                        }
                    }
                }

                // The weekly step starts only after every daily task has been sorted, so two steps
                // never change the shared lists at the same time.
                get_weekly(day3, getArray);

                super.onPostExecute(daily_objects);
            }
        }.execute();

    }

    /**
     * Loads the tasks for the weekday key day3 and wraps them with type code 2 and each task's own
     * day text; they are sorted into lists the same way as the daily ones, and then the monthly
     * step starts.
     */
    private void get_weekly(final String id, final getArray getArray) {
        new AsyncTask<Void, Void, ArrayList<weeklyTask_object>>() {
            @Override
            protected ArrayList<weeklyTask_object> doInBackground(Void... params) {
                dabase dabase = new dabase(context);
                return dabase.get_weekly_task_main(id, current_routine);
            }

            @Override
            protected void onPostExecute(ArrayList<weeklyTask_object> weeklyTask_objects) {
                for (int i = 0; i < weeklyTask_objects.size(); i++) {
                    int index = arrayList_all.size();
                    arrayList_all.add(index, new all_task_object(weeklyTask_objects.get(i).getId(),
                            weeklyTask_objects.get(i).getName(), weeklyTask_objects.get(i).getDetail(), weeklyTask_objects.get(i).getList(),
                            weeklyTask_objects.get(i).getPeriod(), weeklyTask_objects.get(i).getTime(), weeklyTask_objects.get(i).getAlert_befor(),
                            weeklyTask_objects.get(i).getAlert_after(), weeklyTask_objects.get(i).getAlert_specific(), weeklyTask_objects.get(i).getAlertEnd_type(), weeklyTask_objects.get(i).getDay(),
                            2, weeklyTask_objects.get(i).getList_name(),weeklyTask_objects.get(i).getStatistic_object()));

                    boolean is_completed = !(arrayList_all.get(index).getStatistic_object().getName().equalsIgnoreCase(""));
                    is_completed &= !(arrayList_all.get(index).getStatistic_object().getName().equalsIgnoreCase("null"));
                    if(is_completed){
                        arrayList_done.add(arrayList_all.get(index));
                    }else {
                        String time2 = arrayList_all.get(index).getTime() + "a";
                        String time = arrayList_all.get(index).getTime();
                        if (time2.equalsIgnoreCase("nulla") | time2.equalsIgnoreCase("a")) {
                            arrayList_else.add(arrayList_all.get(index));
                        } else {
                            arrayList_time.add(arrayList_all.get(index));
                            String[] splitAlrams = time.split("to");
                            String firstAlarm = splitAlrams[0].trim(); //(  3:00 AM  to  2:00 AM )
                            firstAlarm = firstAlarm.split(" ")[0];
                            firstAlarm = calc_time.calc_time(firstAlarm, 0, 1);
                            double timee = Integer.parseInt(firstAlarm.split(":")[0]) * 60 + Integer.parseInt(firstAlarm.split(":")[1]);
                            arrayList_all3.add(timee);
                        }
                    }
                }

                // The monthly step uses the numeric day of month computed in get_daily.
                get_monthly(day, getArray);
                super.onPostExecute(weeklyTask_objects);
            }
        }.execute();
    }

    /**
     * Loads the tasks for the numeric day of month with type code 3; the task's int day is turned
     * into text with + "" to match the text day the other steps pass.
     */
    private void get_monthly(final int id, final getArray getArray) {
        new AsyncTask<Void, Void, ArrayList<monthlyTask_object>>() {
            @Override
            protected ArrayList<monthlyTask_object> doInBackground(Void... params) {
                dabase dabase = new dabase(context);
                return dabase.get_monthly_task_main(id, current_routine);
            }

            @Override
            protected void onPostExecute(ArrayList<monthlyTask_object> monthlyTask_objects) {
                for (int i = 0; i < monthlyTask_objects.size(); i++) {
                    int index = arrayList_all.size();
                    arrayList_all.add(index, new all_task_object(monthlyTask_objects.get(i).getId(),
                            monthlyTask_objects.get(i).getName(), monthlyTask_objects.get(i).getDetail(), monthlyTask_objects.get(i).getList(),
                            monthlyTask_objects.get(i).getPeriod(), monthlyTask_objects.get(i).getTime(), monthlyTask_objects.get(i).getAlert_befor(),
                            monthlyTask_objects.get(i).getAlert_after(), monthlyTask_objects.get(i).getAlert_specific(), monthlyTask_objects.get(i).getAlertEnd_type(),
                            monthlyTask_objects.get(i).getDay() + "", 3, monthlyTask_objects.get(i).getList_name(),monthlyTask_objects.get(i).getStatistic_object()));

                    boolean is_completed = !(arrayList_all.get(index).getStatistic_object().getName().equalsIgnoreCase(""));
                    is_completed &= !(arrayList_all.get(index).getStatistic_object().getName().equalsIgnoreCase("null"));
                    if(is_completed){
                        arrayList_done.add(arrayList_all.get(index));
                    }else {
                        String time2 = arrayList_all.get(index).getTime() + "a";
                        String time = arrayList_all.get(index).getTime();
                        if (time2.equalsIgnoreCase("nulla") | time2.equalsIgnoreCase("a")) {
                            arrayList_else.add(arrayList_all.get(index));
                        } else {
                            arrayList_time.add(arrayList_all.get(index));
                            String[] splitAlrams = time.split("to");
                            String firstAlarm = splitAlrams[0].trim(); //(  3:00 AM  to  2:00 AM )
                            firstAlarm = firstAlarm.split(" ")[0];
                            firstAlarm = calc_time.calc_time(firstAlarm, 0, 1);
                            double timee = Integer.parseInt(firstAlarm.split(":")[0]) * 60 + Integer.parseInt(firstAlarm.split(":")[1]);
                            arrayList_all3.add(timee);
                        }
                    }
                }

                // The yearly step uses the "dd/MM" key.
                get_yearly(day2, getArray);
                super.onPostExecute(monthlyTask_objects);
            }
        }.execute();
    }

    /**
     * Loads the tasks for the "dd/MM" key with type code 4 and sorts them like the others. It then
     * builds the final order and calls onFinnish, and it is the only step that ends the run.
     */
    private void get_yearly(final String id, final getArray getArray) {
        new AsyncTask<Void, Void, ArrayList<yearlyTask_object>>() {
            @Override
            protected ArrayList<yearlyTask_object> doInBackground(Void... params) {
                dabase dabase = new dabase(context);
                return dabase.get_yearly_task_main(id, current_routine);
            }

            @Override
            protected void onPostExecute(ArrayList<yearlyTask_object> yearlyTask_objects) {
                for (int i = 0; i < yearlyTask_objects.size(); i++) {
                    int index = arrayList_all.size();
                    arrayList_all.add(index, new all_task_object(yearlyTask_objects.get(i).getId(),
                            yearlyTask_objects.get(i).getName(), yearlyTask_objects.get(i).getDetail(), yearlyTask_objects.get(i).getList(),
                            yearlyTask_objects.get(i).getPeriod(), yearlyTask_objects.get(i).getTime(), yearlyTask_objects.get(i).getAlert_befor(),
                            yearlyTask_objects.get(i).getAlert_after(), yearlyTask_objects.get(i).getAlert_specific(), yearlyTask_objects.get(i).getAlertEnd_type(),
                            yearlyTask_objects.get(i).getDay(), 4, yearlyTask_objects.get(i).getList_name(),yearlyTask_objects.get(i).getStatistic_object()));

                    boolean is_completed = !(arrayList_all.get(index).getStatistic_object().getName().equalsIgnoreCase(""));
                    is_completed &= !(arrayList_all.get(index).getStatistic_object().getName().equalsIgnoreCase("null"));
                    if(is_completed){
                        arrayList_done.add(arrayList_all.get(index));
                    }else {
                        String time2 = arrayList_all.get(index).getTime() + "a";
                        String time = arrayList_all.get(index).getTime();
                        if (time2.equalsIgnoreCase("nulla") | time2.equalsIgnoreCase("a")) {
                            arrayList_else.add(arrayList_all.get(index));
                        } else {
                            arrayList_time.add(arrayList_all.get(index));
                            String[] splitAlrams = time.split("to");
                            String firstAlarm = splitAlrams[0].trim(); //(  3:00 AM  to  2:00 AM )
                            firstAlarm = firstAlarm.split(" ")[0];
                            firstAlarm = calc_time.calc_time(firstAlarm, 0, 1);
                            double timee = Integer.parseInt(firstAlarm.split(":")[0]) * 60 + Integer.parseInt(firstAlarm.split(":")[1]);
                            arrayList_all3.add(timee);
                        }
                    }
                }


                // Every task is already in one of the three lists, so the staging list is no
                // longer needed.
                arrayList_all.clear();

                // Sorts a copy of the start minutes in ascending order; arrr keeps the sorted
                // values after arrayList_all3 is emptied.
                Object[] arrr = arrayList_all3.toArray();
                Arrays.sort(arrr);
                arrayList_all3.clear();


                // Fills positions from the back. Pass i takes the value at p = arrr.length - (i +
                // 1), recomputes each task's minutes and moves a match to p. E.g. minutes 600,
                // 180, 300 sort to 180, 300, 600; pass 0 moves the 600 task to index 2, giving
                // 180, 300, 600, and passes 1 and 2 find 300 and 180 already at 1 and 0.
                // arrr.length equals arrayList_time.size() because both got one entry per timed
                // task.
                for (int i = 0; i < arrayList_time.size(); i++) {
                    for (int z = 0; z < arrayList_time.size(); z++) {
                        String time = arrayList_time.get(z).getTime();
                        String[] splitAlrams = time.split("to");
                        String firstAlarm = splitAlrams[0].trim(); //(  3:00 AM  to  2:00 AM )
                        firstAlarm = firstAlarm.split(" ")[0];
                        firstAlarm = calc_time.calc_time(firstAlarm, 0, 1);
                        // The minutes are recomputed from the time text because sorting arrr broke
                        // the link between each value and its task.
                        double timee = Integer.parseInt(firstAlarm.split(":")[0]) * 60 + Integer.parseInt(firstAlarm.split(":")[1]);

                        // The Object holds a Double, so the cast unboxes it and == compares the
                        // numeric values.
                        if ((double) arrr[arrr.length - (i + 1)] == timee) {
                            all_task_object all_task_object = arrayList_time.remove(z);
                            arrayList_time.add(arrr.length - (i + 1), all_task_object);
                        }
                    }
                }
                // Untimed tasks go after all the timed ones, in the order they were loaded: daily,
                // weekly, monthly, yearly.
                for (int i = 0; i < arrayList_else.size(); i++) {
                    arrayList_time.add(arrayList_else.get(i));
                }
                // Clears the helper lists; arrayList_time itself, not a copy, is the list handed
                // to the callback.
                arrayList_all.clear();
                arrayList_all3.clear();
                arrayList_else.clear();
                arrayList_done.clear();
                // Reached once per run; if every query returns no tasks, the callback gets an
                // empty list.
                getArray.onFinnish(arrayList_time);
                super.onPostExecute(yearlyTask_objects);
            }
        }.execute();
    }


}

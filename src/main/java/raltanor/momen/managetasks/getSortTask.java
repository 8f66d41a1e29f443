/*
 * Loads today's tasks for one routine from dabase in four background queries: daily tasks, weekly
 * tasks for today's weekday, monthly tasks for today's day of the month, and yearly tasks for
 * today's day and month. Each query is started from the previous one's onPostExecute, so the
 * shared lists are only changed on the main thread, one step after another. Each task is wrapped
 * in an all_task_object with a type code from 1 to 4 and placed in one of three buckets: done,
 * untimed or timed. Timed tasks also get a start-time key in minutes. After the yearly step, the
 * timed bucket is reordered by those keys, the untimed and done buckets are appended, and the
 * combined list goes to the getArray callback.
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

public class getSortTask {
    private int current_routine;
    private Context context;
    /**
     * Today's day of the month, from 1 to 31; the key for the monthly query.
     */
    private int day;
    /**
     * Today's weekday as a US-English abbreviation such as "Mon"; the key for the weekly query.
     */
    private String day3;
    /**
     * Today as "dd/MM", e.g. "05/03"; the key for the yearly query.
     */
    private String day2;
    /**
     * Timed tasks. This same list becomes the final result and is handed to the callback.
     */
    private ArrayList<all_task_object> arrayList_time = new ArrayList<>();
    /**
     * Tasks whose time is null or empty; they go after the timed ones.
     */
    private ArrayList<all_task_object> arrayList_else = new ArrayList<>();
    /**
     * Tasks whose statistic object has a real name; they go last.
     */
    private ArrayList<all_task_object> arrayList_done = new ArrayList<>();

    /**
     * Start-time keys in minutes, one for each entry of arrayList_time, added in the same order.
     */
    private ArrayList<Double> arrayList_all3 = new ArrayList<>();
    /**
     * Staging list: each task is appended here and read back at index y to decide its bucket.
     */
    private ArrayList<all_task_object> arrayList_all = new ArrayList<>();

    /**
     * Starting the load here means no result is returned directly; it arrives only through
     * getArray.onFinnish on the main thread.
     */
    public getSortTask(Context contex, int current_routin, getArray getArray) {
        this.current_routine = current_routin;
        this.context = contex;
        get_daily(getArray);
    }

    private void get_daily(final getArray callback) {
        // Locale.US keeps the weekday name and the digits in English whatever the device locale
        // is.
        DateFormat df3 = new SimpleDateFormat("EEE", Locale.US);
        day3 = df3.format(Calendar.getInstance().getTime());
        DateFormat df = new SimpleDateFormat("dd", Locale.US);
        String day_today = df.format(Calendar.getInstance().getTime());
        // Maps the two-digit day to its number, e.g. "07" gives 7. Any other text leaves day at 0.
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


        DateFormat df2 = new SimpleDateFormat("dd/MM", Locale.US);
        day2 = df2.format(Calendar.getInstance().getTime());

        // The query runs off the main thread. onPostExecute runs back on the main thread, where
        // all the lists are changed.
        new AsyncTask<Void, Void, ArrayList<daily_object>>() {
            @Override
            protected ArrayList<daily_object> doInBackground(Void... voids) {
                dabase database = new dabase(context);
                System.out.println("ccc : " + current_routine);
                return database.get_daily_task(current_routine);
            }

            @Override
            protected void onPostExecute(ArrayList<daily_object> items) {
                for (int i = 0; i < items.size(); i++) {
                    int y = arrayList_all.size();
                    arrayList_all.add(y, new all_task_object(items.get(i).getId(),
                            items.get(i).getName(), items.get(i).getDetail(),
                            items.get(i).getList(),
                            items.get(i).getPeriod(),
                            items.get(i).getTime(),
                            items.get(i).getAlert_befor(),
                            items.get(i).getAlert_after(),
                            items.get(i).getAlert_specific(),
                            items.get(i).getAlertEnd_type(),
                            "daily",
                            1, items.get(i).getList_name(), items.get(i).getStatistic_object()));

                    // The non-short-circuit & evaluates both tests. A name that is neither empty
                    // nor "null" (in any case) marks the task as done.
                    if (!arrayList_all.get(y).getStatistic_object().getName().equalsIgnoreCase("") &
                            !arrayList_all.get(y).getStatistic_object().getName().equalsIgnoreCase("null")) {
                        arrayList_done.add(arrayList_all.get(y));
                    } else {
                        // Appending "a" turns a null time into "nulla" and an empty one into "a",
                        // so one equalsIgnoreCase test catches both without calling a method on
                        // null. A stored text "null" is caught as well.
                        String time2 = arrayList_all.get(y).getTime() + "a";
                        String time = arrayList_all.get(y).getTime();
                        boolean error = time2.equalsIgnoreCase("nulla") | time2.equalsIgnoreCase("a");
                        if (error) {
                            arrayList_else.add(arrayList_all.get(y));
                        } else {
                            arrayList_time.add(arrayList_all.get(y));
                            // The start time is taken from "start to end". calc_time converts it
                            // to 24-hour "H:m" (12 AM becomes 0),
                            // and the key is minutes since midnight, so keys sort in time order.
                            String[] t = time.split("to");
                            String raltanor = t[0].trim();
                            // Keeps only the text before the first space, so "10:00 PM" becomes
                            // "10:00" before calc_time is applied.
                            String[] z = raltanor.split(" ");
                            raltanor = z[0];
                            raltanor = calc_time.calc_time(raltanor, 0, 1);
                            // For example, if calc_time returns "8:30", the key is 8 * 60 + 30 =
                            // 510.
                            double value = Integer.parseInt(raltanor.split(":")[0]) * 60 + Integer.parseInt(raltanor.split(":")[1]);
                            arrayList_all3.add(value);
                        }
                    }
                }
                // Weekly loading starts only after the daily tasks are sorted into buckets, so two
                // steps never change the lists at the same time.
                get_weekly(day3, callback);
                super.onPostExecute(items);
            }
        }.execute();
    }

    /**
     * Same bucketing as the daily step, but queried by today's weekday abbreviation, with type
     * code 2 and the task's own day value.
     */
    private void get_weekly(final String id, final getArray callback) {
        new AsyncTask<Void, Void, ArrayList<weeklyTask_object>>() {
            @Override
            protected ArrayList<weeklyTask_object> doInBackground(Void... voids) {
                dabase Dabase = new dabase(context);
                return Dabase.get_weekly_task_main(id, current_routine);
            }

            @Override
            protected void onPostExecute(ArrayList<weeklyTask_object> items) {
                for (int i = 0; i < items.size(); i++) {
                    int y = arrayList_all.size();
                    arrayList_all.add(y, new all_task_object(items.get(i).getId(),
                            items.get(i).getName(),
                            items.get(i).getDetail(),
                            items.get(i).getList(),
                            items.get(i).getPeriod(),
                            items.get(i).getTime(),
                            items.get(i).getAlert_befor(),
                            items.get(i).getAlert_after(),
                            items.get(i).getAlert_specific(),
                            items.get(i).getAlertEnd_type(),
                            items.get(i).getDay(),
                            2,
                            items.get(i).getList_name(),
                            items.get(i).getStatistic_object()));

                    if (!arrayList_all.get(y).getStatistic_object().getName().equalsIgnoreCase("") &
                            !arrayList_all.get(y).getStatistic_object().getName().equalsIgnoreCase("null")) {
                        arrayList_done.add(arrayList_all.get(y));
                    } else {
                        String time2 = arrayList_all.get(y).getTime() + "a";
                        String time = arrayList_all.get(y).getTime();
                        boolean error = time2.equalsIgnoreCase("nulla") | time2.equalsIgnoreCase("a");
                        if (error) {
                            arrayList_else.add(arrayList_all.get(y));
                        } else {
                            arrayList_time.add(arrayList_all.get(y));
                            String[] t = time.split("to");
                            String raltanor = t[0].trim();
                            String[] z = raltanor.split(" ");
                            raltanor = z[0];
                            raltanor = calc_time.calc_time(raltanor, 0, 1);
                            double value = Integer.parseInt(raltanor.split(":")[0]) * 60 + Integer.parseInt(raltanor.split(":")[1]);
                            arrayList_all3.add(value);
                        }
                    }
                }
                // The chain continues with today's day of the month as the monthly key.
                get_monthly(day, callback);
                super.onPostExecute(items);
            }
        }.execute();
    }

    /**
     * Same bucketing as the daily step, with type code 3. The numeric day is turned into a String
     * with + "".
     */
    private void get_monthly(final int id, final getArray callback) {
        new AsyncTask<Void, Void, ArrayList<monthlyTask_object>>() {
            @Override
            protected ArrayList<monthlyTask_object> doInBackground(Void... voids) {
                dabase database = new dabase(context);
                return database.get_monthly_task_main(id, current_routine);
            }

            @Override
            protected void onPostExecute(ArrayList<monthlyTask_object> items) {
                for (int i = 0; i < items.size(); i++) {
                    int y = arrayList_all.size();
                    arrayList_all.add(y, new all_task_object(items.get(i).getId(),
                            items.get(i).getName(),
                            items.get(i).getDetail(),
                            items.get(i).getList(),
                            items.get(i).getPeriod(),
                            items.get(i).getTime(),
                            items.get(i).getAlert_befor(),
                            items.get(i).getAlert_after(),
                            items.get(i).getAlert_specific(),
                            items.get(i).getAlertEnd_type(),
                            items.get(i).getDay() + "",
                            3, items.get(i).getList_name(), items.get(i).getStatistic_object()));

                    if (!arrayList_all.get(y).getStatistic_object().getName().equalsIgnoreCase("") &
                            !arrayList_all.get(y).getStatistic_object().getName().equalsIgnoreCase("null")) {
                        arrayList_done.add(arrayList_all.get(y));
                    } else {
                        String time2 = arrayList_all.get(y).getTime() + "a";
                        String time = arrayList_all.get(y).getTime();
                        boolean error = time2.equalsIgnoreCase("nulla") | time2.equalsIgnoreCase("a");
                        if (error) {
                            arrayList_else.add(arrayList_all.get(y));
                        } else {
                            arrayList_time.add(arrayList_all.get(y));
                            String[] t = time.split("to");
                            String raltanor = t[0].trim();
                            String[] z = raltanor.split(" ");
                            raltanor = z[0];
                            raltanor = calc_time.calc_time(raltanor, 0, 1);
                            double value = Integer.parseInt(raltanor.split(":")[0]) * 60 + Integer.parseInt(raltanor.split(":")[1]);
                            arrayList_all3.add(value);
                        }
                    }
                }
                // The chain continues with today's "dd/MM" as the yearly key.
                get_yearly(day2, callback);
                super.onPostExecute(items);
            }
        }.execute();
    }

    /**
     * Last step: buckets the yearly tasks with type code 4, then sorts the timed tasks, appends
     * the other buckets and delivers the result.
     */
    private void get_yearly(final String id, final getArray callback) {
        new AsyncTask<Void, Void, ArrayList<yearlyTask_object>>() {
            @Override
            protected ArrayList<yearlyTask_object> doInBackground(Void... voids) {
                dabase database = new dabase(context);
                return database.get_yearly_task_main(id, current_routine);
            }

            @Override
            protected void onPostExecute(ArrayList<yearlyTask_object> items) {
                int i;
                for (i = 0; i < items.size(); i++) {
                    int y = arrayList_all.size();
                    arrayList_all.add(y, new all_task_object(items.get(i).getId(),
                            items.get(i).getName(),
                            items.get(i).getDetail(),
                            items.get(i).getList(),
                            items.get(i).getPeriod(),
                            items.get(i).getTime(),
                            items.get(i).getAlert_befor(),
                            items.get(i).getAlert_after(),
                            items.get(i).getAlert_specific(),
                            items.get(i).getAlertEnd_type(),
                            items.get(i).getDay(),
                            4, items.get(i).getList_name(), items.get(i).getStatistic_object()));

                    if (!arrayList_all.get(y).getStatistic_object().getName().equalsIgnoreCase("") &
                            !arrayList_all.get(y).getStatistic_object().getName().equalsIgnoreCase("null")) {
                        arrayList_done.add(arrayList_all.get(y));
                    } else {
                        String time2 = arrayList_all.get(y).getTime() + "a";
                        String time = arrayList_all.get(y).getTime();
                        boolean error = time2.equalsIgnoreCase("nulla") | time2.equalsIgnoreCase("a");
                        if (error) {
                            arrayList_else.add(arrayList_all.get(y));
                        } else {
                            arrayList_time.add(arrayList_all.get(y));
                            String[] t = time.split("to");
                            String raltanor = t[0].trim();
                            String[] z = raltanor.split(" ");
                            raltanor = z[0];
                            raltanor = calc_time.calc_time(raltanor, 0, 1);
                            double value = Integer.parseInt(raltanor.split(":")[0]) * 60 + Integer.parseInt(raltanor.split(":")[1]);
                            arrayList_all3.add(value);
                        }
                    }
                }
                // arrayList_all was only needed for the index lookups above, so it is emptied
                // before sorting.
                arrayList_all.clear();
                //Sort time
                Object[] a = arrayList_all3.toArray();
                Arrays.sort(a);
                arrayList_all3.clear();
                // Fills slots from the last one backwards: for slot k = n - 1 - i, each task whose
                // key equals a[k] is moved to index k. With keys 600, 480, 720, a is 480, 600,
                // 720. Slot 2 keeps 720, slot 1 moves 600 from index 0 to give 480, 600, 720, and
                // slot 0 leaves 480 where it is.
                for (i = 0; i < arrayList_time.size(); i++) {
                    for (int z = 0; z < arrayList_time.size(); z++) {
                        // The key is recomputed from the time text on each pass, because tasks
                        // move while the loop runs and arrayList_all3 has been cleared.
                        String time = arrayList_time.get(z).getTime();
                        String[] t = time.split("to");
                        String raltanor = t[0].trim();
                        String[] e = raltanor.split(" ");
                        raltanor = e[0];
                        raltanor = calc_time.calc_time(raltanor, 0, 1);
                        double value = Integer.parseInt(raltanor.split(":")[0]) * 60 + Integer.parseInt(raltanor.split(":")[1]);
                        // The cast unboxes the Double taken from the Object array so the values
                        // can be compared as numbers.
                        if ((double) a[a.length - (i + 1)] == value) {
                            all_task_object object = arrayList_time.remove(z);
                            arrayList_time.add(a.length - (i + 1), object);
                        }
                    }
                }
                //add else time
                for (i = 0; i < arrayList_else.size(); i++) {
                    arrayList_time.add(arrayList_else.get(i));
                }

                //add done tasks
                for (i = 0; i < arrayList_done.size(); i++) {
                    arrayList_time.add(arrayList_done.get(i));
                }
                // The helper lists are emptied. arrayList_time is not, because it is the very list
                // passed to the callback.
                arrayList_all.clear();
                arrayList_all3.clear();
                arrayList_else.clear();
                arrayList_done.clear();
                // The callback runs inside onPostExecute, so it receives the list on the main
                // thread.
                callback.onFinnish(arrayList_time);
                super.onPostExecute(items);
            }
        }.execute();
    }
}

/*
 * Serves the home-screen widget list by rebuilding three parallel lists (names, times, done
 * states) from the database whenever the host asks for fresh data, then turning one index of those
 * lists into one row view. onDataSetChanged clears and refills the lists through add, so that
 * getCount and getViewAt always read aligned entries. Rows come in the order daily, weekly,
 * monthly, yearly, and the routine queried is the one stored in the default preferences.
 */
package raltanor.momen.managetasks.widget;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dailyTask.daily_object;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.monthlyTask.monthlyTask_object;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.weeklyTask.weeklyTask_object;
import raltanor.momen.managetasks.yearlyTask.yearlyTask_object;

/**
 * Feeds the list of Widget (R.id.widget_recycle): one row per task of today (daily, weekly,
 * monthly, yearly) of the current routine, read with the same dabase calls as getSortTask.
 */
public class WidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The Intent is not read, so every widget served here gets the same list; the factory
        // keeps the application context for preferences, the database and the package name.
        return new WidgetFactory(getApplicationContext());
    }

    /**
     * onDataSetChanged runs on a binder thread, so the database is read there synchronously.
     */
    static class WidgetFactory implements RemoteViewsService.RemoteViewsFactory {

        private Context context;
        /**
         * names, times and statistics are parallel: entry i of each describes the same task, and
         * only add appends to them, so their sizes stay equal.
         */
        private ArrayList<String> names = new ArrayList<>();
        private ArrayList<String> times = new ArrayList<>();
        private ArrayList<statistic_object> statistics = new ArrayList<>();

        WidgetFactory(Context context) {
            this.context = context;
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            // Cleared first so that each refresh replaces the previous rows instead of adding to
            // them.
            names.clear();
            times.clear();
            statistics.clear();
            // Yields -1 when no routine has been stored; the value goes to every query unchanged.
            int current_routine = PreferenceManager.getDefaultSharedPreferences(context).getInt("current_routine", -1);
            // Today's keys, as getSortTask builds them: "EEE" for weekly, day of month for
            // monthly, "dd/MM" for yearly.
            Calendar now = Calendar.getInstance();
            // Locale.US keeps the day name independent of the device language, for example "Mon".
            String day_week = new SimpleDateFormat("EEE", Locale.US).format(now.getTime());
            int day_month = now.get(Calendar.DAY_OF_MONTH);
            DateFormat df = new SimpleDateFormat("dd/MM", Locale.US);
            // Day 5 of month 3 gives "05/03".
            String day_year = df.format(now.getTime());

            dabase database = new dabase(context);
            for (daily_object task : database.get_daily_task(current_routine))
                add(task.getName(), task.getTime(), task.getStatistic_object());
            for (weeklyTask_object task : database.get_weekly_task_main(day_week, current_routine))
                add(task.getName(), task.getTime(), task.getStatistic_object());
            for (monthlyTask_object task : database.get_monthly_task_main(day_month, current_routine))
                add(task.getName(), task.getTime(), task.getStatistic_object());
            for (yearlyTask_object task : database.get_yearly_task_main(day_year, current_routine))
                add(task.getName(), task.getTime(), task.getStatistic_object());
        }

        private void add(String name, String time, statistic_object statistic) {
            names.add(name);
            // A missing time, or one stored as the text "null", becomes "" so the row shows an
            // empty time field.
            times.add(time == null || time.equalsIgnoreCase("null") ? "" : time);
            statistics.add(statistic);
        }

        @Override
        public void onDestroy() {
            names.clear();
            times.clear();
            statistics.clear();
        }

        @Override
        public int getCount() {
            // names sets the count; add keeps times and statistics the same length, so getViewAt
            // never reads past their end.
            return names.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_row);
            row.setTextViewText(R.id.widget_row_name, names.get(position));
            row.setTextViewText(R.id.widget_row_time, times.get(position));
            // A statistic name other than "" or "null" means the task is done today.
            statistic_object statistic = statistics.get(position);
            // The null checks let a task without a statistic show as not done instead of throwing.
            boolean done = statistic != null && statistic.getName() != null
                    && !statistic.getName().equalsIgnoreCase("") && !statistic.getName().equalsIgnoreCase("null");
            // Green mark for a task done today, plain mark otherwise.
            row.setImageViewResource(R.id.widget_row_done, done ? R.drawable.done_green : R.drawable.done);
            return row;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null makes the host show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, and because ids move when rows change, hasStableIds
            // reports false.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }
}

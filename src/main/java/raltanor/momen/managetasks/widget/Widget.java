/*
 * Builds and refreshes a home-screen widget that shows the current routine's name, today's weekday
 * and date, and a list whose rows come from WidgetService. The routine id is read from default
 * shared preferences and turned into a name through the dabase helper. Both onUpdate and
 * updateWidgets rebuild the whole view and reload the static prefs and current_routine before
 * using them. onReceive lets the base class dispatch the broadcast first and then refreshes every
 * instance through updateWidgets, which also tells the list to reload its rows.
 */
package raltanor.momen.managetasks.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.main.MainActivity;

/**
 * Implementation of App Widget functionality.
 */
public class Widget extends AppWidgetProvider {

    /**
     * Both refresh paths overwrite these static fields before reading them, so they only hold the
     * last values loaded.
     */
    private static SharedPreferences prefs;
    private static int current_routine;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
        // There may be multiple widgets active, so update all of them
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // If no routine id was ever saved, -1 is passed on to get_routine_name unchanged.
        current_routine = prefs.getInt("current_routine", -1);
        dabase dba = new dabase(context);
        String rou = dba.get_routine_name(current_routine);
        // The same RemoteViews object serves every id, because nothing it holds depends on the
        // widget id.
        for (int appWidgetId : appWidgetIds) {
            remoteViews.setTextViewText(R.id.widget_routine, rou);
            // setPaintFlags is called by name on the TextView, so its paint flags become exactly
            // the underline flag.
            remoteViews.setInt(R.id.widget_routine, "setPaintFlags", Paint.UNDERLINE_TEXT_FLAG);
            remoteViews.setTextViewText(R.id.widget_date, getDay(context) + " " + getDate());
            Intent intent = new Intent(context, WidgetService.class);
            // The list rows are supplied by WidgetService through the remote adapter, and
            // R.id.empty_view shows whenever that adapter has no rows.
            remoteViews.setRemoteAdapter(R.id.widget_recycle, intent);
            remoteViews.setEmptyView(R.id.widget_recycle, R.id.empty_view);
            //assign click for activity.
            Intent intent2 = new Intent(context, MainActivity.class);
            // Tapping R.id.lin_wed opens MainActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent2, 0);
            remoteViews.setOnClickPendingIntent(R.id.lin_wed, pendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    // To update all widgets from the application
    public static void updateWidgets(Context ctx)
    {
        ComponentName thisWidget = new ComponentName(ctx, Widget.class);
        RemoteViews remoteViews = new RemoteViews(ctx.getPackageName(), R.layout.widget);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx);
        int appWidgetIds[] = appWidgetManager.getAppWidgetIds(thisWidget);
        // The list is told to fetch its rows again before the rest of the view is rebuilt. When no
        // instance is installed, the id array is empty.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds,R.id.widget_recycle);
        remoteViews.setTextViewText(R.id.widget_date, getDay(ctx) + " " + getDate());
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        current_routine = prefs.getInt("current_routine", -1);
        dabase dba = new dabase(ctx);
        String rou = dba.get_routine_name(current_routine);
        remoteViews.setTextViewText(R.id.widget_routine, rou);
        remoteViews.setInt(R.id.widget_routine, "setPaintFlags", Paint.UNDERLINE_TEXT_FLAG);
        Intent intent = new Intent(ctx, WidgetService.class);
        remoteViews.setRemoteAdapter(R.id.widget_recycle, intent);
        remoteViews.setEmptyView(R.id.widget_recycle, R.id.empty_view);
        //assign click for activity.
        Intent intent2 = new Intent(ctx, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent2, 0);
        remoteViews.setOnClickPendingIntent(R.id.lin_wed, pendingIntent);
        // Updating through the ComponentName applies this one view to every instance of this
        // provider at once.
        appWidgetManager.updateAppWidget(thisWidget, remoteViews);
    }
    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Any broadcast this provider receives, whatever its action, ends in a full refresh after
        // the base class has handled it.
        updateWidgets(context);
    }

    /**
     * Formats today with the US locale so the abbreviation is always English ("Sat" through "Fri")
     * whatever the device language, then maps it to the app's own string resource. An unmatched
     * value returns the empty string.
     */
    private static String getDay(Context context) {
        DateFormat df = new SimpleDateFormat("EEE", Locale.US);
        String day3 = df.format(Calendar.getInstance().getTime());
        System.out.println(day3);
        String day = "";

        switch (day3) {
            case "Sat":
                day = context.getString(R.string.Sat);
                break;
            case "Sun":
                day = context.getString(R.string.Sun);
                break;
            case "Mon":
                day = context.getString(R.string.Mon);
                break;
            case "Tue":
                day = context.getString(R.string.Tue);
                break;
            case "Wed":
                day = context.getString(R.string.Wed);
                break;
            case "Thu":
                day = context.getString(R.string.Thu);
                break;
            case "Fri":
                day = context.getString(R.string.Fri);
                break;
        }
        return day;
    }
    private static String getDate(){
        // Zero-padded day and month with a four-digit year, separated by slashes.
        DateFormat df3 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String di = df3.format(Calendar.getInstance().getTime());
        return di;
    }
}

/*
 * Drives a note widget. Tapping its body opens the Note screen with the action "no", and six color
 * buttons each send a broadcast with their own action back to this provider. updateAppWidget
 * builds the view and every click intent for one id, and onUpdate and updateWidgets both loop over
 * ids through it. onReceive matches the broadcast action against the same static constants and
 * starts Note with the corresponding color action, for example WIDGET_BUTTON2 leads to "color17".
 */
package raltanor.momen.managetasks.widget_note;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.note.Note;

public class note_widget extends AppWidgetProvider {

    /**
     * Creates a fresh RemoteViews on each call and reattaches every click target, because
     * updateAppWidget replaces the widget's whole view.
     */
    private static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.note_widget);

        // launch the note screen when the user touches the widget
        Intent intent = new Intent(context, Note.class);
        // The "no" action lets Note tell a plain tap apart from the color launches, which arrive
        // as "color15" and the like.
        intent.setAction("no");
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                0);
        views.setOnClickPendingIntent(R.id.lin_wed, pendingIntent);

        // each color button broadcasts its own action back to this provider
        Intent intent1 = new Intent(context, note_widget.class);
        intent1.setAction(WIDGET_BUTTON1);
        // All six broadcasts use request code 0. They remain separate PendingIntents because
        // intent matching compares actions and each action is different.
        PendingIntent pendingIntent_b1 = PendingIntent.getBroadcast(context, 0, intent1, 0);
        views.setOnClickPendingIntent(R.id.nb1, pendingIntent_b1);

        Intent intent2 = new Intent(context, note_widget.class);
        intent2.setAction(WIDGET_BUTTON2);
        PendingIntent pendingIntent_b2 = PendingIntent.getBroadcast(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.nb2, pendingIntent_b2);

        Intent intent3 = new Intent(context, note_widget.class);
        intent3.setAction(WIDGET_BUTTON3);
        PendingIntent pendingIntent_b3 = PendingIntent.getBroadcast(context, 0, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.nb3, pendingIntent_b3);

        Intent intent4 = new Intent(context, note_widget.class);
        intent4.setAction(WIDGET_BUTTON4);
        PendingIntent pendingIntent_b4 = PendingIntent.getBroadcast(context, 0, intent4, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.nb4, pendingIntent_b4);

        Intent intent5 = new Intent(context, note_widget.class);
        intent5.setAction(WIDGET_BUTTON5);
        PendingIntent pendingIntent_b5 = PendingIntent.getBroadcast(context, 0, intent5, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.nb5, pendingIntent_b5);

        Intent intent6 = new Intent(context, note_widget.class);
        intent6.setAction(WIDGET_BUTTON6);
        PendingIntent pendingIntent_b6 = PendingIntent.getBroadcast(context, 0, intent6, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.nb6, pendingIntent_b6);


        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);

    }

    /**
     * onReceive compares these action strings case-insensitively.
     */
    private static String WIDGET_BUTTON1 = "MY_PACKAGE_NAME.WIDGET_BUTTON1";
    private static String WIDGET_BUTTON2 = "MY_PACKAGE_NAME.WIDGET_BUTTON2";
    private static String WIDGET_BUTTON3 = "MY_PACKAGE_NAME.WIDGET_BUTTON3";
    private static String WIDGET_BUTTON4 = "MY_PACKAGE_NAME.WIDGET_BUTTON4";
    private static String WIDGET_BUTTON5 = "MY_PACKAGE_NAME.WIDGET_BUTTON5";
    private static String WIDGET_BUTTON6 = "MY_PACKAGE_NAME.WIDGET_BUTTON6";


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {


        // There may be multiple widgets active, so update all of them

        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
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
        // The base class runs first so that standard widget broadcasts still reach onUpdate. Any
        // action that matches none of the six constants, a null one included, starts no activity,
        // since equalsIgnoreCase(null) is false.
        super.onReceive(context, intent);
        if (WIDGET_BUTTON1.equalsIgnoreCase(intent.getAction())) {
            Intent intent1 = new Intent(context, Note.class);
            intent1.setAction("color15");
            // Starting an activity from a receiver's context needs FLAG_ACTIVITY_NEW_TASK.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        }
        if (WIDGET_BUTTON2.equalsIgnoreCase(intent.getAction())) {
            Intent intent1 = new Intent(context, Note.class);
            intent1.setAction("color17");
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        }
        if (WIDGET_BUTTON3.equalsIgnoreCase(intent.getAction())) {
            Intent intent1 = new Intent(context, Note.class);
            intent1.setAction("color18");
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        }
        if (WIDGET_BUTTON4.equalsIgnoreCase(intent.getAction())) {
            Intent intent1 = new Intent(context, Note.class);
            intent1.setAction("color19");
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        }
        if (WIDGET_BUTTON5.equalsIgnoreCase(intent.getAction())) {
            Intent intent1 = new Intent(context, Note.class);
            intent1.setAction("color20");
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        }
        if (WIDGET_BUTTON6.equalsIgnoreCase(intent.getAction())) {
            Intent intent1 = new Intent(context, Note.class);
            // The sixth button is the only one whose action names a color rather than a number.
            intent1.setAction("color_white");
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        }
    }

    // To update all widgets from the application
    public static void updateWidgets(Context ctx) {

        // With no installed instances the loop below does nothing.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx);
        ComponentName thisWidget = new ComponentName(ctx, note_widget.class);

        // Rebuilds each widget with its click intents, since an update replaces the whole view.
        for (int appWidgetId : appWidgetManager.getAppWidgetIds(thisWidget)) {
            updateAppWidget(ctx, appWidgetManager, appWidgetId);
        }
    }
}

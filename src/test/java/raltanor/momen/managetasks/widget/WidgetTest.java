/*
 * Checks under Robolectric that the home-screen task widget shows the routine stored under
 * current_routine and today's date, and that its row factory lists that routine's daily tasks.
 * setUp inserts a routine and stores its id before any widget or factory exists, so both read it
 * from the default shared preferences when they are built. The test then switches the preference
 * to an empty routine and reloads the same factory.
 */
package raltanor.momen.managetasks.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.LocalClock;
import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dailyTask.daily_object;
import raltanor.momen.managetasks.dataBase.dabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    @Rule
    public final LocalClock clock = new LocalClock(10);

    private Context ctx;
    private dabase db;
    private int routine;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        db = new dabase(ctx);
        // insert_routine returns a long row id, and the cast keeps only its int value.
        routine = (int) db.insert_routine("Mornings");
        // commit writes synchronously, so the routine id is stored before the widget or the
        // factory reads it.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("current_routine", routine).commit();
    }

    /**
     * Reads the text of the TextView with that id inside an inflated view. A view of another type
     * throws ClassCastException.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void widgetShowsTheRoutineTodayAndItsTasks() {
        // Only the name "Read" and the time range are checked on the row, and the range is
        // expected back exactly as stored.
        db.insert_dailyTask(new daily_object("Read", "", 0, "1:0", "08:00AM to09:00AM", 0, 0, 0, 0, 1, ""), routine, 1);

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(ctx));
        // createWidget runs the provider's update, so the header is already filled when getViewFor
        // inflates it.
        int id = widgets.createWidget(Widget.class, R.layout.widget);
        View widget = widgets.getViewFor(id);
        assertEquals("Mornings", text(widget, R.id.widget_routine));
        // Only the suffix after a space is compared, so whatever text comes before the dd/MM/yyyy
        // date is not pinned down.
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        assertTrue(text(widget, R.id.widget_date).endsWith(" " + today));

        RemoteViewsService.RemoteViewsFactory rows =
                Robolectric.setupService(WidgetService.class).onGetViewFactory(new Intent(ctx, WidgetService.class));
        // onCreate and then onDataSetChanged must run before getCount, because the factory loads
        // its rows in that refresh.
        rows.onCreate();
        rows.onDataSetChanged();
        assertEquals(1, rows.getCount());
        // apply inflates the RemoteViews into a real view tree, so the row's TextViews can be
        // read.
        View row = rows.getViewAt(0).apply(ctx, new FrameLayout(ctx));
        assertEquals("Read", text(row, R.id.widget_row_name));
        assertEquals("08:00AM to09:00AM", text(row, R.id.widget_row_time));

        // a routine with nothing today gives an empty list (the widget then shows empty_view)
        int empty = (int) db.insert_routine("Empty");
        // Reusing the same factory after changing the preference shows that onDataSetChanged reads
        // current_routine again on each refresh.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("current_routine", empty).commit();
        rows.onDataSetChanged();
        assertEquals(0, rows.getCount());
    }
}

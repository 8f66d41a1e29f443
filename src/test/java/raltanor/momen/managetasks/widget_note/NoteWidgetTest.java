/*
 * Builds the quick-note widget in a host that recreates views on every update. A colour button's
 * click must still reach note_widget as a broadcast, and note_widget turns that broadcast into a
 * Note launch with a matching action. The lin_wed area opens Note directly with action "no".
 */
package raltanor.momen.managetasks.widget_note;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.note.Note;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** M2: the quick-note widget's colour buttons open a new note of that colour. */
@RunWith(RobolectricTestRunner.class)
public class NoteWidgetTest {

    @Test
    public void colourButtonOpensNoteWithItsColourEvenAfterUpdateWidgets() {
        Context ctx = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(ctx));
        // the host rebuilds the widget from the last views it was sent, as a launcher does
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        // updateWidgets runs after createWidget, so the clicks below hit the views it pushes,
        // which the host rebuilds.
        int id = widgets.createWidget(note_widget.class, R.layout.note_widget);
        note_widget.updateWidgets(ctx);

        widgets.getViewFor(id).findViewById(R.id.nb2).performClick();
        // The click's pending intent is sent through the main looper, so the looper is drained
        // before the broadcasts are read.
        shadowOf(Looper.getMainLooper()).idle();
        // get(0) takes the first broadcast recorded by the application, which the test expects to
        // be the button's.
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("MY_PACKAGE_NAME.WIDGET_BUTTON2", broadcast.getAction());

        // A new receiver instance is handed the recorded intent directly, as the system would
        // deliver it to the provider.
        new note_widget().onReceive(ctx, broadcast);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Note.class.getName(), open.getComponent().getClassName());
        assertEquals("color17", open.getAction());

        // The activity is read straight after this click with no looper drain, since this area
        // starts Note itself rather than going through a broadcast.
        widgets.getViewFor(id).findViewById(R.id.lin_wed).performClick();
        open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Note.class.getName(), open.getComponent().getClassName());
        assertEquals("no", open.getAction());
    }
}

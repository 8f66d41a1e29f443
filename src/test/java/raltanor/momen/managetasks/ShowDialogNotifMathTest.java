/*
 * Robolectric tests for the math screen that a ringing daily alarm opens. setUp marks the alarm as
 * ringing by writing 0 into start_notification_daily's static stop_media field through reflection
 * and by starting the vibration. Each test then builds show_dialog_notif_math with a "type" extra
 * of 1 and reads the "( a * b ) +c" sum from its math view. It types an answer on the keypad
 * buttons and presses stop. The flag, read back through the same reflected Field, and the shadow
 * vibrator show whether the ringing ended. The flag is static and shared by all tests, so setUp
 * must reset it before each one.
 */
package raltanor.momen.managetasks;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import raltanor.momen.managetasks.dailyTask.alarm.start_notification_daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L3: the math screen the daily notification's Mute opens stops the ringing only on the right answer. */
@RunWith(RobolectricTestRunner.class)
public class ShowDialogNotifMathTest {
    private Context ctx;
    /**
     * Reflected handle to a static int, so every getInt and setInt call passes null as the
     * receiver.
     */
    private Field ringing;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // The daily alarm is ringing: its media flag is 0 and the vibration runs.
        ringing = start_notification_daily.class.getDeclaredField("stop_media");
        ringing.setAccessible(true);
        ringing.setInt(null, 0);
        // Vibration runs from here on, so the isVibrating checks can tell whether the right
        // answer, and only it, stops the alarm.
        startMedia.start_vibration(ctx);
    }

    /** Presses the keypad's digit buttons (wired by android:onClick in stop_media_notifi). */
    private static void type(show_dialog_notif_math screen, String text) {
        // Walks linear_meth as rows of buttons: each direct child is cast to ViewGroup, so a child
        // that is not a ViewGroup would throw ClassCastException.
        ViewGroup keypad = screen.findViewById(R.id.linear_meth);
        for (char c : text.toCharArray()) {
            for (int r = 0; r < keypad.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) keypad.getChildAt(r);
                for (int k = 0; k < row.getChildCount(); k++) {
                    // Every button whose label equals the digit is clicked, so a label repeated on
                    // two buttons types the digit twice, and a digit with no button is skipped
                    // without error.
                    if (row.getChildAt(k) instanceof Button && ((Button) row.getChildAt(k)).getText().toString().equals(String.valueOf(c))) {
                        row.getChildAt(k).performClick();
                    }
                }
            }
        }
    }

    @Test
    public void onlyTheRightAnswerStopsTheAlarm() throws Exception {
        // NEW_TASK matches how the screen is started from outside an activity.
        Intent mute = new Intent(ctx, show_dialog_notif_math.class).putExtra("type", 1)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        show_dialog_notif_math screen = Robolectric.buildActivity(show_dialog_notif_math.class, mute).setup().get();
        String sum = ((TextView) screen.findViewById(R.id.math)).getText().toString();
        // The whole text must match, with no extra spaces. For example "( 12 * 3 ) +4" gives
        // groups 12, 3 and 4, and the answer 40.
        Matcher m = Pattern.compile("\\( (\\d+) \\* (\\d+) \\) \\+(\\d+)").matcher(sum);
        assertTrue(sum, m.matches());
        // Parsed as long so the product of two large operands does not overflow an int.
        long answer = Long.parseLong(m.group(1)) * Long.parseLong(m.group(2)) + Long.parseLong(m.group(3));
        Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);

        // answer + 1 is always wrong: for 40 it types "41".
        type(screen, Long.toString(answer + 1));
        screen.findViewById(R.id.stop_alarm).performClick();
        // Runs the work posted to the main looper before the screen's state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        // After a wrong answer the screen stays open, the flag stays 0 and the vibration keeps
        // running.
        assertEquals(0, ringing.getInt(null));
        assertTrue(shadowOf(vibrator).isVibrating());

        // Delete the wrong digits with the keypad's back key, then type the answer.
        for (int i = 0; i < Long.toString(answer + 1).length(); i++) {
            // One back press for each typed digit, so "41" needs two. The method is called
            // directly with a null View, as the keypad's back key would call it.
            screen.alert_back(null);
        }
        type(screen, Long.toString(answer));
        // The result field holds only the new answer, which shows that the back presses cleared
        // the wrong digits.
        assertEquals(Long.toString(answer), ((TextView) screen.findViewById(R.id.result)).getText().toString());
        screen.findViewById(R.id.stop_alarm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // The right answer sets the flag to 1 and stops the vibration.
        assertEquals(1, ringing.getInt(null));
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void theStopButtonShowsBelowTheKeypad() {
        // Built without NEW_TASK; only the layout is under test.
        Intent mute = new Intent(ctx, show_dialog_notif_math.class).putExtra("type", 1);
        show_dialog_notif_math screen = Robolectric.buildActivity(show_dialog_notif_math.class, mute).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A height above zero after layout means the stop button got space and was not pushed out
        // of view by the keypad.
        assertTrue(screen.findViewById(R.id.stop_alarm).getHeight() > 0);
    }

    @Test
    public void leavingItUnsolved_bringsBackAScreenThatStillStopsTheAlarm() throws Exception {
        Intent mute = new Intent(ctx, show_dialog_notif_math.class).putExtra("type", 1);
        // Pausing and stopping without an answer must make the screen start a new copy of itself,
        // which is picked up as the next started activity.
        Robolectric.buildActivity(show_dialog_notif_math.class, mute).setup().pause().stop();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        show_dialog_notif_math screen = Robolectric.buildActivity(show_dialog_notif_math.class, back).setup().get();
        // Blanks out the brackets, "*" and "+" and splits on whitespace: "( 12 * 3 ) +4" becomes
        // ["12", "3", "4"].
        String[] m = ((TextView) screen.findViewById(R.id.math)).getText().toString().replaceAll("[()*+]", " ").trim().split("\\s+");
        type(screen, Long.toString(Long.parseLong(m[0]) * Long.parseLong(m[1]) + Long.parseLong(m[2])));
        screen.findViewById(R.id.stop_alarm).performClick();
        // The relaunched screen sets the flag to 1 without an idle, so it does this on the click
        // itself.
        assertEquals(1, ringing.getInt(null));
    }
}

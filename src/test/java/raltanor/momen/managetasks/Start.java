/*
 * Opens the app as a tap on its icon would, by resolving the package's launch intent and building
 * that activity with Robolectric. While the current activity is finishing after setup, it follows
 * the next activity it started, and it stops at the first one that stays open. It then draws that
 * window's decor view into a bitmap. Any dialog still showing is drawn centred on top, and the
 * result is saved as a PNG file.
 */
package raltanor.momen.managetasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: opens the manifest's launcher activity as a user's tap on the icon would, follows the
 * activities it hands on to, and writes what shows to target/screenshot.png.
 * Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = launch(intent);
        // The loop also stops when a finishing activity started nothing; the screenshot is then of
        // that finishing activity.
        while (activity.isFinishing()) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) break;
            activity = launch(next);
        }
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size. Bitmap.createBitmap throws
        // IllegalArgumentException if the width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        // The latest dialog from any activity, checked for isShowing so a dismissed dialog is not
        // drawn.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            // Centres the dialog: a 1080x1920 decor and an 800x600 dialog give an offset of (140,
            // 660).
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            canvas.clipRect(0, 0, dialogView.getWidth(), dialogView.getHeight());
            // The dialog's area is filled white first, so the dialog appears on an opaque
            // background over the screen behind it.
            canvas.drawColor(Color.WHITE);
            dialogView.draw(canvas);
        }
        // The path is relative to the working directory, and the target directory must already
        // exist, or FileOutputStream throws FileNotFoundException.
        File out = new File("target/screenshot.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot of " + activity.getClass().getSimpleName() + ": " + out.getAbsolutePath());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling runs posted work, such as a finish or startActivity posted during setup, before
        // the caller checks isFinishing.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}

package raltanor.momen.managetasks.note;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The note editor (view_note in fragment_new_note): an EditText that rules a line under every text
 * line, and on down to the bottom of the view, like a sheet of lined paper.
 */
public class LinedEditText extends EditText {
    private final Rect rect = new Rect();
    private final Paint paint = new Paint();

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Black at alpha 0x60, so the rules show as a faint grey over any background.
        paint.setColor(0x60000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lineHeight = getLineHeight();
        // At least as many rules as fit in the view height, so an empty editor is ruled too. A
        // zero line height adds no rules instead of dividing by zero.
        int count = Math.max(getLineCount(), lineHeight > 0 ? getHeight() / lineHeight : 0);
        int baseline = getLineBounds(0, rect);
        for (int i = 0; i < count; i++) {
            canvas.drawLine(rect.left, baseline + 1, rect.right, baseline + 1, paint);
            baseline += lineHeight;
        }
        // The rules are drawn first so the text paints over them.
        super.onDraw(canvas);
    }
}

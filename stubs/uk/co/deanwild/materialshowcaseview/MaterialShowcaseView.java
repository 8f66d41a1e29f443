// Stand-in for MaterialShowcaseView (a tutorial-overlay library that is not served here): a small
// working overlay. It dims the activity's content except around the target view and shows the
// content text with a dismiss button below or above the target; the button removes it. A view
// built with singleUse(id) is shown only once per install (remembered in SharedPreferences).
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseView extends FrameLayout {

    static final String PREFS_NAME = "material_showcaseview_stand_in";

    private final Activity activity;
    private final TextView contentView;
    private final TextView dismissView;
    private final LinearLayout textBox;
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    private final Rect laidOutTarget = new Rect();
    private final float density;

    private View target;
    private boolean circle = true;
    private boolean fullWidth;
    int delay;
    /** Identifies the owner (single-use id or sequence id) so the same tour is not shown twice at once. */
    String ownerKey;
    /** Preference key marked when a single-use view is displayed; null for other views. */
    private String singleUseKey;
    final List<IShowcaseListener> listeners = new ArrayList<>();

    MaterialShowcaseView(Activity activity) {
        super(activity);
        this.activity = activity;
        density = activity.getResources().getDisplayMetrics().density;
        dimPaint.setColor(0xDD000000);
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        setWillNotDraw(false);
        setClickable(true); // the overlay swallows touches meant for the views below it
        setElevation(100 * density); // above siblings that have their own elevation

        int pad = (int) (24 * density);
        textBox = new LinearLayout(activity);
        textBox.setOrientation(LinearLayout.VERTICAL);
        textBox.setPadding(pad, pad / 2, pad, pad / 2);

        contentView = new TextView(activity);
        contentView.setTextColor(0xFFFFFFFF);
        contentView.setTextSize(18);
        textBox.addView(contentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dismissView = new TextView(activity);
        dismissView.setTextColor(0xFFFFC107);
        dismissView.setTextSize(16);
        dismissView.setAllCaps(true);
        dismissView.setPadding(0, pad / 2, pad, pad / 2);
        dismissView.setClickable(true);
        dismissView.setFocusable(true);
        dismissView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        textBox.addView(dismissView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(textBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    static ViewGroup contentOf(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            return (ViewGroup) content;
        }
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    /** True if an overlay owned by {@code key} is already waiting or showing in this activity. */
    static boolean isActive(Activity activity, String key) {
        ViewGroup content = contentOf(activity);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof MaterialShowcaseView && key.equals(((MaterialShowcaseView) child).ownerKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the overlay (hidden) to the activity's content and reveals it after the delay. Returns
     * false if it is not shown (single-use id already seen, already showing, or activity finishing).
     */
    boolean display() {
        if (activity.isFinishing() || getParent() != null) {
            return false;
        }
        if (singleUseKey != null
                && (prefs(activity).getBoolean(singleUseKey, false) || isActive(activity, ownerKey))) {
            return false;
        }
        setVisibility(GONE);
        contentOf(activity).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getParent() == null || activity.isFinishing()) {
                    return;
                }
                // The overlay appears at once here; the library fades it in.
                setVisibility(VISIBLE);
                if (singleUseKey != null) {
                    prefs(activity).edit().putBoolean(singleUseKey, true).apply();
                }
                for (IShowcaseListener l : new ArrayList<>(listeners)) {
                    l.onShowcaseDisplayed(MaterialShowcaseView.this);
                }
            }
        }, Math.max(0, delay));
        return true;
    }

    private void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        // The overlay is removed at once here; the library fades it out first.
        parent.removeView(this);
        for (IShowcaseListener l : new ArrayList<>(listeners)) {
            l.onShowcaseDismissed(this);
        }
    }

    /** The target's bounds in this overlay's coordinates, or false if it has no place on screen. */
    private boolean targetBounds(Rect out) {
        if (target == null || target.getWindowToken() == null || !target.isShown()
                || target.getWidth() == 0 || target.getHeight() == 0) {
            return false;
        }
        int[] t = new int[2];
        int[] o = new int[2];
        target.getLocationInWindow(t);
        getLocationInWindow(o);
        int left = t[0] - o[0];
        int top = t[1] - o[1];
        out.set(left, top, left + target.getWidth(), top + target.getHeight());
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        int boxHeight = textBox.getMeasuredHeight();
        int margin = (int) (16 * density);
        int top;
        if (!targetBounds(laidOutTarget)) {
            laidOutTarget.setEmpty();
            top = (height - boxHeight) / 2;
        } else if (laidOutTarget.centerY() < height / 2) {
            top = Math.min(laidOutTarget.bottom + margin, height - boxHeight);
        } else {
            top = Math.max(laidOutTarget.top - margin - boxHeight, 0);
        }
        top = Math.max(Math.min(top, height - boxHeight), 0); // keep the text on screen
        textBox.layout(0, top, r - l, top + boxHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Rect now = new Rect();
        if (!targetBounds(now)) {
            now.setEmpty();
        }
        if (!now.equals(laidOutTarget)) {
            // The target moved (or was laid out) after this overlay: place the text again.
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                    invalidate();
                }
            });
        }
        dimPath.reset();
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (!now.isEmpty()) {
            float pad = 8 * density;
            if (circle) {
                float radius = Math.max(now.width(), now.height()) / 2f + pad;
                dimPath.addCircle(now.exactCenterX(), now.exactCenterY(), radius, Path.Direction.CW);
            } else if (fullWidth) {
                dimPath.addRect(0, now.top - pad, getWidth(), now.bottom + pad, Path.Direction.CW);
            } else {
                dimPath.addRect(now.left - pad, now.top - pad, now.right + pad, now.bottom + pad,
                        Path.Direction.CW);
            }
        }
        canvas.drawPath(dimPath, dimPaint);
        super.dispatchDraw(canvas);
    }

    public static class Builder {

        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            this.view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.contentView.setText(text);
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.dismissView.setText(text);
            return this;
        }

        /** Milliseconds to wait before the overlay appears. */
        public Builder setDelay(int delayMillis) {
            view.delay = delayMillis;
            return this;
        }

        /** The overlay with this id is shown only once; later show() calls do nothing. */
        public Builder singleUse(String showcaseId) {
            view.ownerKey = "view_" + showcaseId;
            view.singleUseKey = "view_" + showcaseId;
            return this;
        }

        public Builder setListener(IShowcaseListener listener) {
            view.listeners.add(listener);
            return this;
        }

        public Builder withCircleShape() {
            view.circle = true;
            return this;
        }

        public Builder withRectangleShape() {
            return withRectangleShape(false);
        }

        /** A rectangular highlight; fullWidth stretches it across the whole screen width. */
        public Builder withRectangleShape(boolean fullWidth) {
            view.circle = false;
            view.fullWidth = fullWidth;
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }

        public MaterialShowcaseView show() {
            view.display();
            return view;
        }
    }
}

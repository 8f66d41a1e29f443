// Stand-in for MaterialShowcaseView's MaterialShowcaseSequence (a tutorial-overlay library that
// is not served here): shows its items one after another, the next once the previous is
// dismissed. Progress is remembered per id in SharedPreferences, so an item already shown is not
// shown again and a finished sequence never reappears.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {

    public interface OnSequenceItemShownListener {
        void onShow(MaterialShowcaseView itemView, int position);
    }

    private final Activity activity;
    private final String key;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private ShowcaseConfig config;
    private OnSequenceItemShownListener itemShownListener;

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.key = "sequence_" + sequenceId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public void setOnItemShownListener(OnSequenceItemShownListener listener) {
        this.itemShownListener = listener;
    }

    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        return addSequenceItem(new MaterialShowcaseView.Builder(activity)
                .setTarget(target)
                .setContentText(content)
                .setDismissText(dismissText)
                .build());
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView item) {
        items.add(item);
        return this;
    }

    /** Shows the first item not yet seen, unless this sequence is already running here. */
    public void start() {
        if (activity.isFinishing() || MaterialShowcaseView.isActive(activity, key)) {
            return;
        }
        showItem(MaterialShowcaseView.prefs(activity).getInt(key, 0));
    }

    private void showItem(final int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        final MaterialShowcaseView item = items.get(position);
        item.ownerKey = key;
        if (config != null) {
            item.delay = config.delay;
        }
        item.listeners.add(new IShowcaseListener() {
            @Override
            public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {
                MaterialShowcaseView.prefs(activity).edit().putInt(key, position + 1).apply();
                if (itemShownListener != null) {
                    itemShownListener.onShow(showcaseView, position);
                }
            }

            @Override
            public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {
                showItem(position + 1);
            }
        });
        item.display();
    }
}

// Stand-in for the uk.co.deanwild.materialshowcaseview library, which no registry here serves.
// Written for this app from its own calls; it holds only what the app uses.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dark overlay over the whole activity that frames a target view and shows a text and a dismiss
 * label. Tapping the label (or anywhere, with dismiss-on-touch) removes it. With an id it is shown
 * once per id: the id is recorded in SharedPreferences when it is asked to show, so a later
 * showcase with the same id, such as a sequence, is not shown.
 */
public class MaterialShowcaseView extends FrameLayout {
    static final String PREFS = "showcase_stand_in";

    View target;
    boolean dismissOnTouch, circle;
    int padding;
    long delay;
    CharSequence content, dismiss;
    String prefKey;
    Runnable onDismissed;
    final List<Runnable> waiting = new ArrayList<>();

    MaterialShowcaseView(Context context) {
        super(context);
    }

    static boolean seen(Activity activity, String key) {
        return key != null && activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    void show(final Activity activity) {
        if (seen(activity, prefKey)) return;
        if (prefKey != null) {
            activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(prefKey, true).apply();
        }
        appear(activity);
    }

    private void appear(final Activity activity) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (activity.isFinishing()) return;
            // A target that is not on screen yet, such as one on another page, is waited for.
            if (target != null && !target.getGlobalVisibleRect(new Rect())) {
                delay = 500;
                appear(activity);
                return;
            }
            ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
            // One overlay at a time: this one waits until the one on screen is dismissed.
            for (int i = 0; i < root.getChildCount(); i++) {
                if (root.getChildAt(i) instanceof MaterialShowcaseView) {
                    ((MaterialShowcaseView) root.getChildAt(i)).waiting.add(() -> appear(activity));
                    return;
                }
            }
            attach(root);
        }, delay);
    }

    private void attach(ViewGroup root) {
        setBackgroundColor(0xE6000000);
        OnClickListener close = v -> removeOverlay();
        // Clickable either way, so touches never reach the screen below.
        setClickable(true);
        if (dismissOnTouch) setOnClickListener(close);

        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(48, 24, 48, 24);
        TextView contentView = new TextView(getContext());
        contentView.setText(content);
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(18);
        texts.addView(contentView);
        TextView dismissView = new TextView(getContext());
        dismissView.setText(dismiss);
        dismissView.setTextColor(Color.WHITE);
        dismissView.setTypeface(Typeface.DEFAULT_BOLD);
        dismissView.setPadding(0, 24, 0, 24);
        dismissView.setOnClickListener(close);
        texts.addView(dismissView);

        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (target == null) {
            textParams.gravity = Gravity.CENTER;
        } else {
            int[] loc = new int[2];
            target.getLocationInWindow(loc);
            Rect r = new Rect(loc[0] - padding, loc[1] - padding,
                    loc[0] + target.getWidth() + padding, loc[1] + target.getHeight() + padding);
            View frame = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(circle ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            shape.setColor(0x33FFFFFF);
            shape.setStroke(6, Color.WHITE);
            frame.setBackground(shape);
            LayoutParams frameParams = new LayoutParams(r.width(), r.height());
            frameParams.leftMargin = r.left;
            frameParams.topMargin = r.top;
            addView(frame, frameParams);
            // Text below the target when it sits in the upper half, otherwise above it.
            if (r.centerY() < root.getHeight() / 2) {
                textParams.gravity = Gravity.TOP;
                textParams.topMargin = r.bottom;
            } else {
                textParams.gravity = Gravity.BOTTOM;
                textParams.bottomMargin = root.getHeight() - r.top;
            }
        }
        addView(texts, textParams);
        root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void removeOverlay() {
        if (getParent() == null) return;
        ((ViewGroup) getParent()).removeView(this);
        if (onDismissed != null) onDismissed.run();
        for (Runnable next : waiting) next.run();
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            this.activity = activity;
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            view.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder withCircleShape() {
            view.circle = true;
            return this;
        }

        public Builder withRectangleShape() {
            view.circle = false;
            return this;
        }

        public Builder setShapePadding(int padding) {
            view.padding = padding;
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.dismiss = text;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.content = text;
            return this;
        }

        public Builder setDelay(int delay) {
            view.delay = delay;
            return this;
        }

        public Builder singleUse(String id) {
            view.prefKey = id;
            return this;
        }

        public MaterialShowcaseView show() {
            view.show(activity);
            return view;
        }
    }
}

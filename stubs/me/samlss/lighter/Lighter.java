/* Stand-in for the Lighter guide library's entry point (me.samlss:lighter is not served here): shows a
 * full-screen overlay on the activity's decor view that dims everything except the highlighted view
 * (cut out by the step's shape), with the step's tip view beside it. A click moves to the next step
 * (or, with auto-next off, closes the guide); after the last step the overlay is removed and the
 * listener's onDismiss is called. */
package me.samlss.lighter;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.samlss.lighter.interfaces.OnLighterListener;
import me.samlss.lighter.parameter.LighterParameter;

public class Lighter {

    private final Activity activity;
    private final List<LighterParameter> parameters = new ArrayList<>();
    private OnLighterListener listener;
    private int backgroundColor = 0xB3000000;
    private boolean autoNext = true;
    private LighterView overlay;
    private int index = -1;

    private Lighter(Activity activity) {
        this.activity = activity;
    }

    public static Lighter with(Activity activity) {
        return new Lighter(activity);
    }

    public Lighter setOnLighterListener(OnLighterListener listener) {
        this.listener = listener;
        return this;
    }

    /** The dim colour laid over everything outside the highlight. */
    public Lighter setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    /** True (the default): a click shows the next step. False: a click closes the guide. */
    public Lighter setAutoNext(boolean autoNext) {
        this.autoNext = autoNext;
        return this;
    }

    /** Adds steps, shown in the order added. */
    public Lighter addHighlight(LighterParameter... steps) {
        parameters.addAll(Arrays.asList(steps));
        return this;
    }

    /** Shows the first step; does nothing if there is no step, it is already showing or the activity is finishing. */
    public void show() {
        if (overlay != null || parameters.isEmpty() || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        overlay = new LighterView(activity, backgroundColor);
        overlay.setOnClickListener(v -> {
            if (autoNext) {
                next();
            } else {
                dismiss();
            }
        });
        decor.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        next();
    }

    private void next() {
        if (overlay == null) {
            return;
        }
        index++;
        if (index >= parameters.size()) {
            dismiss();
            return;
        }
        overlay.showStep(parameters.get(index));
        if (listener != null) {
            listener.onShow(index);
        }
    }

    private void dismiss() {
        if (overlay == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            parent.removeView(overlay);
        }
        overlay = null;
        if (listener != null) {
            listener.onDismiss();
        }
    }
}

/* Part of the stand-in for the Lighter guide library (me.samlss:lighter is not served here): the
 * overlay view. It fills its parent with the dim colour, lets the step's shape clear the highlighted
 * view's bounds, and lays the tip view out beside them. */
package me.samlss.lighter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.samlss.lighter.parameter.LighterParameter;
import me.samlss.lighter.parameter.MarginOffset;
import me.samlss.lighter.shape.LighterShape;
import me.samlss.lighter.shape.RectShape;

class LighterView extends FrameLayout {

    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int TOP = 2;
    private static final int BOTTOM = 3;

    private final int backgroundColor;
    private final RectF targetRect = new RectF();
    private LighterParameter step;
    private LighterShape shape;

    LighterView(Context context, int backgroundColor) {
        super(context);
        this.backgroundColor = backgroundColor;
        setClickable(true);
        setWillNotDraw(false);
    }

    void showStep(LighterParameter parameter) {
        step = parameter;
        shape = parameter.getLighterShape() != null ? parameter.getLighterShape() : new RectShape(0f, 0f, 0f);
        removeAllViews();
        View tip = parameter.getTipView();
        if (tip != null) {
            if (tip.getParent() instanceof ViewGroup) {
                ((ViewGroup) tip.getParent()).removeView(tip);
            }
            ViewGroup.LayoutParams params = tip.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            addView(tip, params);
        }
        requestLayout();
        invalidate();
    }

    /** The highlighted view's bounds in this view's coordinates (empty if there is none). */
    private void updateTargetRect() {
        View target = step == null ? null : step.getHighlightedView();
        if (target == null) {
            targetRect.setEmpty();
            return;
        }
        int[] targetLocation = new int[2];
        int[] ownLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        getLocationInWindow(ownLocation);
        float left = targetLocation[0] - ownLocation[0];
        float top = targetLocation[1] - ownLocation[1];
        targetRect.set(left, top, left + target.getWidth(), top + target.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View tip = step == null ? null : step.getTipView();
        if (tip == null || tip.getParent() != this) {
            return;
        }
        updateTargetRect();
        int width = tip.getMeasuredWidth();
        int height = tip.getMeasuredHeight();
        float x;
        float y;
        switch (step.getTipViewRelativeDirection()) {
            case LEFT:
                x = targetRect.left - width;
                y = targetRect.top;
                break;
            case RIGHT:
                x = targetRect.right;
                y = targetRect.top;
                break;
            case TOP:
                x = targetRect.left;
                y = targetRect.top - height;
                break;
            case BOTTOM:
            default:
                x = targetRect.left;
                y = targetRect.bottom;
                break;
        }
        MarginOffset offset = step.getTipViewRelativeOffset();
        if (offset != null) {
            x += offset.getLeftOffset() - offset.getRightOffset();
            y += offset.getTopOffset() - offset.getBottomOffset();
        }
        tip.layout(Math.round(x), Math.round(y), Math.round(x) + width, Math.round(y) + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(backgroundColor);
        if (shape != null) {
            updateTargetRect();
            if (!targetRect.isEmpty()) {
                shape.setViewRect(targetRect);
                shape.onDraw(canvas);
            }
        }
        canvas.restoreToCount(saved);
    }
}

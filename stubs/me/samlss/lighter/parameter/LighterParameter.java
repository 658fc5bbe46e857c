/* Stand-in for the Lighter guide library's LighterParameter (me.samlss:lighter is not served here):
 * one highlight step — the view to highlight, the shape of the cut-out, and the tip view placed beside
 * it in a direction (0 left, 1 right, 2 top, 3 bottom of the highlighted view) moved by a MarginOffset. */
package me.samlss.lighter.parameter;

import android.view.View;

import me.samlss.lighter.shape.LighterShape;

public class LighterParameter {

    private View highlightedView;
    private View tipView;
    private LighterShape lighterShape;
    private int tipViewRelativeDirection;
    private MarginOffset tipViewRelativeOffset;

    private LighterParameter() {
    }

    public View getHighlightedView() {
        return highlightedView;
    }

    public View getTipView() {
        return tipView;
    }

    public LighterShape getLighterShape() {
        return lighterShape;
    }

    public int getTipViewRelativeDirection() {
        return tipViewRelativeDirection;
    }

    public MarginOffset getTipViewRelativeOffset() {
        return tipViewRelativeOffset;
    }

    public static class Builder {

        private final LighterParameter parameter = new LighterParameter();

        public Builder setHighlightedView(View highlightedView) {
            parameter.highlightedView = highlightedView;
            return this;
        }

        public Builder setTipView(View tipView) {
            parameter.tipView = tipView;
            return this;
        }

        public Builder setLighterShape(LighterShape lighterShape) {
            parameter.lighterShape = lighterShape;
            return this;
        }

        /** 0 left, 1 right, 2 top, 3 bottom of the highlighted view. */
        public Builder setTipViewRelativeDirection(int direction) {
            parameter.tipViewRelativeDirection = direction;
            return this;
        }

        public Builder setTipViewRelativeOffset(MarginOffset offset) {
            parameter.tipViewRelativeOffset = offset;
            return this;
        }

        public LighterParameter build() {
            return parameter;
        }
    }
}

/* Stand-in for the Lighter guide library's RectShape (me.samlss:lighter is not served here): a
 * rounded-rectangle cut-out over the highlighted view's bounds. */
package me.samlss.lighter.shape;

import android.graphics.Canvas;

public class RectShape extends LighterShape {

    private final float xRadius;
    private final float yRadius;

    public RectShape(float xRadius, float yRadius, float blurRadius) {
        super(blurRadius);
        this.xRadius = xRadius;
        this.yRadius = yRadius;
    }

    /** Same, for pixel radii given as ints (the app passes dp2px() results). */
    public RectShape(int xRadius, int yRadius, float blurRadius) {
        this((float) xRadius, (float) yRadius, blurRadius);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRoundRect(getViewRect(), xRadius, yRadius, getPaint());
    }
}

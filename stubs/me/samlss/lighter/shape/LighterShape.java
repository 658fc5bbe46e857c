/* Stand-in for the Lighter guide library's LighterShape (me.samlss:lighter is not served here): the
 * shape cut out of the dimmed overlay around the highlighted view. Its paint clears what it covers
 * (PorterDuff CLEAR); a blur radius above 0 softens the edge. The base shape draws nothing. */
package me.samlss.lighter.shape;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public class LighterShape {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF viewRect = new RectF();

    public LighterShape(float blurRadius) {
        paint.setColor(Color.WHITE);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (blurRadius > 0) {
            paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        }
    }

    public Paint getPaint() {
        return paint;
    }

    /** The highlighted view's bounds in the overlay's coordinates; set by the overlay before drawing. */
    public void setViewRect(RectF rect) {
        viewRect.set(rect);
    }

    public RectF getViewRect() {
        return viewRect;
    }

    /** Draws the cut-out onto the overlay's layer. */
    public void onDraw(Canvas canvas) {
    }
}

/* Stand-in for the Lighter guide library's MarginOffset (me.samlss:lighter is not served here): margins
 * (px) that move the tip view from its place beside the highlighted view, like layout margins: left
 * moves it right, right moves it left, top moves it down, bottom moves it up. */
package me.samlss.lighter.parameter;

public class MarginOffset {

    private final int leftOffset;
    private final int rightOffset;
    private final int topOffset;
    private final int bottomOffset;

    public MarginOffset(int leftOffset, int rightOffset, int topOffset, int bottomOffset) {
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
        this.topOffset = topOffset;
        this.bottomOffset = bottomOffset;
    }

    public int getLeftOffset() {
        return leftOffset;
    }

    public int getRightOffset() {
        return rightOffset;
    }

    public int getTopOffset() {
        return topOffset;
    }

    public int getBottomOffset() {
        return bottomOffset;
    }
}

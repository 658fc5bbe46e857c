/* Stand-in for the Lighter guide library's OnLighterListener (me.samlss:lighter is not served here):
 * told when each highlight is shown and when the guide overlay goes away. */
package me.samlss.lighter.interfaces;

public interface OnLighterListener {

    /** The highlight at index (0-based, in addHighlight order) is now shown. */
    void onShow(int index);

    /** The guide overlay has been removed. */
    void onDismiss();
}

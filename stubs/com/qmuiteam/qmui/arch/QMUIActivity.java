/* Stand-in for QMUI arch's QMUIActivity (com.qmuiteam:arch is not served here): an AppCompatActivity
 * base with the back-press hook, the swipe-back hooks (no swipe gesture is drawn) and a skin manager
 * that is registered while the activity is started. */
package com.qmuiteam.qmui.arch;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.skin.QMUISkinManager;

public class QMUIActivity extends AppCompatActivity {

    private QMUISkinManager mSkinManager;
    private boolean mStarted;

    @Override
    protected void onStart() {
        super.onStart();
        mStarted = true;
        if (mSkinManager != null) {
            mSkinManager.register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mStarted = false;
        if (mSkinManager != null) {
            mSkinManager.unRegister(this);
        }
    }

    /** Replaces the skin manager; while started, the old one is unregistered and the new one registered. */
    public void setSkinManager(QMUISkinManager skinManager) {
        if (mSkinManager == skinManager) {
            return;
        }
        if (mSkinManager != null && mStarted) {
            mSkinManager.unRegister(this);
        }
        mSkinManager = skinManager;
        if (skinManager != null && mStarted) {
            skinManager.register(this);
        }
    }

    /** The skin manager set with setSkinManager, or null. */
    public QMUISkinManager getSkinManager() {
        return mSkinManager;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    /** What a back press does; by default the normal AppCompat back handling (which finishes the activity). */
    @SuppressWarnings("deprecation")
    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    /** Whether a swipe back is allowed. The stand-in draws no swipe gesture, so this is only a hook. */
    protected boolean canDragBack() {
        return true;
    }

    /** Whether a swipe back in the given direction from the given edge is allowed; defaults to canDragBack(). */
    protected boolean canDragBack(Context context, int dragDirection, int moveEdge) {
        return canDragBack();
    }

    /** The direction a drag would move the page in; 0 means no drag. Only a hook in the stand-in. */
    protected int getDragDirection(SwipeBackLayout swipeBackLayout,
                                   SwipeBackLayout.ViewMoveAction viewMoveAction,
                                   float downX, float downY, float dx, float dy, float slopTouch) {
        return 0;
    }

    /** Window-insets types the root view handles itself; 0 means none. Only a hook in the stand-in. */
    protected int getRootViewInsetsType() {
        return 0;
    }
}

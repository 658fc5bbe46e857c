/* Stand-in for QMUI arch's QMUIFragment (com.qmuiteam:arch is not served here): an androidx Fragment
 * whose view comes from the no-argument onCreateView(), with the back-press and swipe-back hooks
 * (no swipe gesture is drawn) and startFragment through a QMUIFragmentActivity host. */
package com.qmuiteam.qmui.arch;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class QMUIFragment extends Fragment {

    /** Builds this fragment's view; the result becomes the fragment's view. */
    protected abstract View onCreateView();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = onCreateView();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }

    /** Called once the view from onCreateView() is in place. */
    protected void onViewCreated(@NonNull View rootView) {
    }

    /** True while the fragment is attached to a live activity and not being removed. */
    protected boolean isAttachedToActivity() {
        FragmentActivity activity = getActivity();
        return activity != null && !activity.isFinishing() && isAdded() && !isRemoving();
    }

    /**
     * Back handling: in a QMUIFragmentActivity the fragment stack is popped (finishing the activity at
     * the first fragment); in any other activity the activity's back handling runs.
     */
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof QMUIFragmentActivity) {
            ((QMUIFragmentActivity) activity).popBackStack();
        } else {
            activity.onBackPressed();
        }
    }

    /** Opens another fragment on top of this one in the host QMUIFragmentActivity. */
    protected void startFragment(QMUIFragment fragment) {
        FragmentActivity activity = getActivity();
        if (activity instanceof QMUIFragmentActivity) {
            ((QMUIFragmentActivity) activity).startFragment(fragment);
        } else {
            throw new IllegalStateException("startFragment needs a QMUIFragmentActivity host, got " + activity);
        }
    }

    /** Whether a swipe back in the given direction from the given edge is allowed. Only a hook in the stand-in. */
    protected boolean canDragBack(Context context, int dragDirection, int moveEdge) {
        return true;
    }

    /** Window-insets types the root view handles itself; 0 means none. Only a hook in the stand-in. */
    protected int getRootViewInsetsType() {
        return 0;
    }
}

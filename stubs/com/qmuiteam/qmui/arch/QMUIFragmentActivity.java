/* Stand-in for QMUI arch's QMUIFragmentActivity (com.qmuiteam:arch is not served here): a QMUIActivity
 * whose content is a container (id from getContextViewId()) holding a stack of QMUIFragments. The
 * first fragment comes from getDefaultFirstFragment()/instantiationFirstFragment(); startFragment adds
 * on top with a back-stack entry; back pops, and finishes at the first fragment. */
package com.qmuiteam.qmui.arch;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class QMUIFragmentActivity extends QMUIActivity {

    /** Id of the container view that holds the fragments. */
    protected abstract int getContextViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(getContextViewId());
        setContentView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (savedInstanceState == null) {
            Class<? extends QMUIFragment> cls = getDefaultFirstFragment();
            if (cls != null) {
                QMUIFragment fragment = instantiationFirstFragment(cls, getIntent());
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction()
                            .add(getContextViewId(), fragment, fragment.getClass().getSimpleName())
                            .commitNow();
                }
            }
        }
    }

    /** The class of the first fragment to show, or null to show none. */
    protected Class<? extends QMUIFragment> getDefaultFirstFragment() {
        return null;
    }

    /** Creates the first fragment: a no-argument instance of cls with the intent's extras as arguments. */
    protected QMUIFragment instantiationFirstFragment(Class<? extends QMUIFragment> cls, Intent intent) {
        if (cls == null) {
            return null;
        }
        try {
            QMUIFragment fragment = cls.getDeclaredConstructor().newInstance();
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras != null) {
                fragment.setArguments(extras);
            }
            return fragment;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** The fragment currently shown in the container, or null. */
    public QMUIFragment getCurrentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(getContextViewId());
        return fragment instanceof QMUIFragment ? (QMUIFragment) fragment : null;
    }

    /** Shows fragment on top of the current one (which is hidden) and records it in the back stack. */
    public void startFragment(QMUIFragment fragment) {
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        QMUIFragment current = getCurrentFragment();
        if (current != null) {
            transaction.hide(current);
        }
        transaction.add(getContextViewId(), fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /** Pops the top fragment; at the first fragment, runs the activity's back handling (finishing it). */
    public void popBackStack() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            doOnBackPressed();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        QMUIFragment current = getCurrentFragment();
        if (current != null) {
            current.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}

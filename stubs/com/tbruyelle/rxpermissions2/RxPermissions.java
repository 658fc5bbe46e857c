/* Stand-in for RxPermissions2's RxPermissions (the RxPermissions library is not served here): runtime
 * permission requests as RxJava 2 Observables. Permissions already granted (or revoked by policy) are
 * answered at once; the rest are asked through a headless RxPermissionsFragment, and the answer is the
 * real state read from ContextCompat.checkSelfPermission. */
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {

    private static final String TAG = "RxPermissionsStandIn";

    private final FragmentActivity mActivity;
    private final Fragment mFragment;

    public RxPermissions(@NonNull FragmentActivity activity) {
        mActivity = activity;
        mFragment = null;
    }

    public RxPermissions(@NonNull Fragment fragment) {
        mActivity = null;
        mFragment = fragment;
    }

    /** Asks for the permissions; emits once, true only if all of them are granted. */
    public Observable<Boolean> request(final String... permissions) {
        checkNotEmpty(permissions);
        return requestEach(permissions).buffer(permissions.length).map(list -> {
            for (Permission permission : list) {
                if (!permission.granted) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Asks for the permissions; emits one combined Permission (see Permission(List)). */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        checkNotEmpty(permissions);
        return requestEach(permissions).buffer(permissions.length).map(Permission::new);
    }

    /** True if permission is granted now. */
    public boolean isGranted(String permission) {
        Context context = context();
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True if permission is revoked by policy (so it cannot be asked for). */
    public boolean isRevoked(String permission) {
        Context context = context();
        return context != null
                && context.getPackageManager().isPermissionRevokedByPolicy(permission, context.getPackageName());
    }

    private Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            List<Observable<Permission>> answers = new ArrayList<>(permissions.length);
            List<String> toAsk = new ArrayList<>();
            RxPermissionsFragment fragment = null;
            for (String permission : permissions) {
                if (isGranted(permission)) {
                    answers.add(Observable.just(new Permission(permission, true, false)));
                } else if (isRevoked(permission)) {
                    answers.add(Observable.just(new Permission(permission, false, false)));
                } else {
                    if (fragment == null) {
                        fragment = headlessFragment();
                    }
                    answers.add(fragment.subjectFor(permission));
                    toAsk.add(permission);
                }
            }
            if (!toAsk.isEmpty()) {
                fragment.request(toAsk.toArray(new String[0]));
            }
            return Observable.concat(answers);
        });
    }

    private Context context() {
        if (mActivity != null) {
            return mActivity;
        }
        return mFragment.getActivity();
    }

    private RxPermissionsFragment headlessFragment() {
        FragmentManager manager = mActivity != null
                ? mActivity.getSupportFragmentManager()
                : mFragment.getChildFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    private static void checkNotEmpty(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request/requestEachCombined needs at least one permission");
        }
    }
}

/* Stand-in for RxPermissions2's headless fragment (the RxPermissions library is not served here): asks
 * for permissions through the Activity Result API (RequestMultiplePermissions) and, when the answer
 * comes back, emits each permission's real state read from ContextCompat.checkSelfPermission. */
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.subjects.ReplaySubject;

public class RxPermissionsFragment extends Fragment {

    private final Map<String, ReplaySubject<Permission>> mSubjects = new HashMap<>();
    private final Set<String> mPending = new LinkedHashSet<>();

    private final ActivityResultLauncher<String[]> mLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionsResult);

    public RxPermissionsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!mPending.isEmpty()) {
            String[] permissions = mPending.toArray(new String[0]);
            mPending.clear();
            mLauncher.launch(permissions);
        }
    }

    /** The subject that will carry the answer for permission, creating it if none is pending. */
    ReplaySubject<Permission> subjectFor(String permission) {
        ReplaySubject<Permission> subject = mSubjects.get(permission);
        if (subject == null) {
            subject = ReplaySubject.create();
            mSubjects.put(permission, subject);
        }
        return subject;
    }

    /** Shows the system dialog for permissions (or queues it until this fragment is created). */
    void request(String[] permissions) {
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            mLauncher.launch(permissions);
        } else {
            for (String permission : permissions) {
                mPending.add(permission);
            }
        }
    }

    private void onPermissionsResult(Map<String, Boolean> result) {
        // An empty result means the request was cancelled: every pending permission gets its current state.
        List<String> answered = new ArrayList<>(result.isEmpty() ? mSubjects.keySet() : result.keySet());
        Context context = getContext();
        for (String permission : answered) {
            ReplaySubject<Permission> subject = mSubjects.remove(permission);
            if (subject == null) {
                continue;
            }
            boolean granted = context != null && ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
            boolean rationale = !granted && isAdded() && shouldShowRequestPermissionRationale(permission);
            subject.onNext(new Permission(permission, granted, rationale));
            subject.onComplete();
        }
    }
}

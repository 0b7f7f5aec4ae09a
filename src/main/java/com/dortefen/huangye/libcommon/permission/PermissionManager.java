package com.dortefen.huangye.libcommon.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports each permission on its own. Granted ones answer at once; the rest are asked through a
 * headless fragment added to the activity, which receives Android's results itself, so no
 * activity needs to override onRequestPermissionsResult. The activity must be a FragmentActivity.
 */
public class PermissionManager {
    private static final String TAG = "PermissionManager";
    private static final int REQUEST_CODE = 1;

    private static final PermissionManager sInstance = new PermissionManager();

    public static PermissionManager instance() {
        return sInstance;
    }

    public void requestEach(Activity activity, OnPermissionCallback callback, String... permissions) {
        List<String> toAsk = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                callback.onRequestAllow(permission);
            } else {
                toAsk.add(permission);
            }
        }
        if (toAsk.isEmpty()) {
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.callback = callback;
        // commitNow attaches the fragment at once, so it can ask right away.
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        fragment.requestPermissions(toAsk.toArray(new String[0]), REQUEST_CODE);
    }

    public static class PermissionFragment extends Fragment {
        OnPermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    callback.onRequestAllow(permissions[i]);
                } else if (shouldShowRequestPermissionRationale(permissions[i])) {
                    callback.onRequestRefuse(permissions[i]);
                } else {
                    // Denied without a rationale to show: the user chose never to be asked again.
                    callback.onRequestNoAsk(permissions[i]);
                }
            }
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

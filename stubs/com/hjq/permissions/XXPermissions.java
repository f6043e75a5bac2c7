// Stand-in for XXPermissions (com.hjq.permissions.XXPermissions): requests runtime permissions over
// the platform APIs. Already granted requests are answered at once; otherwise a headless fragment
// in the activity asks with requestPermissions and, for the special permissions
// MANAGE_EXTERNAL_STORAGE (Android 11+) and REQUEST_INSTALL_PACKAGES (Android 8+), opens their
// settings page and checks again on return. Below Android 11 MANAGE_EXTERNAL_STORAGE stands for
// read+write external storage.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {
    private static final String INSTALL = "android.permission.REQUEST_INSTALL_PACKAGES";

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return new XXPermissions(c instanceof Activity ? (Activity) c : null);
    }

    public static XXPermissions with(androidx.fragment.app.Fragment fragment) {
        return new XXPermissions(fragment.getActivity());
    }

    public XXPermissions permission(String permission) {
        if (permission != null && !mPermissions.contains(permission)) {
            mPermissions.add(permission);
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> permissions = new ArrayList<>(mPermissions);
        // With no activity, or a finishing one, this stub still calls back (with no activity every
        // permission counts as denied and never is false), while XXPermissions returns without
        // calling back at all.
        if (mActivity == null || mActivity.isFinishing()) {
            // No activity to ask in: only what is granted already counts.
            answer(mActivity, permissions, callback);
            return;
        }
        boolean allGranted = true;
        for (String p : permissions) {
            allGranted &= isGranted(mActivity, p);
        }
        if (allGranted) {
            callback.onGranted(permissions, true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("permissions", new ArrayList<>(permissions));
        fragment.setArguments(args);
        fragment.mCallback = callback;
        FragmentManager fm = mActivity.getFragmentManager();
        fm.beginTransaction().add(fragment, "XXPermissions-" + System.nanoTime()).commitAllowingStateLoss();
    }

    /** Opens the settings page where the given permissions can be granted by hand. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        if (activity == null) {
            return;
        }
        Intent intent = null;
        if (permissions != null && permissions.size() == 1 && isSpecial(permissions.get(0))) {
            intent = specialSettingsIntent(activity, permissions.get(0));
        }
        if (intent == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    static boolean isSpecial(String permission) {
        return (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= 30)
                || (INSTALL.equals(permission) && Build.VERSION.SDK_INT >= 26);
    }

    static Intent specialSettingsIntent(Context context, String permission) {
        Uri pkg = Uri.parse("package:" + context.getPackageName());
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= 30) {
            return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, pkg);
        }
        if (INSTALL.equals(permission) && Build.VERSION.SDK_INT >= 26) {
            return new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, pkg);
        }
        return null;
    }

    static boolean isGranted(Context context, String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= 30) {
                return Environment.isExternalStorageManager();
            }
            return isGranted(context, Permission.READ_EXTERNAL_STORAGE)
                    && isGranted(context, Permission.WRITE_EXTERNAL_STORAGE);
        }
        if (INSTALL.equals(permission)) {
            return Build.VERSION.SDK_INT < 26 || context.getPackageManager().canRequestPackageInstalls();
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Sorts permissions into granted and denied and calls the callback accordingly. */
    static void answer(Activity activity, List<String> permissions, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String p : permissions) {
            if (activity != null && isGranted(activity, p)) {
                granted.add(p);
            } else {
                denied.add(p);
                if (activity != null && !isSpecial(p) && Build.VERSION.SDK_INT >= 23
                        && !activity.shouldShowRequestPermissionRationale(p)) {
                    never = true;
                }
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        callback.onDenied(denied, never);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
    }

    /** Headless fragment that runs one request and removes itself. */
    public static class PermissionFragment extends Fragment {
        private static final int RUNTIME_REQUEST = 1;
        private static final int SPECIAL_REQUEST = 2;

        OnPermissionCallback mCallback;
        private List<String> mPermissions;
        private final List<String> mSpecialPending = new ArrayList<>();
        private boolean mStarted;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mPermissions = getArguments() != null ? getArguments().getStringArrayList("permissions") : null;
            if (mCallback == null || mPermissions == null) {
                // Recreated by the system without its callback: nothing to answer.
                remove();
                return;
            }
            if (mStarted) {
                return;
            }
            mStarted = true;
            List<String> runtime = new ArrayList<>();
            for (String p : mPermissions) {
                if (XXPermissions.isGranted(getActivity(), p)) {
                    continue;
                }
                if (isSpecial(p)) {
                    mSpecialPending.add(p);
                } else if (Permission.MANAGE_EXTERNAL_STORAGE.equals(p)) {
                    addOnce(runtime, Permission.READ_EXTERNAL_STORAGE);
                    addOnce(runtime, Permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    addOnce(runtime, p);
                }
            }
            if (!runtime.isEmpty() && Build.VERSION.SDK_INT >= 23) {
                requestPermissions(runtime.toArray(new String[0]), RUNTIME_REQUEST);
            } else {
                nextSpecial();
            }
        }

        private static void addOnce(List<String> list, String p) {
            if (!list.contains(p)) {
                list.add(p);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode == RUNTIME_REQUEST) {
                nextSpecial();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == SPECIAL_REQUEST) {
                nextSpecial();
            }
        }

        private void nextSpecial() {
            while (!mSpecialPending.isEmpty()) {
                String p = mSpecialPending.remove(0);
                Intent intent = specialSettingsIntent(getActivity(), p);
                if (intent == null) {
                    continue;
                }
                try {
                    startActivityForResult(intent, SPECIAL_REQUEST);
                    return;
                } catch (ActivityNotFoundException ignored) {
                    // no settings page for it: it stays denied
                }
            }
            Activity activity = getActivity();
            OnPermissionCallback callback = mCallback;
            mCallback = null;
            remove();
            if (callback != null) {
                answer(activity, mPermissions, callback);
            }
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}

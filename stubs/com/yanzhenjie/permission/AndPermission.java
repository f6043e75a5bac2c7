// Stand-in for AndPermission 2.0 (com.yanzhenjie.permission.AndPermission): requests runtime
// permissions over the platform APIs. When all are granted already onGranted is called at once;
// otherwise PermissionActivity (a transparent activity, so any Context will do) asks with
// requestPermissions. onGranted gets all permissions when every one was granted, else onDenied gets
// the denied ones.
package com.yanzhenjie.permission;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AndPermission {

    private AndPermission() {
    }

    public static Request with(Context context) {
        return new Request(context);
    }

    public static final class Request {
        private final Context mContext;
        private final List<String> mPermissions = new ArrayList<>();
        private Action mGranted;
        private Action mDenied;

        private Request(Context context) {
            mContext = context;
        }

        public Request permission(String[] permissions) {
            if (permissions != null) {
                mPermissions.addAll(Arrays.asList(permissions));
            }
            return this;
        }

        public Request onGranted(Action granted) {
            mGranted = granted;
            return this;
        }

        public Request onDenied(Action denied) {
            mDenied = denied;
            return this;
        }

        public void start() {
            if (denied(mContext, mPermissions).isEmpty()) {
                deliver(mPermissions, new ArrayList<String>());
                return;
            }
            int id = PermissionActivity.register(this);
            Intent intent = new Intent(mContext, PermissionActivity.class)
                    .putExtra(PermissionActivity.EXTRA_ID, id)
                    .putExtra(PermissionActivity.EXTRA_PERMISSIONS, mPermissions.toArray(new String[0]))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // PermissionActivity is not in the manifest: nobody can be asked.
                PermissionActivity.unregister(id);
                finish();
            }
        }

        /** Called once the user has answered (or could not be asked). */
        void finish() {
            deliver(mPermissions, denied(mContext, mPermissions));
        }

        private void deliver(List<String> all, List<String> denied) {
            if (denied.isEmpty()) {
                if (mGranted != null) {
                    mGranted.onAction(new ArrayList<>(all));
                }
            } else if (mDenied != null) {
                mDenied.onAction(denied);
            }
        }
    }

    static List<String> denied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        return denied;
    }
}

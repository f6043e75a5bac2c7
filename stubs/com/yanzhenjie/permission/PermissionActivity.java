// Stand-in for AndPermission (com.yanzhenjie.permission.PermissionActivity): an invisible activity
// that shows the system permission prompt for AndPermission requests made with a non-activity
// Context, reports back to the waiting request and closes. Needs a manifest entry with a
// translucent theme (e.g. @android:style/Theme.Translucent.NoTitleBar).
package com.yanzhenjie.permission;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

public class PermissionActivity extends Activity {
    static final String EXTRA_ID = "com.yanzhenjie.permission.ID";
    static final String EXTRA_PERMISSIONS = "com.yanzhenjie.permission.PERMISSIONS";

    private static final SparseArray<AndPermission.Request> PENDING = new SparseArray<>();
    private static int sNextId = 1;

    static synchronized int register(AndPermission.Request request) {
        int id = sNextId++;
        PENDING.put(id, request);
        return id;
    }

    static synchronized AndPermission.Request unregister(int id) {
        AndPermission.Request request = PENDING.get(id);
        PENDING.remove(id);
        return request;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (savedInstanceState != null) {
            return; // the prompt from the first creation is still on its way
        }
        if (permissions == null || Build.VERSION.SDK_INT < 23) {
            done();
            return;
        }
        requestPermissions(permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        done();
    }

    private void done() {
        AndPermission.Request request = unregister(getIntent().getIntExtra(EXTRA_ID, 0));
        finish();
        overridePendingTransition(0, 0);
        if (request != null) {
            request.finish();
        }
    }
}

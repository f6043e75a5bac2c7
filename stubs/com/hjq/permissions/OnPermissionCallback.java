// Stand-in for XXPermissions (com.hjq.permissions.OnPermissionCallback): the answer to a request.
// onGranted gets the granted permissions and whether all were granted; onDenied gets the denied
// ones and whether any of them is denied for good ("don't ask again").
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    /**
     * Abstract here; the library gives it an empty default body.
     */
    void onDenied(List<String> permissions, boolean never);
}

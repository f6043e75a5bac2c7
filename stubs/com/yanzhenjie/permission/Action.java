// Stand-in for AndPermission (com.yanzhenjie.permission.Action): receives the permissions a request
// ended with (the granted ones for onGranted, the denied ones for onDenied).
package com.yanzhenjie.permission;

import java.util.List;

public interface Action {
    void onAction(List<String> permissions);
}

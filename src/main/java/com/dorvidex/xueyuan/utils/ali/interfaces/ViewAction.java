/*
 * Contract for views that show, hide for a stated reason, reset, and follow screen-mode changes.
 */
package com.dorvidex.xueyuan.utils.ali.interfaces;

import com.dorvidex.xueyuan.utils.ali.dialog.AliyunScreenMode;

public interface ViewAction {
    void show();

    void hide(HideType type);

    void reset();

    void setScreenModeStatus(AliyunScreenMode mode);

    enum HideType {
        Normal,
        Lock,
        End
    }
}

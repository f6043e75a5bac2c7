// Stand-in for AutoLayout (com.zhy.autolayout.utils.AutoLayoutHelper): the real helper rescales
// children's px sizes from a design width declared in the manifest. The stand-in layout params carry
// no such design sizes (layouts use dp), so adjustChildren leaves the children as they are.
package com.zhy.autolayout.utils;

import android.view.ViewGroup;

public class AutoLayoutHelper {
    public AutoLayoutHelper(ViewGroup host) {
    }

    /** Nothing to rescale: children keep the sizes their (dp) layout params give them. */
    public void adjustChildren() {
    }
}

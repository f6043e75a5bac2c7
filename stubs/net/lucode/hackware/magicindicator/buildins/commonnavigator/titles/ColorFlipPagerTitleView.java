// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a title whose colour flips
// between normalColor and selectedColor with its tab's selection.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class ColorFlipPagerTitleView extends SimplePagerTitleView {

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }
}

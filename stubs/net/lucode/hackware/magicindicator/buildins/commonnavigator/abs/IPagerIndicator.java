// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the indicator drawn under the
// titles of a CommonNavigator; it gets the titles' bounds and the pager events.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Bounds of each title, in the coordinates of the indicator's container. */
    void onPositionDataProvide(List<Rect> positions);
}

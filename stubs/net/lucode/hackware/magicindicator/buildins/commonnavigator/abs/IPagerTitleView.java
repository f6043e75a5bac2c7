// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a tab title of a CommonNavigator,
// told when its tab becomes selected or deselected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}

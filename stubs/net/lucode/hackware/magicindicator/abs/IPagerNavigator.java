// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a navigator view hosted by a
// MagicIndicator, told about pager events and about being attached to / detached from it.
package net.lucode.hackware.magicindicator.abs;

/**
 * Has no notifyDataSetChanged, unlike the library.
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();
}

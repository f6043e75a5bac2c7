// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the states of the layout;
// isOpening is true while the header or footer is held open for a refresh or a load.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None(false),
    PullDownToRefresh(false),
    PullUpToLoad(false),
    Refreshing(true),
    Loading(true);

    public final boolean isOpening;

    RefreshState(boolean opening) {
        this.isOpening = opening;
    }
}

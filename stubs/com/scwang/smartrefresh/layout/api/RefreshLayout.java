// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the refresh-layout interface
// handed to the refresh and load-more listeners, with the finish calls the app makes on it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Closes the refresh header after delayed milliseconds. */
    RefreshLayout finishRefresh(int delayed);

    /** Closes the load-more footer after delayed milliseconds. */
    RefreshLayout finishLoadMore(int delayed);
}

// Stand-in for AgentWeb (com.just.agentweb.WebLifeCycle): activity lifecycle calls forwarded to the
// WebView (pause/resume its work, destroy it).
package com.just.agentweb;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}

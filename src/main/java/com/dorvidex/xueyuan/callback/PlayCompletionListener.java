/*
 * Single no-argument callback that signals playback has completed.
 */
package com.dorvidex.xueyuan.callback;

public interface PlayCompletionListener {
    void onCompletion();
}

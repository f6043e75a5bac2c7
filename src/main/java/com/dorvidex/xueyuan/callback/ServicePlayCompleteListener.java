/*
 * Single no-argument callback that signals a completion event raised by a service.
 */
package com.dorvidex.xueyuan.callback;

public interface ServicePlayCompleteListener {
    void onComplete();
}

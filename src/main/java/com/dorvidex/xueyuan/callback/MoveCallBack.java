/*
 * Callback that reports a list item moving from one position to another.
 */
package com.dorvidex.xueyuan.callback;

/**
 * 排序回调
 */
public interface MoveCallBack {
    void onMove(int fromPosition, int toPosition);
}

/*
 * Stand-in for the Tencent IM SDK 4.x (com.tencent.imsdk), which no registry serves and whose service
 * can't be had here: an in-process replacement. 
 * Conversation types.
 */
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}

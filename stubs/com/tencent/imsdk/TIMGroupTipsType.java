/*
 * Stand-in for the Tencent IM SDK 4.x (com.tencent.imsdk), which no registry serves and whose service
 * can't be had here: an in-process replacement. 
 * Kinds of group tips raised to TIMGroupEventListener.
 */
package com.tencent.imsdk;

public enum TIMGroupTipsType {
    Join, Quit, ModifyMemberInfo
}

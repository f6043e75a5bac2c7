/*
 * Stand-in for the Tencent IM SDK 4.x (com.tencent.imsdk), which no registry serves and whose service
 * can't be had here: an in-process replacement. 
 * Message element types.
 */
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid, Text, GroupTips, GroupSystem, SNSTips
}

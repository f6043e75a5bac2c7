/*
 * Stand-in for the Tencent IM SDK 4.x (com.tencent.imsdk), which no registry serves and whose service
 * can't be had here: an in-process replacement. 
 * Base class of message elements.
 */
package com.tencent.imsdk;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}

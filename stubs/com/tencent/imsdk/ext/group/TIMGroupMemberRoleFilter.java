/*
 * Stand-in for the Tencent IM SDK 4.x (com.tencent.imsdk), which no registry serves and whose service
 * can't be had here: an in-process replacement. 
 * Member filter of getGroupMembersByFilter.
 */
package com.tencent.imsdk.ext.group;

public enum TIMGroupMemberRoleFilter {
    All, Owner
}

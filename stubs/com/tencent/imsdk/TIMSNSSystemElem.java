/*
 * Stand-in for the Tencent IM SDK 4.x (com.tencent.imsdk), which no registry serves and whose service
 * can't be had here: an in-process replacement. 
 * Friendship system notice element (sub-type 1 = friends added, 2 = friends deleted). Nothing
 * in-process adds or deletes friends, so the stand-in never raises one by itself.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMSNSSystemElem extends TIMElem {
    private final int subType;
    private final List<String> users;

    TIMSNSSystemElem(int subType, List<String> users) {
        this.subType = subType;
        this.users = new ArrayList<>(users);
    }

    public int getSubType() {
        return subType;
    }

    public List<String> getRequestAddFriendUserList() {
        return subType == 1 ? users : new ArrayList<String>();
    }

    public List<String> getDelRequestAddFriendUserList() {
        return subType == 2 ? users : new ArrayList<String>();
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.SNSTips;
    }
}

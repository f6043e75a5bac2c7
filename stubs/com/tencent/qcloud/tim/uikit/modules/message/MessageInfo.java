/*
 * Stand-in for TUIKit (com.tencent.qcloud.tim.uikit), the Tencent IM UI kit no registry serves: a small
 * layer over the in-process IM SDK stand-in. 
 * A message as the kit shows it: preview text (extra),
 * read flag, time in milliseconds and sender.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

public class MessageInfo {
    private final Object extra;
    private final boolean read;
    private final long msgTime;
    private final String fromUser;

    public MessageInfo(TIMMessage msg) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (elem instanceof TIMTextElem) {
                text.append(((TIMTextElem) elem).getText());
            }
        }
        extra = text.toString();
        read = msg.isRead();
        msgTime = msg.timestamp() * 1000;
        fromUser = msg.getSender();
    }

    public Object getExtra() {
        return extra;
    }

    public boolean isRead() {
        return read;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFromUser() {
        return fromUser;
    }
}

/*
 * Stand-in for the Tencent IM SDK 4.x (com.tencent.imsdk), which no registry serves and whose service
 * can't be had here: an in-process replacement. 
 * A message: elements, sender, time (seconds) and
 * the conversation it was sent in. isRead is used by the TUIKit stand-in.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    String sender = "";
    long timestamp = System.currentTimeMillis() / 1000;
    TIMConversation conversation;

    public TIMMessage() {
    }

    /** Returns 0 when the element was added, non-zero for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return TIMManager.ERR_INVALID_PARAMETERS;
        }
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int index) {
        return index >= 0 && index < elements.size() ? elements.get(index) : null;
    }

    public long getElementCount() {
        return elements.size();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public long timestamp() {
        return timestamp;
    }

    public boolean isRead() {
        return conversation == null || conversation.isRead(this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TIMMessage{sender=").append(sender)
                .append(", time=").append(timestamp);
        if (conversation != null) {
            sb.append(", conversation=").append(conversation.getType()).append(':').append(conversation.getPeer());
        }
        for (TIMElem elem : elements) {
            sb.append(", ").append(elem.getType());
            if (elem instanceof TIMTextElem) {
                sb.append('=').append(((TIMTextElem) elem).getText());
            }
        }
        return sb.append('}').toString();
    }
}

/*
 * Stand-in for TUIKit (com.tencent.qcloud.tim.uikit), the Tencent IM UI kit no registry serves: a small
 * layer over the in-process IM SDK stand-in. 
 * MessageLayout is a ListView of a chat's messages:
 * each row shows the sender's nickname (in nameFontColor, "(群主)" after the group owner) over the text,
 * others' messages on the left in leftChatContentFontColor, the login user's on the right in
 * rightChatContentFontColor.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;
import java.util.List;

public class MessageLayout extends ListView {
    private int leftChatContentFontColor = Color.BLACK;
    private int rightChatContentFontColor = Color.DKGRAY;
    private int nameFontColor = Color.GRAY;
    private int avatarRadius;
    private String groupOwner;
    private final List<TIMMessage> messages = new ArrayList<>();

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad / 2, pad, pad / 2);
            TIMMessage msg = messages.get(position);
            boolean self = msg.getSender().equals(TIMManager.getInstance().getLoginUser());
            TIMUserProfile profile = TIMFriendshipManager.getInstance().queryUserProfile(msg.getSender());
            String name = profile == null ? msg.getSender() : profile.getNickName();
            if (groupOwner != null && groupOwner.equals(msg.getSender())) {
                name = name + "(群主)";
            }
            SpannableStringBuilder sb = new SpannableStringBuilder(name).append('\n');
            sb.setSpan(new ForegroundColorSpan(nameFontColor), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int start = sb.length();
            sb.append(textOf(msg));
            sb.setSpan(new ForegroundColorSpan(self ? rightChatContentFontColor : leftChatContentFontColor),
                    start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(sb);
            tv.setGravity(self ? Gravity.END : Gravity.START);
            return tv;
        }
    };

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAdapter(adapter);
        setDivider(null);
    }

    /** Shows these messages, oldest first, and scrolls to the newest. */
    public void setMessages(List<TIMMessage> list) {
        messages.clear();
        messages.addAll(list);
        adapter.notifyDataSetChanged();
        setSelection(messages.size() - 1);
    }

    public void setGroupOwner(String owner) {
        groupOwner = owner;
        adapter.notifyDataSetChanged();
    }

    /**
     * Only text elements add to the row, so a message made only of image, sound or other elements
     * shows just its sender's name, whereas the kit draws those element types.
     */
    private static String textOf(TIMMessage msg) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (elem instanceof TIMTextElem) {
                sb.append(((TIMTextElem) elem).getText());
            }
        }
        return sb.toString();
    }

    public int getLeftChatContentFontColor() {
        return leftChatContentFontColor;
    }

    public void setLeftChatContentFontColor(int color) {
        leftChatContentFontColor = color;
        adapter.notifyDataSetChanged();
    }

    public int getRightChatContentFontColor() {
        return rightChatContentFontColor;
    }

    public void setRightChatContentFontColor(int color) {
        rightChatContentFontColor = color;
        adapter.notifyDataSetChanged();
    }

    public int getNameFontColor() {
        return nameFontColor;
    }

    public void setNameFontColor(int color) {
        nameFontColor = color;
        adapter.notifyDataSetChanged();
    }

    /** Kept for the kit's API; this list shows no avatars. */
    public int getAvatarRadius() {
        return avatarRadius;
    }

    public void setAvatarRadius(int radius) {
        avatarRadius = radius;
    }
}

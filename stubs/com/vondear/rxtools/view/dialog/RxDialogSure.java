// Stand-in for RxTools (com.vondear.rxtools.view.dialog.RxDialogSure): a dialog with a title, a
// message and one "sure" button; the button dismisses the dialog unless a listener replaces that.
package com.vondear.rxtools.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RxDialogSure extends RxDialog {
    private final TextView mTitle;
    private final TextView mContent;
    private final TextView mSure;

    public RxDialogSure(Context context) {
        super(context);
        LinearLayout card = card();
        mTitle = textView(18, Color.BLACK, true);
        mTitle.setText("提示");
        mContent = textView(15, Color.parseColor("#666666"), false);
        mSure = button("确定", Color.parseColor("#2595E4"));
        card.addView(mTitle, matchWidth(0));
        card.addView(mContent, matchWidth(12));
        card.addView(mSure, matchWidth(12));
        setContentView(card);
        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public TextView getTitleView() {
        return mTitle;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public void setSure(String text) {
        mSure.setText(text);
    }

    public void setSureListener(View.OnClickListener listener) {
        mSure.setOnClickListener(listener);
    }
}

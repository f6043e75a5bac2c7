/*
 * Bottom-anchored input dialog for typing and sending a chat message. onCreate builds the view,
 * wires the send button and back-key handling and sizes the window to full width. When the dialog
 * closes, unsent text is kept in builder and put back the next time show runs. isShow records
 * whether the keyboard is taken as up, so the first back press hides the keyboard and the next
 * closes the dialog. A send passes the text to OnSendCommandListener, clears the field and closes.
 */
package com.dorvidex.xueyuan.utils.dialog.CommandDialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.baseutils.utils.UIUtils;
import com.example.baseutils.utils.YxsUtils;
import com.vondear.rxtools.view.RxToast;
import com.dorvidex.xueyuan.R;
import com.dorvidex.xueyuan.callback.onDoubleClickListener;

import java.util.Objects;

public class ChatDialog extends AlertDialog {

    private BackEditText mEdit_comment;
    private TextView tv_post;
    /**
     * Obtained once from the constructor's context and passed to YxsUtils.PackUpInputKey on send
     * and on the first back press.
     */
    final private InputMethodManager mInputKey;

    //聊天内容暂存器
    private StringBuilder builder = new StringBuilder();

    //是否为显示状态
    private boolean isShow = false;


    private OnSendCommandListener sendListener;

    /**
     * @param context       需要显示父Activity
     */
    public ChatDialog(Context context) {

        super(context, R.style.CustomDialog);
        mInputKey = YxsUtils.getInputKeyState(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View view = View.inflate(getContext(), R.layout.dialog_command, null);

        mEdit_comment = view.findViewById(R.id.Dialog_Chat_Edit);
        tv_post = view.findViewById(R.id.Dialog_Chat_Send);

        // The click and back-key listeners are wired on the freshly inflated views before
        // setContentView.
        setSendListener();
        initListener();

        setContentView(view);

        // Width MATCH_PARENT and height WRAP_CONTENT with bottom gravity lay the dialog out as a
        // strip along the bottom of the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
    }

    /**
     * 设置监听
     */
    public void setSendListener() {
        tv_post.setOnClickListener(new onDoubleClickListener() {
            @Override
            protected void onDoubleClick(View v) {
                // Empty text shows a toast and sends nothing; with no send listener set, a click
                // on non-empty text does nothing at all.
                if (Objects.requireNonNull(mEdit_comment.getText()).toString().isEmpty()) {
                    RxToast.info(UIUtils.getString(R.string.Input_Null));
                    return;
                }
                if (sendListener != null) {
                    sendListener.send(mEdit_comment.getText().toString());
                    YxsUtils.PackUpInputKey(mInputKey, mEdit_comment);
                    isShow = false;
                    // Clearing the field before dismiss leaves builder empty, so a sent message is
                    // not restored on the next show.
                    mEdit_comment.setText("");
                    dismiss();
                }
            }
        });
    }

    /**
     * Takes effect only after onCreate has created the field; before that the text is dropped.
     */
    public void setText(String text) {

        if (mEdit_comment != null) {
            mEdit_comment.setText(text);
        }
    }


    private void initListener() {
        mEdit_comment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Clearing this flag and asking for an always visible soft input let the
                    // keyboard come up while the field has focus.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        mEdit_comment.setCallBack(new BackEditText.PressBackCallBack() {
            @Override
            public void callBack() {
                if (isShow) {
                    YxsUtils.PackUpInputKey(mInputKey, mEdit_comment);
                    isShow = false;
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // super.dismiss runs first; the field's text is then copied into builder, or builder is
        // emptied when the field is blank.
        if (mEdit_comment != null && !mEdit_comment.getText().toString().isEmpty()){
            builder.delete(0,builder.length());
            builder.append(mEdit_comment.getText().toString());
        }else {
            builder.delete(0,builder.length());
        }
    }

    @Override
    public void show() {
        super.show();
            // These calls follow super.show, by which point onCreate has created the field;
            // gaining focus runs the focus listener set in initListener.
            mEdit_comment.setFocusable(true);
            mEdit_comment.setFocusableInTouchMode(true);
            mEdit_comment.requestFocus();
            isShow = true;
            // A saved draft, say "hi", is put back and the cursor is set to position 2, its end.
            if (builder.length() > 0){
                mEdit_comment.setText(builder.toString());
                mEdit_comment.setSelection(builder.length());
            }
    }

    public void setSendListener(OnSendCommandListener sendListener) {
        this.sendListener = sendListener;
    }

    /**
     * Lets the caller correct isShow, which decides whether the next back press hides the keyboard
     * or closes the dialog.
     */
    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public interface OnSendCommandListener {
        void send(String content);
    }

}

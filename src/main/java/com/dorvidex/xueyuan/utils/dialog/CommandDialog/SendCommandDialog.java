/*
 * A full-width text entry dialog pinned to the bottom of the screen that passes non-empty input to
 * a registered OnSendCommandListener. onCreate calls initView, which inflates the layout and wires
 * the buttons, the length counter, focus and back-key handling, then sizes the window. show sets
 * isShow to true and packing the keyboard away sets it to false, so a back press first hides the
 * keyboard and a second press dismisses. Text still in the box at dismiss is copied into builder
 * and put back on the next show, so a draft survives closing; a send clears the box first so
 * nothing is restored.
 */
package com.dorvidex.xueyuan.utils.dialog.CommandDialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.baseutils.utils.UIUtils;
import com.example.baseutils.utils.YxsUtils;
import com.vondear.rxtools.view.RxToast;
import com.dorvidex.xueyuan.R;
import com.dorvidex.xueyuan.callback.onDoubleClickListener;

import java.util.Objects;

public class SendCommandDialog extends AlertDialog {

    private        BackEditText            mEdit_commane;
    private        TextView                tv_cancel;
    private        TextView                tv_post;
    private        TextView                tv_length;
    private final  InputMethodManager      mInputKey;
    private        boolean                 isShow             = false;
    private        StringBuilder           builder            = new StringBuilder();
    private        OnSendCommandListener   sendListener;
    private        CheckBox                checkBox;


    /**
     * Before onCreate has run the edit box does not exist yet, so the call is ignored.
     */
    public void setText(String text) {
        if (mEdit_commane != null) {
            mEdit_commane.setText(text);
        }
    }

    /**
     * Only valid after onCreate, because checkBox is assigned in initView; the same holds for
     * getCheckState.
     */
    public void setCheckVisibility(boolean isShow) {
        if (isShow && checkBox.getVisibility() == View.VISIBLE) {
            return;
        }
        checkBox.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public boolean getCheckState() {
        return checkBox.isChecked();
    }


    /**
     * The input method manager is fetched once here and reused each time the keyboard is packed
     * away.
     */
    public SendCommandDialog(Context context) {
        super(context, R.style.CustomDialog);
        mInputKey = YxsUtils.getInputKeyState(context);
    }

    public interface OnSendCommandListener {
        void send(String data);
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
        mEdit_commane = view.findViewById(R.id.Item_Dialog_Edit);
        tv_cancel = view.findViewById(R.id.Item_Dialog_Cancel);
        tv_post = view.findViewById(R.id.Item_Dialog_Post);
        tv_length = view.findViewById(R.id.Item_Dialog_Edit_length);
        checkBox = view.findViewById(R.id.Item_Dialog_Edit_Public);
        setSendListener();
        initListener();
        setContentView(view);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
    }

    /**
     * Not the same as the overload that takes a listener: this one wires click and text handlers,
     * and the other stores the listener that receives the text.
     */
    public void setSendListener() {
        tv_cancel.setOnClickListener(new onDoubleClickListener() {
            @Override
            protected void onDoubleClick(View view) {
                YxsUtils.PackUpInputKey(mInputKey, mEdit_commane);
                isShow = false;
                SendCommandDialog.this.dismiss();
            }
        });
        tv_post.setOnClickListener(new onDoubleClickListener() {
            @Override
            protected void onDoubleClick(View view) {
                // Empty input shows a toast and keeps the dialog open; with text but no listener
                // set, nothing happens and the dialog also stays open.
                if (!Objects.requireNonNull(mEdit_commane.getText()).toString().isEmpty()) {
                    if (sendListener != null) {
                        sendListener.send(mEdit_commane.getText().toString());
                        YxsUtils.PackUpInputKey(mInputKey, mEdit_commane);
                        isShow = false;
                        // Clearing before dismiss leaves builder empty, so a sent message is not
                        // restored on the next show.
                        mEdit_commane.setText("");
                        SendCommandDialog.this.dismiss();
                    }
                } else {
                    RxToast.info(UIUtils.getString(R.string.Input_Null));
                }
            }
        });

        mEdit_commane.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 200, e.g. "12/200"; the limit itself is not
                // enforced here.
                tv_length.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initListener() {
        mEdit_commane.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // AlertDialog windows can carry FLAG_ALT_FOCUSABLE_IM, which keeps the soft
                    // keyboard from attaching; clearing it on focus lets the keyboard show over
                    // the dialog.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        mEdit_commane.setCallBack(new BackEditText.PressBackCallBack() {
            @Override
            public void callBack() {
                // The first back press with the keyboard up only hides it; the next one closes the
                // dialog.
                if (isShow) {
                    YxsUtils.PackUpInputKey(mInputKey, mEdit_commane);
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
        // Runs after super.dismiss, so it sees the text the user left; an empty box empties
        // builder and leaves no draft.
        if (mEdit_commane != null && !mEdit_commane.getText().toString().isEmpty()) {
            builder.delete(0, builder.length());
            builder.append(mEdit_commane.getText().toString());
        } else {
            builder.delete(0, builder.length());
        }
    }

    @Override
    public void show() {
        super.show();
        mEdit_commane.setFocusable(true);
        mEdit_commane.setFocusableInTouchMode(true);
        // Requesting focus triggers the focus listener, which makes the window show the keyboard.
        mEdit_commane.requestFocus();
        isShow = true;
        // Restores the saved draft with the cursor at its end, e.g. a draft "abc" gives selection
        // 3.
        if (builder.length() > 0) {
            mEdit_commane.setText(builder.toString());
            mEdit_commane.setSelection(builder.length());
        }
    }

    public void setSendListener(OnSendCommandListener sendListener) {
        this.sendListener = sendListener;
    }

    /**
     * Lets callers sync the keyboard flag that decides how a back press is handled.
     */
    public void setIsShow(boolean is) {
        isShow = is;
    }
}

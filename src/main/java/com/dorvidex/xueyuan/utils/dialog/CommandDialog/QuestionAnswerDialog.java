/*
 * Bottom-anchored dialog with a text field and a submit button, built in onCreate at full width
 * with the pop_animation window animation. Submitting only hides the keyboard and closes the
 * dialog; the typed text is not passed anywhere here. OnQuestionAnswerListener is told after each
 * show and each dismiss. Back presses take two steps: the first hides the keyboard, the next
 * closes the dialog.
 */
package com.dorvidex.xueyuan.utils.dialog.CommandDialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.example.baseutils.utils.YxsUtils;
import com.dorvidex.xueyuan.R;
import com.dorvidex.xueyuan.callback.onDoubleClickListener;

public class QuestionAnswerDialog extends AlertDialog {

    private BackEditText mEdit;
    private Button submit;
    final private InputMethodManager mInputKey;

    //聊天内容暂存器
    private StringBuilder builder = new StringBuilder();

    //是否为显示状态
    private boolean isShow = false;

    private OnQuestionAnswerListener onListener;

    /**
     * @param context       需要显示父Activity
     */
    public QuestionAnswerDialog(Context context) {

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
        View view = View.inflate(getContext(), R.layout.dialog_question_answer, null);

        mEdit = view.findViewById(R.id.Dialog_Question_Answer_Edit);
        submit = view.findViewById(R.id.btn_submit);

        // The listeners are wired on the inflated views before setContentView.
        setSendListener();
        initListener();

        setContentView(view);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Window window = getWindow();
        if (window.getAttributes() != null) {
            // The animation style is set on the window's attributes before setAttributes applies
            // the size and gravity.
            window.getAttributes().windowAnimations = R.style.pop_animation;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
    }

    /**
     * 设置监听
     */
    public void setSendListener() {
        submit.setOnClickListener(new onDoubleClickListener() {
            @Override
            protected void onDoubleClick(View v) {

                // isShow is reset so it matches the closed dialog; show sets it back to true.
                YxsUtils.PackUpInputKey(mInputKey, mEdit);
                isShow = false;
                dismiss();
            }
        });
    }

    private void initListener() {
        mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Lets the keyboard come up whenever the field gains focus.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        mEdit.setCallBack(new BackEditText.PressBackCallBack() {
            @Override
            public void callBack() {
                // isShow true means the keyboard is taken as up: the first back press hides it and
                // clears the flag, the next one closes the dialog.
                if (isShow) {
                    YxsUtils.PackUpInputKey(mInputKey, mEdit);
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
        // Runs after super.dismiss on every call to dismiss, including those from submit and from
        // the back key.
        if (onListener != null) onListener.dismiss();
    }

    @Override
    public void show() {
        super.show();

        // Focus setup comes after super.show because onCreate creates the field during the first
        // show.
        mEdit.setFocusable(true);
        mEdit.setFocusableInTouchMode(true);
        mEdit.requestFocus();
        isShow = true;
        // onShow is called only after the field has asked for focus and isShow is true.
        if (onListener != null) onListener.onShow();
    }

    public void setListener(OnQuestionAnswerListener onListener) {
        this.onListener = onListener;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setText(String text) {

    }

    public interface OnQuestionAnswerListener {
        void dismiss();

        void onShow();
    }

}

/*
 * Shows a circular cover image for audio playback and a text control that asks to switch back to
 * video. Every constructor inflates the layout once, and findID then keeps the image and wires the
 * text's click to OnTextClickListener.onToVideo. As a ViewAction it reacts only to screen mode
 * changes, by resizing the image; show, hide and reset do nothing.
 */
package com.dorvidex.xueyuan.utils.ali.playview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.baseutils.utils.UIUtils;
import com.example.baseutils.utils.glide.GlideUtils;
import com.dorvidex.xueyuan.R;
import com.dorvidex.xueyuan.callback.onDoubleClickListener;
import com.dorvidex.xueyuan.utils.ali.dialog.AliyunScreenMode;
import com.dorvidex.xueyuan.utils.ali.interfaces.ViewAction;

public class AudioView extends RelativeLayout implements ViewAction {

    /**
     * Set by findID during construction; loadImg and setScreenModeStatus both work on it.
     */
    private ImageView img;
    private OnTextClickListener onTextClickListener;

    public AudioView(Context context) {
        super(context);
        init();
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    protected void init() {

        // Attaching to this layout makes the inflated views children of AudioView, so findID can
        // find them right after.
        LayoutInflater.from(getContext()).inflate(R.layout.control_audio, this, true);
        findID();
    }

    private void findID() {
        img = findViewById(R.id.Control_Audio_Img);
        TextView toVideo = findViewById(R.id.Control_Audio_toVideo);
        toVideo.setOnClickListener(new onDoubleClickListener() {
            @Override
            protected void onDoubleClick(View v) {
                // The listener is read at click time, so it may be set after construction; with
                // none set the click is ignored.
                if (onTextClickListener != null) onTextClickListener.onToVideo();
            }
        });
    }

    @Override
    public void show() {


    }

    @Override
    public void hide(HideType type) {


    }

    /**
     * 加载圆形图片
     */
    public void loadImg(String url) {
        // Passes the url, a mipmap resource and the target view to GlideUtils.loadCircle, which
        // draws the image cut to a circle.
        GlideUtils.loadCircle(getContext(), url, R.mipmap.tab_paly_bg,img);
    }

    @Override
    public void setScreenModeStatus(AliyunScreenMode screenModeStatus) {
        ViewGroup.LayoutParams params = img.getLayoutParams();

        // Full screen gives a square of the dp_180 dimension; every other mode, and null, gets
        // dp_80. The same params object is edited and set back so the view lays out again.
        if (screenModeStatus == AliyunScreenMode.Full) {
            params.width = UIUtils.getDimention(R.dimen.dp_180);
            params.height = UIUtils.getDimention(R.dimen.dp_180);
        } else {
            params.width = UIUtils.getDimention(R.dimen.dp_80);
            params.height = UIUtils.getDimention(R.dimen.dp_80);
        }
        img.setLayoutParams(params);
    }

    @Override
    public void reset() {

    }

    public void setOnTextClickListener(OnTextClickListener onTextClickListener) {
        this.onTextClickListener = onTextClickListener;
    }

    public interface OnTextClickListener {
        void onToVideo();
    }
}

/*
 * Overlay on the video area that shows a cover image and a box offering audio or video playback,
 * each with its size in megabytes. Taps on the two choices go to OnPlayWayChooseListener, which is
 * read at click time. showDataSize decides which choices appear and hides the whole box when
 * neither size is usable, while goneDataSize and CoverState let the caller hide the box or the
 * cover directly.
 */
package com.dorvidex.xueyuan.utils.ali.playview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvidex.xueyuan.R;
import com.dorvidex.xueyuan.callback.onDoubleClickListener;

public class VideoView extends RelativeLayout {

    private ImageView img_cover;
    private RelativeLayout toPayment;
    private TextView tv_audio, tv_video;

    private OnPlayWayChooseListener onListener;

    public VideoView(Context context) {
        super(context);
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.control_view, this, true);
        findID();
    }

    /**
     * Runs after the layout is inflated in init, so the text views exist when initListener wires
     * them.
     */
    protected void findID() {
        img_cover = findViewById(R.id.Control_Back_Img);
        toPayment = findViewById(R.id.Control_Back_ToPayment);
        tv_audio = findViewById(R.id.Control_Back_Audio);
        tv_video = findViewById(R.id.Control_Back_Video);
        initListener();
    }

    private void initListener() {
        tv_audio.setOnClickListener(new onDoubleClickListener() {
            @Override
            protected void onDoubleClick(View v) {
                if (onListener != null) onListener.onAudio();
            }
        });
        tv_video.setOnClickListener(new onDoubleClickListener() {
            @Override
            protected void onDoubleClick(View v) {
                if (onListener != null) onListener.onVideo();
            }
        });
    }

    /**
     * 加载封面
     */
    public void loadCover(String url) {
        // Glide loads the url into the cover view using this view's context.
        Glide.with(getContext()).load(url).into(img_cover);
    }

    /**
     * 显示音频、视频大小，两者都没有时隐藏整个区域
     */
    public void showDataSize(String audioSize, String videoSize) {
        // The box is shown first and hidden again below when nothing is left to offer or a size
        // fails to parse.
        toPayment.setVisibility(VISIBLE);
        // Counts missing choices: it starts at 1, drops to 0 once audio is shown and rises by one
        // when video is missing, so it reaches 2 only when both are missing.
        int i = 1;
        try {
            // A size that is null, empty, zero or negative hides the audio choice; text that is
            // not a whole number throws and hides the whole box.
            if (audioSize == null || audioSize.isEmpty() || Long.parseLong(audioSize) <= 0) {
                tv_audio.setVisibility(GONE);
            } else {
                tv_audio.setVisibility(VISIBLE);
                // Divides by 1024 twice with integer division: 5242880 gives 5M, and 1048575 gives
                // 0M.
                long size = Long.parseLong(audioSize) / 1024 / 1024;
                tv_audio.setText(size + "M听音频");
                i = 0;
            }
        }catch (NumberFormatException e){
            i = 0;
            toPayment.setVisibility(GONE);
        }

        try {
            if (videoSize == null || videoSize.isEmpty() || Long.parseLong(videoSize) <= 0) {
                i++;
                tv_video.setVisibility(GONE);
            } else {
                tv_video.setVisibility(VISIBLE);
                long size = Long.parseLong(videoSize) / 1024 / 1024;
                tv_video.setText(size + "M看视频");
            }
            // Example: audio "0" with video "" leaves i at 2 and hides the box; audio "0" with a
            // valid video leaves i at 1 and keeps it.
            if (i == 2) {
                toPayment.setVisibility(GONE);
            }
        }catch (NumberFormatException e){
            toPayment.setVisibility(GONE);
        }
    }

    public void goneDataSize() {
        toPayment.setVisibility(GONE);
    }

    /**
     * 控制封面显示
     */
    public void CoverState(boolean isShow) {
        img_cover.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setOnListener(OnPlayWayChooseListener onListener) {
        this.onListener = onListener;
    }

    public interface OnPlayWayChooseListener {

        void onAudio();

        void onVideo();
    }
}

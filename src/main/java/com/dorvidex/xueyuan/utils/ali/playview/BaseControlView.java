/*
 * Builds the on-screen player controls: a top title bar, two bottom bars (a portrait one and a
 * landscape one shown in Full mode), a loading spinner, a logo watermark and a moving text
 * watermark. Taps and seek drags are passed to three host-supplied listener interfaces, and most
 * of them first check the StateChangeListener. Every interaction calls postLockRunnable, which
 * restarts a single 5000 ms hideRunnable that slides the bars away. The isLock flag decides
 * whether show and hide animations run. setScreenModeStatus and liveGoneLayout change which
 * widgets are visible. The player pushes the duration through setMediaInfo and the current
 * position through setVideoPosition.
 */
package com.dorvidex.xueyuan.utils.ali.playview;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.example.baseutils.BaseUtils;
import com.example.baseutils.utils.UIUtils;
import com.example.baseutils.utils.YxsSpUtils;
import com.example.baseutils.utils.YxsUtils;
import com.example.baseutils.utils.glide.GlideUtils;
import com.dorvidex.xueyuan.R;
import com.dorvidex.xueyuan.callback.onDoubleClickListener;
import com.dorvidex.xueyuan.sql.DownLoadTwoUtils;
import com.dorvidex.xueyuan.utils.ali.dialog.AliyunScreenMode;
import com.dorvidex.xueyuan.utils.ali.dialog.TimeFormater;
import com.dorvidex.xueyuan.utils.ali.dialog.yxsPlayState;
import com.dorvidex.xueyuan.utils.ali.interfaces.ViewAction;
import com.dorvidex.xueyuan.view.AutoMoveTextWaterMarkView;

/**
 * 控制层: 顶部标题栏,底部操作栏的基布局
 */
public class BaseControlView extends RelativeLayout implements ViewAction {
    /**
     * Filled in by findID. Fields with "land" in the name belong to the landscape bottom bar; the
     * rest belong to the top bar or the portrait bottom bar.
     */
    private ImageView img_back, img_bottom_play, img_fullscreen, img_water_mark, img_lock, img_land_bottom_play, img_land_play_next, img_listen, img_share, img_timing;
    private TextView tv_title, tv_direcotry, tv_now_progress, tv_all_progress, tv_speed, tv_land_directory, tv_land_now_progress, tv_land_all_progress, tv_land_speed, tv_land_quality , tv_4gTips;
    private ProgressBar mProgress;
    private SeekBar seekBar, landSeekBar;
    private LinearLayout lin_top, lin_bottom,lin_land_bottom;
    /**
     * inflate with attachToRoot true returns the root it was given, so this holds the
     * BaseControlView itself.
     */
    protected View rootView;

    /**
     * All three listeners stay null until the host sets them, and every callback checks them for
     * null before calling.
     */
    private TextViewClickListener mTextListener;
    private ImageViewClickListener mImageListener;
    private SeekBarChangeListener mSeekListener;
    /**
     * Its text comes from the stored "user_phone" preference. setVideoPosition starts it moving
     * when playback reaches the halfway second.
     */
    private AutoMoveTextWaterMarkView view_move_watermark;



    /**
     * 横竖屏状态
     */
    private AliyunScreenMode aliyunScreenMode = AliyunScreenMode.Small;

    /**
     * 控制锁屏的状态
     */
    private boolean isLock = false;

    /**
     * 是否显示了控制栏
     */
    private boolean isShowControlView = true;

    /**
     * 是否是直播
     */
    private boolean isLive = false;

    /**
     * 限制控制层显示的时间
     */
    private static final int VIEW_SHOW_TIME = 5000;

    /**
     * Every constructor ends in init, so every way of creating the view inflates and wires the
     * same layout.
     */
    public BaseControlView(@NonNull Context context) {
        super(context);
        init();
    }

    public BaseControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * findID must run after inflation, because findViewById only searches children that have
     * already been attached to this view.
     */
    protected void init() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.control_top_bottom_layout, this, true);
        findID();
    }

    /**
     * setClickListener must run after all lookups here, because it dereferences every view field
     * without null checks.
     */
    protected void findID() {
        img_back = findViewById(R.id.Control_Back);
        img_water_mark = findViewById(R.id.Control_WaterMark);
        img_lock = findViewById(R.id.Control_Lock);
        img_bottom_play = findViewById(R.id.Control_Bottom_Play);
        img_fullscreen = findViewById(R.id.Control_FullScreen);
        img_listen = findViewById(R.id.Control_Listen);
        img_timing = findViewById(R.id.Control_Timimg);
        img_share = findViewById(R.id.Control_Share);
        tv_title = findViewById(R.id.Control_Title);
        tv_4gTips = findViewById(R.id.Control_Control_4GTips);
        tv_direcotry = findViewById(R.id.Control_Directory);
        tv_now_progress = findViewById(R.id.Control_Now_progress);
        tv_all_progress = findViewById(R.id.Control_All_progress);
        tv_speed = findViewById(R.id.Control_Speed);
        seekBar = findViewById(R.id.Control_SeekBar);
        lin_top = findViewById(R.id.Control_Top_Layout);
        lin_bottom = findViewById(R.id.Control_Bottom_Layout);
        mProgress = findViewById(R.id.Control_Center_Loading);
        view_move_watermark = findViewById(R.id.Control_MoveWaterMark);

        //横屏
        lin_land_bottom = findViewById(R.id.Control_land_Bottom_Layout);
        tv_land_quality = findViewById(R.id.Control_land_Quality);
        tv_land_directory = findViewById(R.id.Control_land_Directory);
        tv_land_now_progress = findViewById(R.id.Control_land_Now_progress);
        tv_land_all_progress = findViewById(R.id.Control_land_All_progress);
        tv_land_speed = findViewById(R.id.Control_land_Speed);
        img_land_bottom_play = findViewById(R.id.Control_land_Bottom_Play);
        img_land_play_next = findViewById(R.id.Control_land_Bottom_Next);
        landSeekBar = findViewById(R.id.Control_land_SeekBar);
        // Sets only the right padding, to dp_10. In Full mode, setScreenModeStatus pads the
        // landscape time label and share icon by the navigation bar height instead.
        lin_land_bottom.setPadding(lin_land_bottom.getPaddingLeft(),
                lin_land_bottom.getPaddingTop(),
                UIUtils.getDimention(R.dimen.dp_10),
                lin_land_bottom.getPaddingBottom()
        );


        setClickListener();

        // View.post is deferred until the view is attached. The nested post then pushes the first
        // hide one more message later, which gives the bars a chance to be laid out so
        // hideAnimation translates by real heights rather than zero.
        lin_bottom.post(new Runnable() {
            @Override
            public void run() {
                post(hideRunnable);
            }
        });
        // Reads the "user_phone" key from YxsSpUtils, falling back to an empty string when the key
        // is absent.
        view_move_watermark.setText(YxsSpUtils.INSTANCE.getString("user_phone", ""));

    }

    /**
     * 设置各种按钮的点击监听
     */
    protected void setClickListener() {
        // Every handler below ends with postLockRunnable, so any tap restarts the 5000 ms
        // auto-hide countdown.
        img_back.setOnClickListener(new onDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                if (mImageListener != null)
                    mImageListener.onBackClick();
                postLockRunnable();
            }
        });
        img_lock.setOnClickListener(new onDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                // The flag is flipped before animating because showAnimation only moves the bars
                // when isLock is false. Hiding with HideType.Lock bypasses the lock guard and
                // keeps the lock icon visible so it can be tapped again.
                isLock = !isLock;
                if (isLock) hideAnimation(HideType.Lock);
                else showAnimation();
                img_lock.setImageResource(isLock ? R.mipmap.lock : R.mipmap.unlock);
                if (mImageListener != null) mImageListener.onLockClick(isLock);

            }
        });

        img_bottom_play.setOnClickListener(new onDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                if (mImageListener != null) {
                    // Play requires both that the StateChangeListener does not report loading and
                    // that isTitlesVisible returns true. The same gate guards the landscape play
                    // button and the listen button.
                    if (!stateChangeLinstener.isLoad() && isTitlesVisible())
                        mImageListener.onBottomPlayClick();
                }
                postLockRunnable();
            }
        });
        img_land_bottom_play.setOnClickListener(new onDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                if (mImageListener != null) {
                    if (!stateChangeLinstener.isLoad() && isTitlesVisible())
                        mImageListener.onBottomPlayClick();
                }
                postLockRunnable();
            }
        });
        img_fullscreen.setOnClickListener(new onDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                if (mImageListener != null) {
                    // In live mode, fullscreen skips the isTitlesVisible gate.
                    if (isTitlesVisible() || isLive) mImageListener.onFullScreenClick();
                }
                postLockRunnable();
            }
        });
        img_listen.setOnClickListener(new onDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                if (mImageListener != null) {
                    if (!stateChangeLinstener.isLoad() && isTitlesVisible())
                        mImageListener.onListenClick();
                }
                postLockRunnable();
            }
        });
        img_timing.setOnClickListener(new onDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                if (mImageListener != null) {
                    if (isTitlesVisible()) mImageListener.onTimingClick();
                }
                postLockRunnable();
            }
        });
        img_share.setOnClickListener(new onDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                // Share and play-next call their listeners without the isTitlesVisible gate.
                if (mImageListener != null) mImageListener.onShareClick();
                postLockRunnable();
            }
        });

        img_land_play_next.setOnClickListener(new onDoubleClickListener() {
            @Override
            protected void onDoubleClick(View view) {
                if (mImageListener != null) mImageListener.onPlayNextClick();
                postLockRunnable();
            }
        });

        tv_land_quality.setOnClickListener(new onDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                if (mTextListener != null) {
                    if (isTitlesVisible()) mTextListener.onQualityClick();
                }
                postLockRunnable();
            }
        });
        tv_direcotry.setOnClickListener(new onDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                if (mTextListener != null) {
                    if (isTitlesVisible()) mTextListener.onDirectoryClick();
                }
                postLockRunnable();
            }
        });
        tv_land_directory.setOnClickListener(new onDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                if (mTextListener != null) {
                    if (isTitlesVisible()) mTextListener.onDirectoryClick();
                }
                postLockRunnable();
            }
        });
        tv_land_speed.setOnClickListener(new onDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                if (mTextListener != null) {
                    if (isTitlesVisible()) mTextListener.onSpeedClick();
                }
                postLockRunnable();
            }
        });
        tv_speed.setOnClickListener(new onDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                if (mTextListener != null) {
                    if (isTitlesVisible()) mTextListener.onSpeedClick();
                }
                postLockRunnable();
            }
        });

        // While the user drags, only the time label changes, and both screen-mode branches write
        // the same label. The real seek happens on release through onEnd, with the final progress
        // in milliseconds.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && isTitlesVisible()) {
                    if (aliyunScreenMode == AliyunScreenMode.Full)
                        tv_now_progress.setText(TimeFormater.formatMs(progress));
                    else if (aliyunScreenMode == AliyunScreenMode.Small) {
                        tv_now_progress.setText(TimeFormater.formatMs(progress));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mSeekListener != null && isTitlesVisible()) mSeekListener.onStart();
                postLockRunnable();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mSeekListener != null && isTitlesVisible())
                    mSeekListener.onEnd(seekBar.getProgress());
                postLockRunnable();
            }
        });

        // Updates both the portrait and landscape labels, so the two stay equal if the screen mode
        // switches mid-drag.
        landSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && isTitlesVisible()) {
                    if (aliyunScreenMode == AliyunScreenMode.Full) {
                        tv_now_progress.setText(TimeFormater.formatMs(progress));
                        tv_land_now_progress.setText(TimeFormater.formatMs(progress));
                    } else if (aliyunScreenMode == AliyunScreenMode.Small) {
                        tv_now_progress.setText(TimeFormater.formatMs(progress));
                        tv_land_now_progress.setText(TimeFormater.formatMs(progress));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mSeekListener != null && isTitlesVisible()) mSeekListener.onStart();
                postLockRunnable();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mSeekListener != null && isTitlesVisible())
                    mSeekListener.onEnd(seekBar.getProgress());
                postLockRunnable();
            }
        });
        // Starts the first auto-hide countdown once the listeners are attached.
        postLockRunnable();
    }

    public void setTopPadding(int i) {
        // Replaces all of the top bar's padding: left, right and bottom become 0 and only the top
        // takes the given value.
        lin_top.setPadding(0, i, 0, 0);
    }


    public void setImageListener(ImageViewClickListener imageListener) {
        mImageListener = imageListener;
    }

    public void setTextListener(TextViewClickListener textListener) {
        mTextListener = textListener;
    }

    public void setSeekListener(SeekBarChangeListener seekListener) {
        mSeekListener = seekListener;
    }

    /**
     * 设置视频标题
     *
     * @param title
     */
    public void setMediaInfo(AliyunVodPlayer aliyunVodPlayer, String title) {
        // The title is chosen in this order: a non-empty title argument, then the player's
        // media-info title, then a title stored for the video id in DownLoadTwoUtils. The two
        // fallbacks apply only when title is null, so an empty non-null title leaves the previous
        // text in place.
        if (title != null && !title.isEmpty()) {
            tv_title.setText(title);
        } else {
            if (aliyunVodPlayer.getMediaInfo().getTitle() != null && !aliyunVodPlayer.getMediaInfo().getTitle().isEmpty() && title == null) {
                tv_title.setText(aliyunVodPlayer.getMediaInfo().getTitle());
            } else if (DownLoadTwoUtils.getInstance(getContext()).queryVideoTitle(aliyunVodPlayer.getMediaInfo().getVideoId()) != null && title == null) {
                tv_title.setText(DownLoadTwoUtils.getInstance(getContext()).queryVideoTitle(aliyunVodPlayer.getMediaInfo().getVideoId()));
            }
        }

        tv_all_progress.setText(TimeFormater.formatMs(aliyunVodPlayer.getDuration()));
        tv_land_all_progress.setText(TimeFormater.formatMs(aliyunVodPlayer.getDuration()));
        // The duration in milliseconds becomes both bars' maximum, so positions passed to
        // setVideoPosition and values sent to onEnd use the same unit. It is cast to int.
        seekBar.setMax((int) aliyunVodPlayer.getDuration());
        landSeekBar.setMax((int) aliyunVodPlayer.getDuration());
    }


    @Override
    public void reset() {
        tv_land_now_progress.setText("00:00");
        tv_now_progress.setText("00:00");
        tv_land_all_progress.setText("00:00");
        tv_all_progress.setText("00:00");
        landSeekBar.setProgress(0);
        seekBar.setProgress(0);
        // Setting both maxima to 0 with progress 0 clears the bars until the next setMediaInfo
        // sets the duration again.
        landSeekBar.setMax(0);
        seekBar.setMax(0);
    }

    @Override
    public void show() {
        showAnimation();
        // isShowControlView is what hideRunnable checks before hiding, and it is updated here
        // whether or not isLock stopped the animation.
        isShowControlView = true;
    }

    @Override
    public void hide(HideType type) {
        hideAnimation(type);
        isShowControlView = false;
    }

    /**
     * 设置横竖屏显示的页面
     */
    @Override
    public void setScreenModeStatus(AliyunScreenMode mode) {
        // In Full mode, the right padding of the landscape time label and the share icon grows by
        // the navigation bar height. Outside live mode, the landscape bottom bar and the directory
        // button replace the portrait bar; Small mode reverses this. Live mode keeps the bar
        // visibility unchanged.
        this.aliyunScreenMode = mode;
        if (mode == AliyunScreenMode.Full) {
            tv_land_all_progress.setPadding(tv_land_all_progress.getPaddingLeft(),
                    tv_land_all_progress.getPaddingTop(),
                    YxsUtils.getNavigationBarHeight(getContext()) + UIUtils.getDimention(R.dimen.dp_10),
                    tv_land_all_progress.getPaddingBottom());
            img_share.setPadding(img_share.getPaddingLeft(),
                    img_share.getPaddingTop(),
                    YxsUtils.getNavigationBarHeight(getContext()) + UIUtils.getDimention(R.dimen.dp_25),
                    img_share.getPaddingBottom());
            if (!isLive) {
                tv_land_quality.setVisibility(VISIBLE);
                lin_bottom.setVisibility(GONE);
                lin_land_bottom.setVisibility(VISIBLE);
                tv_direcotry.setVisibility(VISIBLE);
            }
            img_fullscreen.setVisibility(INVISIBLE);
        } else {
            img_share.setPadding(img_share.getPaddingLeft(),
                    img_share.getPaddingTop(),
                    UIUtils.getDimention(R.dimen.dp_25),
                    img_share.getPaddingBottom());

            tv_land_all_progress.setPadding(tv_land_all_progress.getPaddingLeft(),
                    tv_land_all_progress.getPaddingTop(),
                    UIUtils.getDimention(R.dimen.dp_10),
                    tv_land_all_progress.getPaddingBottom());

            if (!isLive) {
                tv_land_quality.setVisibility(VISIBLE);
                tv_direcotry.setVisibility(GONE);
                lin_bottom.setVisibility(VISIBLE);
                lin_land_bottom.setVisibility(GONE);
            }
            img_fullscreen.setVisibility(VISIBLE);
        }

        show();

        // The context must be an Activity because of this cast. The controls are shown again after
        // every mode change.
        YxsUtils.showBottomUIMenu((Activity) getContext());
    }

    public void setAudioOrVideoState(yxsPlayState playState) {
        // The Video state gets the nav_audio image, and every other state gets the video image.
        if (playState == yxsPlayState.Video) img_listen.setImageResource(R.mipmap.nav_audio);
        else img_listen.setImageResource(R.mipmap.video);
    }

    /**
     * 更新竖屏和横屏的进度，播放到一半时开始移动水印
     *
     * @param position
     */
    public void setVideoPosition(int position) {
        // The comparison is in whole seconds. With a max of 600000, the half is 600000/2/1000 =
        // 300, so any position from 300000 to 300999 starts the watermark, and it may be started
        // on several ticks within that second.
        if (position / 1000 == seekBar.getMax() / 2 / 1000) {
            startMoveWatermark();
        }
        tv_now_progress.setText(TimeFormater.formatMs(position));
        seekBar.setProgress(position);

        tv_land_now_progress.setText(TimeFormater.formatMs(position));
        landSeekBar.setProgress(position);

    }

    public void setPlayState(boolean isPlaying) {
        // The portrait and landscape play buttons always receive the same image, R.mipmap.play
        // when isPlaying is true.
        img_bottom_play.setImageResource(isPlaying ? R.mipmap.play : R.mipmap.suspended);
        img_land_bottom_play.setImageResource(isPlaying ? R.mipmap.play : R.mipmap.suspended);

    }

    void hideAnimation(HideType type) {
        // While locked, only the Lock type slides the bars away; a Normal hide while locked skips
        // the bars and just removes the lock icon. Each visible bar moves by its own height over
        // 200 ms, the top bar upward and the bottom bars downward.
        if (!isLock || type == HideType.Lock) {
            ObjectAnimator ad = ObjectAnimator.ofFloat(lin_top, "translationY", 0, -lin_top.getHeight()).setDuration(200);
            ad.start();
            if (lin_bottom.getVisibility() == VISIBLE) {
                ObjectAnimator ab = ObjectAnimator.ofFloat(lin_bottom, "translationY", 0, lin_bottom.getHeight()).setDuration(200);
                ab.start();
            }
            if (lin_land_bottom.getVisibility() == VISIBLE) {
                ObjectAnimator ac = ObjectAnimator.ofFloat(lin_land_bottom, "translationY", 0, lin_land_bottom.getHeight()).setDuration(200);
                ac.start();
            }
            if (aliyunScreenMode == AliyunScreenMode.Full)
                YxsUtils.hideBottomUIMenu((Activity) getContext());
        }
        // Lock hides keep the lock icon so the user can tap it to unlock.
        if (type != HideType.Lock) img_lock.setVisibility(GONE);
        postLockRunnable();
    }

    void showAnimation() {
        // While locked, the bars stay hidden, but the lock icon below still reappears outside live
        // mode so a tap can reveal it for unlocking.
        if (!isLock) {
            ObjectAnimator ad = ObjectAnimator.ofFloat(lin_top, "translationY", -lin_top.getHeight(), 0).setDuration(200);
            ad.start();
            if (lin_bottom.getVisibility() == VISIBLE) {
                ObjectAnimator ab = ObjectAnimator.ofFloat(lin_bottom, "translationY", lin_bottom.getHeight(), 0).setDuration(200);
                ab.start();
            }
            if (lin_land_bottom.getVisibility() == VISIBLE) {
                ObjectAnimator ac = ObjectAnimator.ofFloat(lin_land_bottom, "translationY", lin_land_bottom.getHeight(), 0).setDuration(200);
                ac.start();
            }
            if (aliyunScreenMode == AliyunScreenMode.Full)
                YxsUtils.showBottomUIMenu((Activity) getContext());
        }
        if (!isLive) img_lock.setVisibility(VISIBLE);
        postLockRunnable();
    }

    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // This also runs when only the lock icon is visible, for example after a tap while
            // locked. In that case hide(Normal) just removes the icon. The repeated system-bar
            // hide covers the locked case, where hideAnimation skips it.
            if (isShowControlView() || img_lock.getVisibility() == VISIBLE) {
                hide(HideType.Normal);
                if (aliyunScreenMode == AliyunScreenMode.Full) {
                    YxsUtils.hideBottomUIMenu((Activity) getContext());
                }
            }
        }
    };

    void postLockRunnable() {
        // Removing first keeps at most one pending hide, so repeated taps push the deadline back
        // instead of stacking hides.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, VIEW_SHOW_TIME);
    }

    public void startLoading() {
        mProgress.setVisibility(VISIBLE);
    }

    public void endLoading() {
        mProgress.setVisibility(GONE);
    }

    public void setQuality(String quality) {
        // A null or empty quality restores the default label "清晰度".
        if (quality != null && !quality.isEmpty()) tv_land_quality.setText(quality);
        else tv_land_quality.setText("清晰度");
    }

    public void setSpeed(String speed) {
        if (speed != null && !speed.isEmpty()) {
            // The value is prefixed with "x", so "1.5" is shown as "x1.5" on both bars. Null or
            // empty shows "倍速".
            tv_speed.setText("x" + speed);
            tv_land_speed.setText("x" + speed);
        } else {
            tv_speed.setText("倍速");
            tv_land_speed.setText("倍速");
        }
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }


    public void loadWaterMark(String code) {

        // The method returns before any Glide load if the host AppCompatActivity is already
        // destroyed.
        if (getContext() instanceof AppCompatActivity) {
            if (((AppCompatActivity) getContext()).isDestroyed()) return;
        }

        // A null or empty code is treated as "0", which hides the logo. Codes other than "0", "1"
        // and "2" leave the logo's visibility and image unchanged.
        switch (code != null && !code.isEmpty() ? code : "0") {
            case "0":
                img_water_mark.setVisibility(GONE);
                break;
            case "1":
                img_water_mark.setVisibility(VISIBLE);
                GlideUtils.load(getContext(), R.mipmap.logo_lucency, img_water_mark);
                break;
            case "2":
                img_water_mark.setVisibility(VISIBLE);
                GlideUtils.load(getContext(), R.mipmap.ios_logo_two, img_water_mark);
                break;
        }
    }

    public void liveGoneLayout() {
        // isLive is only ever set to true in this class. Once set, setScreenModeStatus stops
        // swapping bottom bars, showAnimation no longer restores the lock icon, and fullscreen
        // skips its gate. INVISIBLE is used so the hidden widgets keep their layout space.
        isLive = true;
        img_lock.setVisibility(GONE);
        img_listen.setVisibility(GONE);
        img_timing.setVisibility(GONE);
        tv_direcotry.setVisibility(INVISIBLE);
        tv_all_progress.setVisibility(INVISIBLE);
        tv_now_progress.setVisibility(INVISIBLE);
        tv_speed.setVisibility(INVISIBLE);
        img_bottom_play.setVisibility(INVISIBLE);
        tv_now_progress.setVisibility(INVISIBLE);
        seekBar.setVisibility(INVISIBLE);
    }

    public boolean isShowControlView() {
        return isShowControlView;
    }


    public void show4GTips(String approximate_size) {
        try {
            tv_4gTips.setVisibility(VISIBLE);
            // The size is read as bytes and reduced by two integer divisions by 1024. For example,
            // 52428800 becomes 50, and any remainder is dropped.
            long size = Long.parseLong(approximate_size);
            tv_4gTips.setText("非WiFi播放，本视频约" + size / 1024 / 1024 + "流量");
            // 1500 ms after the tip appears, a 2500 ms fade from opaque to transparent starts. The
            // view is set to GONE when the fade ends because an AlphaAnimation without fillAfter
            // would otherwise leave the tip showing again.
            BaseUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                    alphaAnimation.setDuration(2500);
                    tv_4gTips.startAnimation(alphaAnimation);
                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            tv_4gTips.setVisibility(GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }, 1500);
        } catch (NumberFormatException e) {

        }

    }


    /**
     * 没有监听器或监听器报告标题不可见时返回true
     *
     * @return
     */
    public boolean isTitlesVisible() {
        // Every gated click and seek handler calls this, so with no StateChangeListener set, all
        // gated actions go through.
        return stateChangeLinstener == null || !stateChangeLinstener.isTitlesVisible();
    }

    /**
     * Stays null until setStateChangeListener is called. isLoad is called on it without a null
     * check.
     */
    private StateChangeListener stateChangeLinstener;

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeLinstener = stateChangeListener;
    }

    /**
     * Implemented by the host. isLoad blocks the play and listen buttons, and isTitlesVisible
     * feeds the inverted check in isTitlesVisible.
     */
    interface StateChangeListener {
        boolean isTitlesVisible();

        boolean isLoad();
    }

    /**
     * Receives the image-button taps. onLockClick gets the lock state after it has been toggled.
     */
    interface ImageViewClickListener {
        void onBackClick();

        void onLockClick(boolean isLock);

        void onBottomPlayClick();

        void onFullScreenClick();

        void onListenClick();

        void onTimingClick();

        void onShareClick();

        void onPlayNextClick();
    }

    interface TextViewClickListener {
        void onQualityClick();

        void onDirectoryClick();

        void onSpeedClick();
    }

    /**
     * onStart fires when a drag begins. onEnd receives the bar's progress in milliseconds, the
     * same unit as the duration from setMediaInfo.
     */
    interface SeekBarChangeListener {
        void onStart();

        void onEnd(int end);
    }

    public boolean isLock() {
        return isLock;
    }

    public String getNowTextTime() {
        // Returns the formatted text of the portrait time label, or an empty string when that
        // label is null.
        if (tv_now_progress == null) return "";
        return tv_now_progress.getText().toString();
    }

    /**
     * 开启水印播放
     */
    public void startMoveWatermark() {
        // Called automatically by setVideoPosition at the halfway second, and it can also be
        // called directly.
        view_move_watermark.startMove();
    }

    public void stopMoveWatermark() {
        view_move_watermark.stopMove();
    }
}

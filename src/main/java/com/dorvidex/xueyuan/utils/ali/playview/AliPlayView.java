package com.dorvidex.xueyuan.utils.ali.playview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.example.baseutils.BaseUtils;
import com.example.baseutils.utils.NumberUtils;
import com.example.baseutils.utils.UIUtils;
import com.example.baseutils.utils.Utils;
import com.example.baseutils.utils.YxsSpUtils;
import com.example.baseutils.utils.YxsUtils;
import com.socks.library.KLog;
import com.vondear.rxtools.RxFileTool;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.dorvidex.function.Adapter.BaseRecyAdapter;
import com.dorvidex.xueyuan.Bean.ClassDetailsDirectionBean;
import com.dorvidex.xueyuan.Bean.DownLoadOneBean;
import com.dorvidex.xueyuan.Bean.DownLoadTwoBean;
import com.dorvidex.xueyuan.Bean.STSBean;
import com.dorvidex.xueyuan.R;
import com.dorvidex.xueyuan.adapter.play.LandScapeDirectionAdapter;
import com.dorvidex.xueyuan.callback.PlayCompletionListener;
import com.dorvidex.xueyuan.sql.DownLoadOneUtils;
import com.dorvidex.xueyuan.sql.DownLoadTwoUtils;
import com.dorvidex.xueyuan.sql.PlayProgressUtils;
import com.dorvidex.xueyuan.ui.act.ALiPlayActivity;
import com.dorvidex.xueyuan.utils.STSRefreshUtils;
import com.dorvidex.xueyuan.utils.YxsDisplay;
import com.dorvidex.xueyuan.utils.ali.VideoLookRecordUtils;
import com.dorvidex.xueyuan.utils.ali.WatchDog.NetWatchdog;
import com.dorvidex.xueyuan.utils.ali.WatchDog.OrientationWatchDog;
import com.dorvidex.xueyuan.utils.ali.aliadapter.QualityAdapter;
import com.dorvidex.xueyuan.utils.ali.aliadapter.SpeedAdapter;
import com.dorvidex.xueyuan.utils.ali.aliadapter.TimingAdapter;
import com.dorvidex.xueyuan.utils.ali.dialog.AliyunScreenMode;
import com.dorvidex.xueyuan.utils.ali.dialog.GestureDialogManager;
import com.dorvidex.xueyuan.utils.ali.dialog.GestureView;
import com.dorvidex.xueyuan.utils.ali.dialog.yxsPlayState;
import com.dorvidex.xueyuan.utils.ali.interfaces.QualityChangeListener;
import com.dorvidex.xueyuan.utils.ali.interfaces.SpeedChangeListener;
import com.dorvidex.xueyuan.utils.ali.interfaces.TimingChangeListener;
import com.dorvidex.xueyuan.utils.ali.interfaces.ViewAction;
import com.dorvidex.xueyuan.utils.dialog.ShareToDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Each addSubView call places its view above the previous ones, so the gesture layer is lowest and
 * the side panel highest. The class is its own prepared and completion listener for the lesson
 * player and its own network listener for NetWatchdog.
 */
public class AliPlayView extends RelativeLayout implements IAliyunVodPlayer.OnPreparedListener, IAliyunVodPlayer.OnCompletionListener,NetWatchdog.NetChangeListener, NetWatchdog.NetConnectedListener {
    private AudioView mAudioView;
    private BaseControlView mControlView;
    private TextureView mTextureView;
    /**
     * Visible only while the intro clip renders; the control view's isTitlesVisible callback reads
     * this visibility.
     */
    private TextureView mTitlesTextureView; //片头加载
    private GestureView gesture;
    private RightControlView mRightControl;
    private AliyunVodPlayer mPlayer; //视频播放器
    private AliyunVodPlayer mTitlesPlayer;   //片头播放器
    private AliyunScreenMode mCurrentScreenMode = AliyunScreenMode.Small;
    /**
     * Set by seekTo and by the seek bar's start callback; cleared by the seek-complete callback,
     * or when a seek bar release is ignored after completion.
     */
    private boolean inSeek = false; //是否拖动进度条
    /**
     * True from the moment a lesson source is handed to the player until onPrepared; while true
     * the progress tick skips its updates and the network callbacks leave playback alone.
     */
    private boolean isLoad = false;    //是否正在加载视频
    private boolean mIsFullScreenLocked = false;
    private GestureDialogManager mGestureDialogManager;
    private OrientationWatchDog mOrientationWatchDog;
    private IAliyunVodPlayer.PlayerState mPlayerState;
    /**
     * Created in the field initializer, so it exists before init runs; stopProgressUpdateTimer
     * only clears its pending message.
     */
    private ProgressUpdateTimer mProgressUpdateTimer = new ProgressUpdateTimer(this);
    /**
     * Set by onCompletion and cleared by onPrepared; while it is false, loading a new source first
     * posts a not-finished watch record for the old one.
     */
    private boolean isCompleted = false;    //是否播放完成
    /**
     * True while the current lesson comes from a downloaded file; the mobile-data prompt and the
     * pause-on-disconnect are skipped in that case.
     */
    private boolean isLoadLocal = false; //是否播放本地视频
    /**
     * Becomes true once the user accepts mobile-data playback in the network dialog and is not
     * reset anywhere in this class.
     */
    private boolean isCanMobilePlay = false;    //是否可以在手机网络下播放
    /**
     * False while an intro clip is pending; onPrepared passes it to prepared, so a lesson that
     * finishes loading first waits for the intro's completion callback.
     */
    private boolean onTitlesComplete = false; //片头广告播放是否完成
    /**
     * Quality keys of one media item: the audio track is the AUDIO_FORMAT quality and plain video
     * is VIDEO_FORMAT, so switching between audio and video is a changeQuality call.
     */
    private final String AUDIO_FORMAT = "SQ";
    private final String VIDEO_FORMAT = "SD";
    private QualityAdapter mQualityAdapter;
    private SpeedAdapter mSpeedAdapter;
    private boolean isPrepared = false; //是否加载完成
    private VideoView mVideoView;
    /**
     * Stays true until the user picks audio or video in the choice view; while true, AutoPlay on
     * mobile data shows file sizes instead of loading, and prepared skips the mobile-data size
     * tip.
     */
    private boolean isFirstVisible = true;
    private TimingAdapter mTimingAdapter;
    /**
     * View height after the first layout, restored when leaving full screen; it is 0 until the
     * runnable posted in initPlayer has run.
     */
    private int PlayerHeight = 0;
    private Surface mSurface;
    /**
     * Audio or video mode; it decides which views visibilityLayout shows, which quality prepared
     * requests and whether question screens may open.
     */
    private yxsPlayState playState = yxsPlayState.Video;
    private LandScapeDirectionAdapter mDirectionAdapter;
    private IAliyunVodPlayer.LockPortraitListener mLockPortraitListener = null;
    private PlayCompletionListener playCompleteListener = null;
    private String title = "";
    /**
     * preparedLocal clears this field and AutoPlay clears mLocalBean when it stores a new lesson,
     * so at most one of the two is non-null.
     */
    private ClassDetailsDirectionBean.KcmlBean mBean = null;
    private DownLoadTwoBean mLocalBean = null;
    /**
     * Catalog position of mBean, passed back to AutoPlay whenever the same lesson is reloaded.
     */
    private int lastChoosePosition = 0;
    private String classID = "-1";
    /**
     * Id of the video whose watch time is recorded; "-1" until prepared first starts a lesson, and
     * postRecord sends nothing while it is "-1" or empty.
     */
    private String lastPlayVideoID = "-1";
    /**
     * Wall-clock start of the current watch session in milliseconds, set when prepared starts the
     * lesson; -1 blocks postRecord.
     */
    private long recordStartTime = -1;
    /**
     * Resume position in milliseconds for prepared; 0 or -1 means play from the start, and 0 is
     * also required before an intro clip is allowed.
     */
    private int playTime = 0;
    private ShareToDialog shareDialog;
    private RxDialogSureCancel mNetChangeDialog;
    private RxDialogSureCancel mNetDisConnectDialog;
    private NetWatchdog mNetWatchDog;
    /**
     * Vid of the intro clip streamed by preparedTitleVID; empty together with lb_id means no intro
     * is configured.
     */
    private String mTitles = "";
    /**
     * Key for finding a downloaded intro clip; preparedLocal overwrites it with the local record's
     * data type.
     */
    private String lb_id="";
    /**
     * Milliseconds between progress ticks; the speed listener sets 500 above normal speed and 1000
     * otherwise.
     */
    private int looperTime = 1000;
    /**
     * Maps a displayed time text to a question paper id; filled per lesson by setQuestionData and
     * emptied entry by entry as questions open.
     */
    private Map<String,String> mQuestionMap = new HashMap<>();
    public AliPlayView(Context context) {
        super(context);
        init();
    }

    public AliPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AliPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Both players are created before any init step because the texture listeners, initPlayer and
     * initRightControl dereference them. initControlView casts the context to Activity, so this
     * view has to be hosted in an Activity.
     */
    void init() {
        setKeepScreenOn(true);
        mPlayer = new AliyunVodPlayer(getContext());
        mTitlesPlayer = new AliyunVodPlayer(getContext());
        initGestureDialogManager();
        initGestureView();
        initVideoView();
        initAudioView();
        initTextureView();
        initPlayer();
        initNetWatchDog();
        initNetChangeDialog();
        initNetDisConnectDialog();
        initControlView();
        initRightControl();
    }

    /**
     * Re-derives the screen mode from the current orientation, restarts both watchdogs stopped in
     * onStop, shows the controls and restores the state recorded by savePlayerState.
     */
    public void onResume() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            changeScreenMode(AliyunScreenMode.Small);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeScreenMode(AliyunScreenMode.Full);
        }
        if (mNetWatchDog != null) {
            mNetWatchDog.startWatch();
        }
        if (mOrientationWatchDog != null) {
            mOrientationWatchDog.startWatch();
        }
        if(mControlView!=null){
            mControlView.show();
        }
        resumePlayerState();
    }

    /**
     * view停止的时候回调。
     */
    public void onStop() {
        // Watchdogs stop first so no network or orientation callback arrives while in the
        // background; savePlayerState then remembers whether playback was running and pauses it
        // for resumePlayerState.
        if (mNetWatchDog != null) {
            mNetWatchDog.stopWatch();
        }
        if (mOrientationWatchDog != null) {
            mOrientationWatchDog.stopWatch();
        }
        savePlayerState();
    }

    /**
     * Creates the lesson surface and the intro surface; each player is bound to its surface only
     * when that texture becomes available, so nothing renders before the view is attached and laid
     * out.
     */
    void initTextureView() {
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The wrapping Surface is kept in a field; a new one is created and handed to the
                // player each time the texture becomes available again.
                mSurface = new Surface(surface);
                mPlayer.setSurface(mSurface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        mTitlesTextureView = new TextureView(getContext());
        mTitlesTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                mTitlesPlayer.setSurface(new Surface(surface));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        // Added in this order so the intro surface covers the lesson surface while it is visible.
        addSubView(mTextureView);
        addSubView(mTitlesTextureView);
    }

    /**
     * Registers the lesson player's callbacks, and the intro player's prepared and completion
     * callbacks that hand over from the intro to the lesson.
     */
    void initPlayer() {
        post(new Runnable() {
            @Override
            public void run() {
                // getHeight is 0 before layout; posting defers the read until after the first
                // layout pass.
                PlayerHeight = getHeight();
            }
        });
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnSeekCompleteListener(new IAliyunVodPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                // Seek completion only clears the flag; the position display is left to the next
                // progress tick.
                inSeek = false;
            }
        });
        mPlayer.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                // The progress loop starts at the first rendered frame rather than at prepare
                // time; startProgressUpdateTimer drops any pending tick first, so repeated first
                // frames do not run two loops.
                startProgressUpdateTimer();
            }
        });
        mPlayer.setOnChangeQualityListener(new IAliyunVodPlayer.OnChangeQualityListener() {
            @Override
            public void onChangeQualitySuccess(String finalQuality) {
                KLog.e("yxs", "清晰度切换成功：" + finalQuality);
                // The adapter's selection and the overlay label follow the quality the player
                // reports, translated through the adapter's key-to-label map.
                mQualityAdapter.setDefaultQuality(finalQuality);
                mControlView.endLoading();
                mControlView.setQuality(mQualityAdapter.getMap().get(finalQuality));

            }

            @Override
            public void onChangeQualityFail(int code, String msg) {
                // Failure only clears the spinner and reports the code and message; the adapter
                // keeps the quality that was set when the user chose it.
                RxToast.success("切换失败：" + code + "----" + msg);
                mControlView.endLoading();
                KLog.e("yxs", "清晰度切换失败：" + code + "---" + msg);
            }
        });
        mPlayer.setOnLoadingListener(new IAliyunVodPlayer.OnLoadingListener() {
            @Override
            public void onLoadStart() {
                // Buffering start and end drive the overlay's spinner.
                if (mControlView != null)
                    mControlView.startLoading();
            }

            @Override
            public void onLoadEnd() {
                KLog.e("yxs", "onLoadEnd");
                if (mControlView != null)
                    mControlView.endLoading();
            }

            @Override
            public void onLoadProgress(int i) {
                KLog.e("yxs", "加载进度：" + i);
            }
        });

        // When the intro is ready its surface becomes visible above the lesson surface, it starts
        // at once and the play button shows the playing state.
        mTitlesPlayer.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                mTitlesTextureView.setVisibility(VISIBLE);
                mTitlesPlayer.start();
                mControlView.setPlayState(true);
                mControlView.endLoading();
                mVideoView.CoverState(false);
            }
        });

        mTitlesPlayer.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                KLog.e("yxs", "片头播放完成：" + isLoad);
                // If the lesson already finished preparing (isLoad false), it is started now with
                // the intro counted as done; otherwise the lesson's own onPrepared reads
                // onTitlesComplete, which this callback sets to true.
                if (!isLoad) {
                    //片头播放完成，开始播放正片
                    prepared(true);
                }
                // The intro surface is hidden, and the lesson surface is shown again only in video
                // mode.
                mTitlesTextureView.setVisibility(GONE);
                if (playState == yxsPlayState.Video) {
                    mTextureView.setVisibility(VISIBLE);
                }
                mControlView.startLoading();
                mVideoView.CoverState(true);
                onTitlesComplete = true;
            }
        });
    }

    /**
     * Most handlers return early while the side panel is open, so swipes act on the panel rather
     * than on playback.
     */
    private void initGestureView() {
        gesture = new GestureView(getContext());
        addSubView(gesture);
        gesture.setOnGestureListener(new GestureView.GestureListener() {
            @Override
            public void onHorizontalDistance(float beginX, float endX) {
                if (mRightControl.isShowing()) {
                    return;
                }
                // Seeking by swipe is allowed only when the overlay reports isTitlesVisible true,
                // the same gate used for double tap.
                if (!mControlView.isTitlesVisible()) return;
                final long duration = mPlayer.getDuration();
                final long currentPosition = mPlayer.getCurrentPosition();
                long delta = 0;
                if (mPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Prepared
                        || mPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Paused
                        || mPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started) {
                    // Swipe distance maps linearly onto the duration: the pixel difference is
                    // truncated to a whole number, multiplied by the duration and divided by the
                    // view width. Example: a 540 px swipe on a 1080 px view of a 600000 ms video
                    // gives 300000 ms. In any other player state the offset stays 0.
                    delta = (long)(endX - beginX) * duration / getWidth();
                }
                // updateSeekDialog receives the offset together with the duration and current
                // position; the target it settles on comes back from dismissSeekDialog in
                // onGestureEnd.
                long seekPos = delta;
                if (mGestureDialogManager != null) {
                    mGestureDialogManager.showSeekDialog(AliPlayView.this, (int) currentPosition);
                    mGestureDialogManager.updateSeekDialog(duration, currentPosition, seekPos);
                }
            }

            @Override
            public void onLeftVerticalDistance(float beginY, float endY) {
                if (mRightControl.isShowing()) {
                    return;
                }
                // Vertical drag as a percentage of view height, positive when the finger moves
                // down: a 150 px drag on a 600 px view gives 25. The dialog manager turns it into
                // the brightness applied to the player.
                int percent = (int) ((endY - beginY) * 100 / getHeight());
                if (mGestureDialogManager != null) {
                    mGestureDialogManager.showBrightnessDialog(AliPlayView.this);
                    int brightness = mGestureDialogManager.updateBrightnessDialog(percent);
                    mPlayer.setScreenBrightness(brightness);
                }
            }

            @Override
            public void onRightVerticalDistance(float beginY, float endY) {
                if (mRightControl.isShowing()) {
                    return;
                }
                // Same percentage as the brightness swipe; the starting volume is read from the
                // player and the manager's result is written back to it.
                int percent = (int) ((endY - beginY) * 100 / getHeight());
                int volume = mPlayer.getVolume();
                if (mGestureDialogManager != null) {
                    mGestureDialogManager.showVolumeDialog(AliPlayView.this, volume);
                    int currentVolume = mGestureDialogManager.updateVolumeDialog(percent);
                    mPlayer.setVolume(currentVolume);
                }
            }

            @Override
            public void onGestureEnd() {
                if (mRightControl.isShowing()) {
                    return;
                }
                // All three dialogs are dismissed at the end of any gesture; only the seek dialog
                // returns a position. A target at or past the duration is pulled back one second,
                // so 600000 on a 600000 ms video becomes 599000, and a negative result means no
                // seek.
                if (mGestureDialogManager != null) {
                    mGestureDialogManager.dismissBrightnessDialog();
                    mGestureDialogManager.dismissVolumeDialog();
                    int position = mGestureDialogManager.dismissSeekDialog();
                    if (mPlayer != null && position >= mPlayer.getDuration()) {
                        position = (int) (mPlayer.getDuration() - 1000);
                    }
                    if (position >= 0) {
                        seekTo(position);
                    }
                }
            }

            @Override
            public void onSingleTap() {
                // With the side panel open, a tap is passed to the panel's show method instead of
                // toggling the overlay.
                if (mRightControl.isShowing()) {
                    mRightControl.show();
                    return;
                }
                if (mControlView != null) {
                    if (mControlView.isShowControlView()) {
                        mControlView.hide(ViewAction.HideType.Normal);
                    } else {
                        mControlView.show();
                    }
                }
            }

            @Override
            public void onDoubleTap() {
                // Double tap pauses or resumes through switchPlayerState, gated like the
                // horizontal swipe.
                if (!mControlView.isTitlesVisible()) return;
                switchPlayerState();
            }
        });
    }


    /**
     * Only an Activity context gets a dialog manager; every gesture handler checks it for null.
     */
    private void initGestureDialogManager() {
        Context context = getContext();
        if (context instanceof Activity) {
            mGestureDialogManager = new GestureDialogManager((Activity) context);
        }
    }

    /**
     * Both choices clear isFirstVisible so the next AutoPlay skips the size prompt, set the mode,
     * and reload the remembered lesson at its stored catalog position.
     */
    private void initVideoView() {
        mVideoView = new VideoView(getContext());
        addSubView(mVideoView);
        mVideoView.setOnListener(new VideoView.OnPlayWayChooseListener() {
            @Override
            public void onAudio() {
                KLog.e("yxs", "点击的音频");
                isFirstVisible = false;
                playState = yxsPlayState.Audio;
                AutoPlay(mBean, lastChoosePosition);
                mVideoView.goneDataSize();
            }

            @Override
            public void onVideo() {
                KLog.e("yxs", "点击的视频");
                isFirstVisible = false;
                playState = yxsPlayState.Video;
                AutoPlay(mBean, lastChoosePosition);
                mVideoView.goneDataSize();
            }
        });
    }

    private void initNetWatchDog() {
        mNetWatchDog = new NetWatchdog(getContext());
        mNetWatchDog.setNetChangeListener(this);
        mNetWatchDog.setNetConnectedListener(this);
    }

    /**
     * Mobile-data warning that cannot be dismissed by touch or back, so one of its two buttons
     * must be pressed.
     */
    private void initNetChangeDialog() {
        mNetChangeDialog = new RxDialogSureCancel(getContext());
        mNetChangeDialog.setCanceledOnTouchOutside(false);
        mNetChangeDialog.setCancelable(false);
        TextView mTitle = mNetChangeDialog.getTitleView();
        mTitle.setText(UIUtils.getString(R.string.Tips));
        mTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        mNetChangeDialog.getSureView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        mNetChangeDialog.getCancelView().setTextColor(ContextCompat.getColor(getContext(), R.color.blue_2595e4));
        mNetChangeDialog.setContent("您正处于3G/4G环境下播放视频将花费您的流量");
        mNetChangeDialog.setSure("关闭视频");
        mNetChangeDialog.setCancel("任性观看");
        // Closing goes through onBack, which in full screen only closes the side panel or leaves
        // full screen.
        mNetChangeDialog.setSureListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭界面，页面返回
                onBack();
                mNetChangeDialog.dismiss();
            }
        });
        // Accepting sets isCanMobilePlay so later network switches and intro loads stop asking;
        // playback resumes if the player has a current time, otherwise the lesson is reloaded
        // through AutoPlay.
        mNetChangeDialog.setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //继续播放
                isCanMobilePlay = true;
                if (mPlayer != null) {
                    if (mPlayer.getCurrentTime() != 0) {
                        mPlayer.start();
                    } else {
                        AutoPlay(mBean, lastChoosePosition);
                    }
                }
                mNetChangeDialog.dismiss();
            }
        });

    }


    /**
     * Disconnect notice with the same non-dismissable setup; its close button behaves like the
     * mobile-data dialog's, and the other button only dismisses it.
     */
    private void initNetDisConnectDialog() {
        //网络未连接到wifi或者4g提示框
        mNetDisConnectDialog = new RxDialogSureCancel(getContext());
        mNetDisConnectDialog.setCanceledOnTouchOutside(false);
        mNetDisConnectDialog.setCancelable(false);
        TextView mTitle = mNetDisConnectDialog.getTitleView();
        mTitle.setText(UIUtils.getString(R.string.Tips));
        mTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        mNetDisConnectDialog.getSureView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        mNetDisConnectDialog.getCancelView().setTextColor(ContextCompat.getColor(getContext(), R.color.blue_2595e4));
        mNetDisConnectDialog.setContent("网络连接失败，请检查网络设置");
        mNetDisConnectDialog.setSure("关闭视频");
        mNetDisConnectDialog.setCancel("我知道了");
        mNetDisConnectDialog.setSureListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭界面，页面返回
                onBack();
                mNetDisConnectDialog.dismiss();
            }
        });
        mNetDisConnectDialog.setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mNetDisConnectDialog.dismiss();
            }
        });
    }

    /**
     * Builds the overlay and routes its buttons, text items, seek bar and state queries back into
     * this view; creating the share dialog casts the context to Activity.
     */
    private void initControlView() {
        mControlView = new BaseControlView(getContext());
        shareDialog = new ShareToDialog((Activity) getContext());
        shareDialog.setShareType(ShareToDialog.Companion.getCLAZZ());
        post(new Runnable() {
            @Override
            public void run() {
                // Top padding is the status bar height plus a small dimension, applied after the
                // view is attached.
                mControlView.setTopPadding(YxsUtils.getStatusBarHeight(getContext()) + UIUtils.getDimention(R.dimen.dp_3));
            }
        });
        addSubView(mControlView);
        mControlView.setImageListener(new BaseControlView.ImageViewClickListener() {
            @Override
            public void onBackClick() {
                onBack();
            }

            @Override
            public void onBottomPlayClick() {
                // Play and pause need a catalog lesson or a downloaded file; without either only a
                // hint is shown.
                if(mBean==null&&mLocalBean==null){
                    RxToast.info(UIUtils.getString(R.string.please_choose_video));
                    return;
                }
                switchPlayerState();
            }

            @Override
            public void onPlayNextClick() {
                // Next reuses the completion listener, so the host handles it the same way as a
                // natural end of playback.
                if (playCompleteListener != null) {
                    playCompleteListener.onCompletion();
                }
            }

            @Override
            public void onFullScreenClick() {
                // Any mode other than Small toggles to Small; Small toggles to Full.
                AliyunScreenMode screenMode = mCurrentScreenMode != AliyunScreenMode.Small ? AliyunScreenMode.Small : AliyunScreenMode.Full;
                changeScreenMode(screenMode);

            }

            @Override
            public void onLockClick(boolean isLock) {
                // Locking only changes the gesture layer; playback is not touched.
                gesture.setScreenLockStatus(isLock);
            }

            @Override
            public void onListenClick() {
                if(mBean==null&&mLocalBean==null){
                    RxToast.info(UIUtils.getString(R.string.please_choose_video));
                    return;
                }
                KLog.e("yxs", "点击了切换音频");
                // Toggles between audio and video for whichever source is loaded.
                if (playState == yxsPlayState.Video) {
                    switchToAudio();
                } else {
                    switchToVideo();
                }
            }

            @Override
            public void onTimingClick() {
                // Timing, quality, speed and directory each hide the overlay before opening the
                // side panel with the matching adapter.
                hideContentView();
                mRightControl.setAdapter(mTimingAdapter).show();
            }

            @Override
            public void onShareClick() {
                // The share dialog receives the current class id on each press, since that id
                // changes with the loaded source.
                shareDialog.setShareID(classID);
                shareDialog.show();
            }
        });
        mControlView.setTextListener(new BaseControlView.TextViewClickListener() {
            @Override
            public void onQualityClick() {
                hideContentView();
                mRightControl.setAdapter(mQualityAdapter).show();
            }

            @Override
            public void onSpeedClick() {
                hideContentView();
                mRightControl.setAdapter(mSpeedAdapter).show();
            }

            @Override
            public void onDirectoryClick() {
                hideContentView();
                mRightControl.setVerticalAdapter(mDirectionAdapter).show();
            }
        });

        mControlView.setSeekListener(new BaseControlView.SeekBarChangeListener() {
            @Override
            public void onStart() {
                inSeek = true;
            }

            @Override
            public void onEnd(int seekBarPosition) {
                // After completion a seek bar release is ignored; otherwise seekTo jumps and also
                // starts playback.
                if (isCompleted) {
                    //如果已经播放完毕，不需要seek
                    inSeek = false;
                } else {
                    seekTo(seekBarPosition);
                    inSeek = true;
                }
            }
        });
        mControlView.setStateChangeListener(new BaseControlView.StateChangeListener() {
            @Override
            public boolean isLoad() {
                return isLoad;
            }

            // True when the intro surface does not exist or is currently visible.
            @Override
            public boolean isTitlesVisible() {
                return (mTitlesTextureView == null || mTitlesTextureView.getVisibility() == VISIBLE);
            }
        });
    }

    /**
     * In local-only mode (downloaded file, no catalog lesson) it first looks for a downloaded
     * audio record for the current video id and plays it with its own cover. Without such a
     * record, and for streamed lessons, the current media must list AUDIO_FORMAT, and the quality
     * is then changed in place.
     */
    void switchToAudio(){

        if(mLocalBean!=null&&mBean==null){
            DownLoadTwoBean mLocal = DownLoadTwoUtils.getInstance(getContext()).queryAudioSavePath(mLocalBean.getVideoID());
            if(mLocal!=null){
                KLog.e("yxs","查询的音频ID："+mLocal.toString());
                mAudioView.loadImg(mLocal.getCover());
                playState = yxsPlayState.Audio;
                visibilityLayout();
                preparedLocal(mLocal);
            }else{
                if (!mPlayer.getMediaInfo().getQualities().contains(AUDIO_FORMAT)) {
                    RxToast.info(UIUtils.getString(R.string.NotAudio));
                } else {
                    playState = yxsPlayState.Audio;
                    visibilityLayout();
                    mPlayer.changeQuality(AUDIO_FORMAT);
                }
            }
        }else{
            if (!mPlayer.getMediaInfo().getQualities().contains(AUDIO_FORMAT)) {
                RxToast.info(UIUtils.getString(R.string.NotAudio));
            } else {
                // The audio view shows the lesson cover while the same stream switches to the
                // audio quality.
                mAudioView.loadImg(mBean.getKj_pic());
                mPlayer.changeQuality(AUDIO_FORMAT);
                playState = yxsPlayState.Audio;
                visibilityLayout();
            }
        }
    }

    /**
     * Mirror of switchToAudio toward VIDEO_FORMAT: in local-only mode it runs the same download
     * lookup by video id and replays a found record in video mode; otherwise VIDEO_FORMAT must be
     * among the media's qualities.
     */
    void switchToVideo(){
        if(mLocalBean!=null&&mBean==null){
            DownLoadTwoBean mLocal = DownLoadTwoUtils.getInstance(getContext()).queryAudioSavePath(mLocalBean.getVideoID());
            if(mLocal!=null){
                KLog.e("yxs","查询的视频ID："+mLocal.toString());
                mAudioView.loadImg(mLocalBean.getCover());
                playState = yxsPlayState.Video;
                visibilityLayout();
                preparedLocal(mLocal);
            }else{
                if (!mPlayer.getMediaInfo().getQualities().contains(VIDEO_FORMAT)) {
                    RxToast.info(UIUtils.getString(R.string.NotVideo));
                } else {
                    playState = yxsPlayState.Video;
                    visibilityLayout();
                    mPlayer.changeQuality(VIDEO_FORMAT);
                }
            }
        }else{
            if (!mPlayer.getMediaInfo().getQualities().contains(VIDEO_FORMAT)) {
                RxToast.info(UIUtils.getString(R.string.NotVideo));
            } else {
                playState = yxsPlayState.Video;
                visibilityLayout();
                mAudioView.loadImg(mBean.getKj_pic());
                mPlayer.changeQuality(VIDEO_FORMAT);
            }
        }
    }

    /**
     * Starts the spinner, then either shows the lesson surface and cover view with a moving
     * watermark in video mode, or hides them and shows the audio view in audio mode; the overlay
     * is told the mode last.
     */
    void visibilityLayout() {
        mControlView.startLoading();
        if (playState == yxsPlayState.Video) {
            mTextureView.setVisibility(VISIBLE);
            mVideoView.setVisibility(VISIBLE);
            mAudioView.setVisibility(GONE);
            mControlView.startMoveWatermark();
        } else {
            mControlView.stopMoveWatermark();
            mTextureView.setVisibility(GONE);
            mVideoView.setVisibility(GONE);
            mAudioView.setVisibility(VISIBLE);
        }
        if (mControlView != null) {
            mControlView.setAudioOrVideoState(playState);
        }
    }

    /**
     * Hides the overlay only when it is showing, so the side panel opens over the bare player.
     */
    void hideContentView() {
        if (mControlView != null && mControlView.isShowControlView()) {
            mControlView.hide(ViewAction.HideType.Normal);
        }
    }

    /**
     * 初始化音频UI
     */
    void initAudioView() {
        // Starts hidden; its switch-to-video text calls switchToVideo.
        mAudioView = new AudioView(getContext());
        addSubView(mAudioView);
        mAudioView.setVisibility(GONE);
        mAudioView.setOnTextClickListener(new AudioView.OnTextClickListener() {
            @Override
            public void onToVideo() {
                switchToVideo();
            }
        });
    }

    /**
     * 初始化倍速和清晰度控制UI
     */
    void initRightControl() {
        // Builds the side panel and its four adapters: speed, quality, timing and lesson
        // directory. Each selection ends by calling the panel's show method.
        mRightControl = new RightControlView(getContext());
        addSubView(mRightControl);
        mSpeedAdapter = new SpeedAdapter(getContext());
        mRightControl.setVisibility(GONE);
        // The quality adapter starts with an empty list and whatever quality the player reports
        // before any source is loaded; prepared refills it.
        String defaultQualityQuality = mPlayer.getCurrentQuality();
        mSpeedAdapter.setListener(new SpeedChangeListener() {
            @Override
            public void change(float speed) {
                // Speeds above normal halve the tick interval, so the time text advances in
                // smaller steps: speed 1.5 gives 500 ms, speed 1.0 or 0.75 gives 1000 ms. The new
                // interval applies from the next scheduled tick.
                if(speed>1){
                    looperTime = 500;
                }else{
                    looperTime = 1000;
                }
                mPlayer.setPlaySpeed(speed);
                mControlView.setSpeed(speed+"");
                mRightControl.show();
            }
        });

        mQualityAdapter = new QualityAdapter(new ArrayList<String>(), getContext(), defaultQualityQuality);
        mQualityAdapter.setListener(new QualityChangeListener() {
            @Override
            public void change(String quality) {
                // Quality changes are refused in audio mode because audio is itself a quality;
                // otherwise the choice is recorded in the adapter before changeQuality reports
                // back.
                if (playState == yxsPlayState.Audio) {
                    RxToast.info("请先切回视频哦～");
                    return;
                }
                mQualityAdapter.setDefaultQuality(quality);
                RxToast.info("正在切换清晰度，请稍候！");
                mControlView.startLoading();
                mPlayer.changeQuality(quality);
                mRightControl.show();
            }
        });
        // The timing listener reports whether the panel is showing; the chosen option is read back
        // in onCompletion.
        mTimingAdapter = new TimingAdapter(getContext());
        mTimingAdapter.setListener(new TimingChangeListener() {
            @Override
            public void onTimingChange(String s) {
                mRightControl.show();
            }

            @Override
            public boolean isShow() {
                return mRightControl.isShowing();
            }
        });
        // Directory taps cast the context to ALiPlayActivity and let it switch lessons; the
        // adapter draws into the panel's own list.
        mDirectionAdapter = new LandScapeDirectionAdapter(getContext(), new ArrayList<ClassDetailsDirectionBean.KcmlBean>(), mRightControl.getLandRecy());
        mDirectionAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClick<ClassDetailsDirectionBean.KcmlBean>() {
            @Override
            public void click(ClassDetailsDirectionBean.KcmlBean plyaBackAnchorBeanChild, int positon) {
                ((ALiPlayActivity) getContext()).switchVideo(plyaBackAnchorBeanChild, positon);
                mRightControl.show();
            }

            @Override
            public void other(ClassDetailsDirectionBean.KcmlBean plyaBackAnchorBeanChild, int positon) {

            }

            @Override
            public void third(ClassDetailsDirectionBean.KcmlBean o, int position) {

            }
        });
    }


    /**
     * List refreshes that arrive while the side panel is open are dropped.
     */
    public void updateDirection(List<ClassDetailsDirectionBean.KcmlBean> mList) {
        if (!mRightControl.isShowing()) {
            mDirectionAdapter.updateList(mList);
        }
    }

    /**
     * mID has the form "id,position": "abc,3" marks id "abc" at position 3. Input without a comma
     * throws ArrayIndexOutOfBoundsException, and a non-numeric position throws
     * NumberFormatException.
     */
    public void updateNowPlayID(String mID) {
        if (!mRightControl.isShowing()) {
            mDirectionAdapter.setNowPlay(mID.split(",")[0], Integer.parseInt(mID.split(",")[1]));
        }
    }

    /**
     * 视频设置播放
     */
    public void AutoPlay(ClassDetailsDirectionBean.KcmlBean mBean, int lastChoosePosition) {
        // A null lesson does nothing. A different lesson replaces mBean and its catalog position
        // and drops any local record; the same lesson keeps the stored position and ignores the
        // argument.
        if (mBean != null) {
            if (!mBean.equals(this.mBean)) {
                this.mBean = mBean;
                this.lastChoosePosition = lastChoosePosition;
                mLocalBean = null;
            }
            // Questions, overlay, intro state and both players are reset before a source is
            // chosen, so even the size prompt leaves nothing playing.
            mQuestionMap.clear();
            setQuestionData(mBean.getStlx());
            hideContentView();
            onTitlesComplete = false;
            reset();
            // Three outcomes: a download with state 1 and a stored record plays locally; on mobile
            // data before the user has chosen a format, the sizes are shown and nothing loads;
            // anything else streams by vid with the lesson's progress, intro flag and watermark.
            // An empty url only shows a warning.
            if (!mBean.getUrl().isEmpty()) {
                DownLoadTwoUtils mUtils = DownLoadTwoUtils.getInstance(getContext());
                DownLoadTwoBean mLocal = mUtils.queryData(mBean.getUrl());
                int state = DownLoadTwoUtils.getInstance(getContext()).queryVideoState(mBean.getUrl());
                if (state == 1 && mLocal!=null) { //本地视频
                    preparedLocal(mLocal);
                }else if(NetWatchdog.is4GConnected(getContext())&&isFirstVisible){
                    mVideoView.showDataSize(""+mBean.getMp3_size(),""+mBean.getMp4_size());
                } else {
                    preparedVID(mBean.getUrl(), mBean.getBt(), mBean.getKj_jd()+"", mBean.getIs_ad(), mBean.getIs_logo());
                }
            } else {
                RxToast.warning(UIUtils.getString(R.string.Class_Posting));
            }
        }
    }

    /**
     * Null or empty lists leave the map empty; entries that share a time overwrite each other, and
     * the last one wins.
     */
    private void setQuestionData(List<ClassDetailsDirectionBean.KcmlBean.ChildBean.StlxBean> mQuestionList) {
        if(mQuestionList==null)return;
        if(mQuestionList.isEmpty())return;
        for(ClassDetailsDirectionBean.KcmlBean.ChildBean.StlxBean bean:mQuestionList){
            mQuestionMap.put(bean.getTime_sj(),bean.getSj_id());
        }
    }

    /**
     * 播放本地离线文件
     *
     * @param mLocal 本地结构
     */
    public void preparedLocal(DownLoadTwoBean mLocal) {
        // A missing file only shows a toast; the current player and state are left as they were.
        if (!RxFileTool.fileExists(mLocal.getSavePath())) {
            RxToast.info(UIUtils.getString(R.string.File_not_exists));
            return;
        }
        // The outgoing source gets a not-finished record unless it already completed.
        if (!isCompleted) {
            //播放未完成的情况下切换本地视频
            postRecord(VideoLookRecordUtils.INSTANCE.getLOOK_NOT());
        }
        isLoadLocal = true;
        // lb_id must be set before preparedTitlesLocal, which looks up the intro by it.
        lb_id = ""+mLocal.getDataType();
        mControlView.loadWaterMark(mLocal.getLogo());
        // The resume position comes from the progress table, or from the download record when the
        // table returns -1.
        if (PlayProgressUtils.getInstance(getContext()).queryProgress(mLocal.getVideoID()) != -1) {
            playTime = (int) PlayProgressUtils.getInstance(getContext()).queryProgress(mLocal.getVideoID());
        } else {
            playTime = (int)mLocal.getProgress();
        }
        // The intro plays only if the record's ad flag is "1" and getIsLoadAd agrees; otherwise
        // the intro is marked done so prepared starts the lesson directly.
        if ("1".equals(mLocal.getAd())&&getIsLoadAd()) { //需要播放片头广告
            preparedTitlesLocal();
        } else {
            onTitlesComplete = true;
        }
        this.mLocalBean = mLocal;
        mBean = null;
        mControlView.startLoading();
        isLoad = true;
        // Audio mode carries over only while the audio view is visible; otherwise the mode returns
        // to video.
        if (mAudioView.getVisibility() != VISIBLE) {
            playState = yxsPlayState.Video;
        }
        mControlView.reset();
        classID = mLocal.getClassID();
        title = mLocal.getTitle();
        // The downloaded file becomes a local source with its cover and title; onPrepared follows
        // asynchronously.
        AliyunLocalSource.AliyunLocalSourceBuilder asb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        asb.setCoverPath(mLocal.getCover());
        asb.setTitle(mLocal.getTitle());
        asb.setSource(mLocal.getSavePath());
        mPlayer.prepareAsync(asb.build());
        KLog.e("yxs", "播放本地视频：" + mLocal.toString());
    }

    /**
     * @param vid       vid
     * @param title     标题
     * @param jindu     进度（秒）
     * @param isTitlesY 是否有片头
     * @param water     水印
     */
    public void preparedVID(final String vid, final String title, final String jindu, final String isTitlesY, String water) {
        // Resume position comes from the progress table first, then from the given seconds
        // converted to milliseconds: jindu "90" gives 90000 when the table returns -1.
        isLoadLocal = false;
        if (!isCompleted) {
            //播放未完成的情况下切换视频
            postRecord(VideoLookRecordUtils.INSTANCE.getLOOK_NOT());
        }

        mControlView.loadWaterMark(water);
        playTime = (int) PlayProgressUtils.getInstance(getContext()).queryProgress(vid);
        if (playTime == -1) {
            playTime = NumberUtils.parseInt(jindu) * 1000;
        }
        KLog.e("yxs", "传进来的是否播放片头：" + isTitlesY);
        // Same intro rule as preparedLocal, keyed on isTitlesY.
        if ("1".equals(isTitlesY)&&getIsLoadAd()) {
            preparedTitlesLocal();
        } else {
            onTitlesComplete = true;
        }
        mControlView.startLoading();
        KLog.e("yxs", "看课进度：" + playTime);
        // Credentials are fetched asynchronously; isLoad and the overlay reset take effect only
        // once they arrive. The lambda parameter named mBean is the credential response and hides
        // the lesson field of that name.
        STSRefreshUtils.INSTANCE.getSTSData(new Function1<STSBean, Unit>() {
            @Override
            public Unit invoke(STSBean mBean) {
                isLoad = true;
                mControlView.reset();
                AliyunVidSts aliyunVidSts = new AliyunVidSts();
                aliyunVidSts.setVid(vid);
                aliyunVidSts.setAcId(mBean.getData().getAccessKeyId());
                aliyunVidSts.setAkSceret(mBean.getData().getAccessKeySecret());
                aliyunVidSts.setSecurityToken(mBean.getData().getSecurityToken());
                aliyunVidSts.setTitle(title);
                if (mPlayer != null) {
                    // The lesson player is stopped before the new source is prepared; the title is
                    // kept for setMediaInfo in prepared.
                    mPlayer.stop();
                }
                AliPlayView.this.title = title;
                // After onDestroy the player is null; then only an error toast appears, and only
                // while the activity is not destroyed.
                if (mPlayer != null) {
                    Objects.requireNonNull(mPlayer).prepareAsync(aliyunVidSts);
                } else if (getContext() instanceof Activity && !((Activity) getContext()).isDestroyed()) {
                    RxToast.error(UIUtils.getString(R.string.UnKnown_error));
                }
                return null;
            }
        });

    }

    /**
     * Looks up a downloaded intro by lb_id; the record's classID field is the path given to the
     * player as its source. Without one, a streamed lesson falls back to preparedTitleVID, and a
     * local lesson loads no intro.
     */
    public void preparedTitlesLocal() {
        mControlView.startLoading();
        mControlView.reset();
        KLog.e("yxs","lbid："+lb_id);
        DownLoadOneBean mOneBean = DownLoadOneUtils.getInstance(getContext()).queryTitles(lb_id);
        if (mOneBean == null||mOneBean.getClassID()==null||mOneBean.getClassID().isEmpty()) { //本地不存在片头
            if(!isLoadLocal) preparedTitleVID();
        } else {
            AliyunLocalSource.AliyunLocalSourceBuilder asb = new AliyunLocalSource.AliyunLocalSourceBuilder();
            asb.setSource(mOneBean.getClassID());
            asb.setCoverPath("test");
            asb.setTitle("片头");
            mTitlesPlayer.prepareAsync(asb.build());
        }
    }


    /**
     * Without a network it runs the disconnect handler, and on mobile data before the user has
     * accepted it, it runs the mobile-data handler; in both cases no intro is loaded.
     */
    public void preparedTitleVID() {
        if (!NetWatchdog.hasNet(getContext())) {
            onNetDisconnected();
            return;
        }
        if (NetWatchdog.is4GConnected(getContext())&&!isCanMobilePlay) {
            onWifiTo4G();
            return;
        }
        mControlView.startLoading();
        // Same credential flow as preparedVID, but for the intro vid in mTitles and the intro
        // player.
        STSRefreshUtils.INSTANCE.getSTSData(new Function1<STSBean, Unit>() {
            @Override
            public Unit invoke(STSBean mBean) {
                AliyunVidSts aliyunVidSts = new AliyunVidSts();
                aliyunVidSts.setVid(mTitles);
                aliyunVidSts.setAcId(mBean.getData().getAccessKeyId());
                aliyunVidSts.setAkSceret(mBean.getData().getAccessKeySecret());
                aliyunVidSts.setSecurityToken(mBean.getData().getSecurityToken());
                aliyunVidSts.setTitle("片头");
                if (mTitlesPlayer != null) {
                    mTitlesPlayer.stop();
                }
                if (mTitlesPlayer != null) {
                    Objects.requireNonNull(mTitlesPlayer).prepareAsync(aliyunVidSts);
                } else if (getContext() instanceof Activity && !((Activity) getContext()).isDestroyed()) {
                    RxToast.error(UIUtils.getString(R.string.UnKnown_error));
                }
                return null;
            }
        });

    }

    /**
     * Every layer fills the whole view; stacking follows the order of calls.
     */
    void addSubView(View tv) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(tv, params);
    }

    /**
     * 快进
     *
     * @param position 毫秒
     */
    public void seekTo(int position) {
        // position is in milliseconds. Seeking also starts playback and sets the play button, so a
        // paused video resumes after a seek.
        if (mPlayer == null) {
            return;
        }
        Log.e("yxs","快进："+position+"---总长度："+mPlayer.getDuration());
        inSeek = true;
        mPlayer.seekTo(position);
        mPlayer.start();
        if (mControlView != null) {
            mControlView.setPlayState(true);
        }
    }

    private void switchPlayerState() {
        // Started pauses; Paused or Prepared starts; any other state is ignored.
        IAliyunVodPlayer.PlayerState playerState = mPlayer.getPlayerState();
        if (playerState == IAliyunVodPlayer.PlayerState.Started) {
            //执行暂停
            pause();
        } else if (playerState == IAliyunVodPlayer.PlayerState.Paused
                || playerState == IAliyunVodPlayer.PlayerState.Prepared) {
            //视频暂停或者准备完成时才能开始
            start();
        }
    }

    private void pause() {
        // Pauses when the state is Started or the player reports playing, and only then updates
        // the button.
        if (mPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started || mPlayer.isPlaying()) {
            mPlayer.pause();
            mControlView.setPlayState(false);
        }
    }

    public void start() {
        // Starts from Paused or Prepared, and calls start again when already playing so the button
        // matches.
        IAliyunVodPlayer.PlayerState playerState = mPlayer.getPlayerState();
        if (playerState == IAliyunVodPlayer.PlayerState.Paused
                || playerState == IAliyunVodPlayer.PlayerState.Prepared
                || mPlayer.isPlaying()) {
            mPlayer.start();
            mControlView.setPlayState(true);
        }
    }


    /**
     * Skipped when the stored can_wifi_download preference is true or a local file is playing, and
     * acts only after the lesson is prepared. Once the user has accepted mobile data it resumes
     * playback; otherwise it pauses and shows the warning unless it is already showing. An open
     * disconnect notice is closed, since a connection exists.
     */
    @Override
    public void onWifiTo4G() {
        KLog.e("yxss", "onWifiTo4G");
        if (!YxsSpUtils.INSTANCE.getBoolean("can_wifi_download", false) && !isLoadLocal) {
            //不是强制可以Wi-Fi切换到手机下载&&不是播放本地文件
            if (mPlayer != null && isPrepared) {
                if (isCanMobilePlay) {
                    if (!mPlayer.isPlaying()) {
                        mPlayer.start();
                    }
                } else {
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                    }
                    if (mNetChangeDialog != null && !mNetChangeDialog.isShowing()) {
                        mNetChangeDialog.show();
                    }
                }
            }
        }
        if (mNetDisConnectDialog != null && mNetDisConnectDialog.isShowing()) {
            mNetDisConnectDialog.dismiss();
        }
    }

    @Override
    public void on4GToWifi() {
        KLog.e("yxss", "on4GToWifi");
    }

    /**
     * Acts only for a prepared, streamed, playing lesson that is not loading: it pauses and shows
     * the disconnect notice unless it is already showing.
     */
    @Override
    public void onNetDisconnected() {
        KLog.e("yxss", "onNetDisconnected");
        if (!isLoadLocal && !isLoad) { //不是播放本地文件&&不是正在加载
            if (mPlayer != null && mPlayer.isPlaying() && isPrepared) {
                mPlayer.pause();
                if (mNetDisConnectDialog != null && !mNetDisConnectDialog.isShowing()) {
                    mNetDisConnectDialog.show();
                }
            }
        }
    }

    /**
     * Under the same conditions but with playback stopped, it resumes from the current time, or
     * reloads the lesson when the time is 0; the disconnect notice is closed in every case.
     */
    @Override
    public void onReNetConnected(boolean isReconnect) {
        KLog.e("yxss", "onReNetConnected");
        if (!isLoadLocal && !isLoad) { //不是播放本地文件&&不是正在加载
            if (mPlayer != null && !mPlayer.isPlaying() && isPrepared) {
                if (mPlayer.getCurrentTime() != 0) {
                    mPlayer.start();
                } else {
                    AutoPlay(mBean, lastChoosePosition);
                }
            }
        }
        if (mNetDisConnectDialog != null && mNetDisConnectDialog.isShowing()) {
            mNetDisConnectDialog.dismiss();
        }
    }

    @Override
    public void onNetUnConnected() {
        KLog.e("yxss", "onNetUnConnected");
    }

    /**
     * Handler that holds the view weakly, so queued ticks do not keep a finished view alive; each
     * tick uses message code 0 and is passed to handleProgressUpdateMessage.
     */
    private static class ProgressUpdateTimer extends Handler {
        private WeakReference<AliPlayView> viewWeakReference;

        ProgressUpdateTimer(AliPlayView view) {
            this.viewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            AliPlayView mView = viewWeakReference.get();
            if (mView != null) {
                mView.handleProgressUpdateMessage(msg);
            }
            super.handleMessage(msg);
        }
    }

    /**
     * One tick: when not loading, it stores the position in preferences, moves the seek bar, may
     * open a question and updates the timing adapter. It reschedules itself in every case, so the
     * loop runs until stopProgressUpdateTimer.
     */
    private void handleProgressUpdateMessage(Message msg) {
        if (!isLoad) {
            if (mPlayer != null) {
                YxsSpUtils.INSTANCE.putLong("question_Current_player_get_on_time",mPlayer.getCurrentPosition());
                Log.e("yxs","当前播放时长"+mPlayer.getCurrentPosition());
                mControlView.setVideoPosition((int) mPlayer.getCurrentPosition());

                // Questions open only in video mode. A key equal to the overlay's current time
                // text pauses via savePlayerState, launches the question screen with the paper id
                // and removes the key, so each question opens once per loaded lesson.
                if(!mQuestionMap.isEmpty()&&playState==yxsPlayState.Video){
                    if(mQuestionMap.containsKey(mControlView.getNowTextTime())){
                        savePlayerState();
                        Bundle mBundle = new Bundle();
                        mBundle.putString("shijuan_id",mQuestionMap.get(mControlView.getNowTextTime()));
                        YxsDisplay.INSTANCE.toVideoQuestionStart((Activity) getContext(),mBundle);

                        mQuestionMap.remove(mControlView.getNowTextTime());
                    }
                }
            }
            // The timing adapter receives position and duration on every tick outside loading.
            if (mRightControl != null&&mTimingAdapter!=null) {
                //更新百分比
                long now = mPlayer.getCurrentPosition();
                long p = mPlayer.getDuration();
                mTimingAdapter.setProgress(now, p);
            }
        }
        startProgressUpdateTimer();
    }

    private void startProgressUpdateTimer() {
        // Removing the pending tick first keeps at most one in the queue, so calls from the
        // first-frame callback and from each tick do not stack.
        if (mProgressUpdateTimer != null) {
            mProgressUpdateTimer.removeMessages(0);
            mProgressUpdateTimer.sendEmptyMessageDelayed(0, looperTime);
        }
    }

    private void stopProgressUpdateTimer() {
        if (mProgressUpdateTimer != null) {
            mProgressUpdateTimer.removeMessages(0);
        }
    }

    /**
     * The same mode returns at once, and a full-screen lock forces Full. Without a lock-portrait
     * listener the activity orientation is requested; with one, only width and height are set on
     * the current layout params. All three child views are told the mode.
     */
    public void changeScreenMode(AliyunScreenMode mode) {
        if (mCurrentScreenMode == mode) {
            return;
        }
        AliyunScreenMode screenMode;
        if (mIsFullScreenLocked) {
            screenMode = AliyunScreenMode.Full;
        } else {
            screenMode = mode;

        }
        if (mode != mCurrentScreenMode) {
            mCurrentScreenMode = screenMode;
        }

        Context ct = getContext();
        if (ct instanceof Activity) {
            if (screenMode == AliyunScreenMode.Full) {
                if (getLockPortraitMode() == null) {
                    ((Activity) ct).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            } else if (screenMode == AliyunScreenMode.Small) {
                if (getLockPortraitMode() == null) {
                    ((Activity) ct).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    params.height = PlayerHeight;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }
        }
        if (mControlView != null) {
            mControlView.setScreenModeStatus(screenMode);
        }
        if (mRightControl != null) {
            mRightControl.setScreenModeStatus(screenMode);
        }
        if (mAudioView != null) {
            mAudioView.setScreenModeStatus(screenMode);
        }
    }

    /**
     * A non-null listener makes changeScreenMode resize this view instead of rotating the
     * activity.
     */
    public void setLockPortraitMode(IAliyunVodPlayer.LockPortraitListener lockPortraitMode) {
        mLockPortraitListener = lockPortraitMode;
    }

    public IAliyunVodPlayer.LockPortraitListener getLockPortraitMode() {
        return mLockPortraitListener;
    }

    /**
     * Lesson player ready: the loading and completion flags clear, and prepared either starts the
     * lesson now or waits for the intro, depending on onTitlesComplete.
     */
    @Override
    public void onPrepared() {
        //播放器准备完成事件回调。
        KLog.e("yxs", "视频加载完成");
        isLoad = false;
        isCompleted = false;
        prepared(onTitlesComplete);
    }

    /**
     * @param isTitlesComplete 片头是否已播放完毕
     */
    private void prepared(boolean isTitlesComplete) {
        KLog.e("yxs", "播放缓存视频状态：" + ((mTitles.isEmpty() && lb_id.isEmpty()) || isTitlesComplete || (DownLoadOneUtils.getInstance(getContext()).queryExists(mTitles, lb_id) && YxsUtils.getNetState(getContext()) == -1)));
        // Without a player nothing starts; an error toast is shown instead.
        if (mPlayer == null){
            RxToast.error(UIUtils.getString(R.string.UnKnown_error));
            return;
        }
        // The lesson starts when no intro is configured (mTitles and lb_id both empty), when the
        // intro is done, or when no downloaded intro exists and the net state is -1; otherwise
        // prepared runs again from the intro's completion.
        if ((mTitles.isEmpty() && lb_id.isEmpty()) || isTitlesComplete || (!DownLoadOneUtils.getInstance(getContext()).queryExists(mTitles, lb_id) && YxsUtils.getNetState(getContext()) == -1)) {
            mTitlesTextureView.setVisibility(GONE);
            // A stored position seeks, which also starts playback; 0 or -1 starts from the
            // beginning.
            if (playTime != -1 && playTime != 0) {
                seekTo(playTime);
            } else {
                mPlayer.start();
            }
            // Opens a watch session: the start time is now, and the id comes from the local record
            // or from the media info.
            recordStartTime = System.currentTimeMillis(); //记录开始时间
            if (isLoadLocal) {
                lastPlayVideoID = mLocalBean.getVideoID();
            } else {
                lastPlayVideoID = mPlayer.getMediaInfo().getVideoId();
            }
            // A media title ending in mp3 forces audio mode.
            if (mPlayer.getMediaInfo().getTitle() != null && !mPlayer.getMediaInfo().getTitle().isEmpty()) {
                if (mPlayer.getMediaInfo().getTitle().endsWith("mp3")) {
                    playState = yxsPlayState.Audio;
                }
            }
            // For streams the quality follows the mode: audio switches to AUDIO_FORMAT if it is
            // listed and otherwise falls back to video, while video on the audio quality switches
            // to VIDEO_FORMAT. Local files keep their current layout.
            if (!isLoadLocal) {
                if (playState == yxsPlayState.Audio) {
                    if (!mPlayer.getCurrentQuality().equals(AUDIO_FORMAT) && mPlayer.getMediaInfo().getQualities().contains(AUDIO_FORMAT)) {
                        mPlayer.changeQuality(AUDIO_FORMAT);
                    } else if (!mPlayer.getCurrentQuality().equals(AUDIO_FORMAT)) {
                        playState = yxsPlayState.Video;
                    }
                } else {
                    if (mPlayer.getCurrentQuality().equals(AUDIO_FORMAT)) {
                        mPlayer.changeQuality(VIDEO_FORMAT);
                    }
                }
                visibilityLayout();
            }
            // Overlay, quality list and quality label are refreshed from the media that just
            // loaded.
            mControlView.setMediaInfo(mPlayer, title);
            mControlView.setPlayState(true);
            mControlView.endLoading();
            mQualityAdapter.updateList(mPlayer.getMediaInfo().getQualities(), mPlayer.getCurrentQuality());
            mControlView.setQuality(QualityAdapter.Companion.getNowQuality(mPlayer.getCurrentQuality()));
            mVideoView.CoverState(false);
            isPrepared = true;
            // On mobile data, once the user has picked a format, the size of the chosen format is
            // shown as a tip.
            if (mBean != null && !isFirstVisible) {
                if (NetWatchdog.is4GConnected(getContext()) && mControlView != null) {
                    if (playState == yxsPlayState.Audio) {
                        mControlView.show4GTips("" + mBean.getMp3_size());
                    } else {
                        mControlView.show4GTips("" + mBean.getMp4_size());
                    }
                }
            }
            collectTime();
        }
    }

    /**
     * Stores the duration under a preference key; the progress tick stores the position under a
     * sibling key.
     */
    private void collectTime() {
        if (mPlayer != null) {
            Random mRandom = new Random();
            long mTime = mPlayer.getDuration();
            YxsSpUtils.INSTANCE.putLong("question_Current_player_time",mTime);
            Log.e("yxs","当前总时长 "+mTime);
        }
    }

    /**
     * Completion records a finished session. Then it either closes every activity, when the chosen
     * timing option equals the string compared here, or hands over to the completion listener.
     */
    @Override
    public void onCompletion() {
        isPrepared = false;
        isCompleted = true;
        Log.e("yxs", "播完完成: " + VideoLookRecordUtils.INSTANCE.getLOOK_OK());
        postRecord(VideoLookRecordUtils.INSTANCE.getLOOK_OK());
        if (mTimingAdapter != null && "播完当前".equals(mTimingAdapter.getChooseData())) {
            BaseUtils.getInstance().finishAllActivity();
            return;
        }
        if(playCompleteListener!=null){
            playCompleteListener.onCompletion();
        }
        // The title is cleared, and in video mode the watermark starts moving again.
        title = "";

        if (playState == yxsPlayState.Video) {
            mControlView.startMoveWatermark();
        }
    }

    /**
     * 加载封面
     */
    public void loadCover(String img) {
        if (mVideoView != null) {
            mVideoView.loadCover(img);
        }
    }

    /**
     * 恢复播放器状态
     */
    private void resumePlayerState() {

        // Uses the state saved by savePlayerState: Paused stays paused, and Started restarts only
        // for streamed sources, so a local file stays paused. Before any save the state is null
        // and nothing happens.
        if (mPlayer == null) {
            return;
        }

        if (mPlayerState == IAliyunVodPlayer.PlayerState.Paused) {
            pause();
        } else if (mPlayerState == IAliyunVodPlayer.PlayerState.Started) {
            if (!isLocalSource()) {
                start();
            }
        }
    }

    /**
     * 保存当前的播放器状态
     */
    private void savePlayerState() {
        // The state is recorded before pausing, so resumePlayerState can tell whether playback was
        // running.
        if (mPlayer == null) {
            return;
        }
        mPlayerState = mPlayer.getPlayerState();
        pause();
    }

    /**
     * Full sets the height to match the parent; any other mode restores PlayerHeight, and
     * setLayoutParams reapplies the changed params.
     */
    public void onOrientationChange(AliyunScreenMode screenMode) {
        Log.e("yxs", "屏幕方向发生了改变：" + screenMode);
        if (screenMode == AliyunScreenMode.Full) {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = this.getLayoutParams();
            params.height = PlayerHeight;
            setLayoutParams(params);

        }
    }

    public void setPlayCompleteListener(PlayCompletionListener playCompleteListener) {
        this.playCompleteListener = playCompleteListener;
    }

    /**
     * Milliseconds; preparedLocal and preparedVID overwrite playTime, so a value set before them
     * is lost.
     */
    public void setPlayTime(int time) {
        playTime = time;
    }

    boolean isLocalSource() {
        return isLoadLocal;
    }


    /**
     * 重置播放器
     */
    void reset() {
        // Both players go through pause, stop and reset; AutoPlay and onDestroy rely on this to
        // clear the previous source.
        if (mPlayer != null) {
            mPlayer.pause();
            mPlayer.stop();
            mPlayer.reset();
        }
        if(mTitlesPlayer!=null){
            mTitlesPlayer.pause();
            mTitlesPlayer.stop();
            mTitlesPlayer.reset();
        }
    }

    public boolean onBack() {

        // Returns true when the press was handled inside full screen by closing the side panel or
        // leaving full screen. Otherwise it posts a not-finished record, stops the tick loop and
        // finishes the activity, returning false.
        if (mCurrentScreenMode == AliyunScreenMode.Full) {
            if (mRightControl.isShowing()) {
                mRightControl.hideAni();
            } else {
                changeScreenMode(AliyunScreenMode.Small);
            }
            return true;
        }
        //上传视频播放记录,传进去离开状态
        postRecord(VideoLookRecordUtils.INSTANCE.getLOOK_NOT());
        if (getContext() instanceof Activity) {
            stopProgressUpdateTimer();
            Activity activity = (Activity) getContext();
            // In audio mode the result intent carries the audio id, isLocal "0" for downloaded or
            // "1" for streamed, and the class id and cover. When the position is not 0 it also
            // saves that position in preferences and adds state "1" for playing or "2" otherwise;
            // the result code is 999.
            if (playState == yxsPlayState.Audio) {
                KLog.e("yxs", "音频状态退出");
                Intent intent = new Intent();
                if (isLoadLocal) {
                    intent.putExtra("audioid", mLocalBean.getVideoID());
                    intent.putExtra("isLocal", "0");
                } else {
                    if(mBean==null){
                        intent.putExtra("audioid", mLocalBean.getVideoID());
                    }else{
                        intent.putExtra("audioid", mBean.getUrl());
                    }
                    intent.putExtra("isLocal", "1");
                }

                if (mPlayer != null && mPlayer.getCurrentPosition() != 0) {
                    YxsSpUtils.INSTANCE.putInt("audioplaytime", (int) mPlayer.getCurrentPosition());
                    intent.putExtra("state", mPlayer.getPlayerState() != IAliyunVodPlayer.PlayerState.Started ? "2" : "1");
                }

                if (mBean != null) {
                    intent.putExtra("classID", mBean.getKc_id());
                    intent.putExtra("cover", mBean.getKj_pic());
                }
                if (mLocalBean != null&&mBean==null) {
                    intent.putExtra("classID", mLocalBean.getClassID());
                    intent.putExtra("cover", mLocalBean.getCover());
                }

                activity.setResult(999, intent);
            }
            YxsDisplay.INSTANCE.finish(activity);
        }
        return false;
    }

    /**
     * 上传播放记录
     */
    void postRecord(String lookState) {
        if (mPlayer != null) {
            // Nothing is sent before a lesson has started (id "-1" or empty, start time -1) or at
            // position 0. Otherwise the progress goes to the local table, and the record is sent
            // with start and end times, position, state and speed.
            if (lastPlayVideoID == null || "-1".equals(lastPlayVideoID) || lastPlayVideoID.isEmpty() || recordStartTime == -1 || mPlayer.getCurrentPosition() <= 0) {
                return;
            }
            Log.e("yxs", "上传进度播放进度：" + mPlayer.getCurrentPosition() + "----" + mPlayer.getDuration());
            PlayProgressUtils.getInstance(getContext()).addDate(lastPlayVideoID, mPlayer.getCurrentPosition(), mPlayer.getDuration());
            VideoLookRecordUtils.INSTANCE.videoProgressPost(getContext(),
                    classID,
                    lastPlayVideoID,
                    recordStartTime,
                    System.currentTimeMillis(),
                    mPlayer.getCurrentPosition(),
                    lookState, mSpeedAdapter.getNowSpeed());

        }
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public void setTitles(String titles) {
        this.mTitles = titles;
    }

    public void setLb_id(String lb_id) {
        this.lb_id = lb_id;
    }

    /**
     * With both players it returns Started if either one is started and Idle for every other
     * combination; with one player it returns that player's state; with none, Idle.
     */
    public IAliyunVodPlayer.PlayerState getPlayerState() {
        if (mPlayer != null && mTitlesPlayer != null) {
            return (mPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started || mTitlesPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started) ?
                    IAliyunVodPlayer.PlayerState.Started : IAliyunVodPlayer.PlayerState.Idle;
        } else if (mPlayer == null && mTitlesPlayer != null) {
            return mTitlesPlayer.getPlayerState();
        } else if (mPlayer != null) {
            return mPlayer.getPlayerState();
        } else {
            return IAliyunVodPlayer.PlayerState.Idle;
        }
    }

    /**
     * The intro is allowed only when there is no resume position (playTime 0) and the hour is 8
     * through 22. For example, "07" becomes 7 and returns false, while "08" becomes 8 and returns
     * true when playTime is 0. If the hour fails to parse, playTime alone decides.
     */
    private boolean getIsLoadAd() {
        long nowTime = Utils.INSTANCE.getNowTime();
        String mTimeHour = YxsUtils.FormatTime(nowTime,"HH",false);
        if(mTimeHour.length()==2&&mTimeHour.charAt(0)=='0'){
            mTimeHour = mTimeHour.substring(1,2);
        }
        int nowHour = -1;
        try {
            nowHour = Integer.parseInt(mTimeHour);
        }catch (NumberFormatException e){
        }
        if(nowHour==-1){
            if (playTime == 0) return true; //无记录
        }else{
            if (nowHour<23&&nowHour>7&&playTime == 0) return true; //无记录
        }
        return false;
    }

    /**
     * Resets, releases and nulls both players, which pending credential callbacks check for; the
     * watchdogs and the tick loop stop too.
     */
    public void onDestroy() {
        reset();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if(mTitlesPlayer!=null){
            mTitlesPlayer.release();
            mTitlesPlayer = null;
        }
        if (mOrientationWatchDog != null) {
            mOrientationWatchDog.destroy();
        }
        mOrientationWatchDog = null;
        if (mNetWatchDog != null) {
            mNetWatchDog.stopWatch();
        }
        mNetWatchDog = null;
        stopProgressUpdateTimer();
    }
}

/*
 * Plays a live stream from a URL inside a RelativeLayout that stacks a rendering TextureView, a
 * gesture layer, a cover view and a control bar as full-size children. init builds and wires these
 * parts. preparedLive resets the player and prepares the source asynchronously, and onPrepared
 * then starts playback and hides the loading indicator and the cover. Network watchdog callbacks
 * pause playback and show dialogs on mobile data or disconnection, then resume or re-prepare from
 * liveUrl when the network returns. The host must forward onResume, onStop and onDestroy: onStop
 * saves the player state that onResume restores, and onDestroy releases the player and sets it to
 * null, so the view should not be used after that.
 */
package com.dorvidex.xueyuan.utils.ali.playview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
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
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.example.baseutils.utils.UIUtils;
import com.example.baseutils.utils.YxsUtils;
import com.socks.library.KLog;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.dorvidex.xueyuan.R;
import com.dorvidex.xueyuan.callback.PlayCompletionListener;
import com.dorvidex.xueyuan.utils.ali.WatchDog.NetWatchdog;
import com.dorvidex.xueyuan.utils.ali.WatchDog.OrientationWatchDog;
import com.dorvidex.xueyuan.utils.ali.dialog.AliyunScreenMode;
import com.dorvidex.xueyuan.utils.ali.dialog.GestureDialogManager;
import com.dorvidex.xueyuan.utils.ali.dialog.GestureView;
import com.dorvidex.xueyuan.utils.ali.interfaces.ViewAction;
import com.dorvidex.xueyuan.utils.dialog.ShareToDialog;

/**
 * The view registers itself as the player's prepared and completion listener in initPlayer, and as
 * both network listeners in initNetWatchDog.
 */
public class AliLivePlay extends RelativeLayout implements IAliyunVodPlayer.OnPreparedListener, IAliyunVodPlayer.OnCompletionListener, NetWatchdog.NetChangeListener, NetWatchdog.NetConnectedListener {
    private GestureView gesture;
    private AliyunVodPlayer mPlayer;
    private TextureView mTextureView;
    /**
     * Starts as Small and is updated only in changeScreenMode. Double tap, the full-screen button
     * and onBack read it to decide which way to switch.
     */
    private AliyunScreenMode mCurrentScreenMode = AliyunScreenMode.Small;
    private OrientationWatchDog mOrientationWatchDog;
    private GestureDialogManager mGestureDialogManager;
    /**
     * 网络监听类
     */
    private NetWatchdog mNetWatchDog;

    /**
     * Shown by onWifiTo4G when playback moves onto mobile data and the user has not yet agreed to
     * use it.
     */
    private RxDialogSureCancel mNetChangeDialog;
    /**
     * 网络无连接dialog
     */
    private RxDialogSureCancel mNetDisConnectDialog;

    private VideoView mVideoView;
    /**
     * 控制栏控件
     */
    private BaseControlView mControlView;
    /**
     * 当前最新声音大小
     */
    private int currentVolume;
    /**
     * Created once the TextureView's SurfaceTexture is ready. Until then the player has no surface
     * to render into.
     */
    private Surface mSurface;
    /**
     * Snapshot taken by savePlayerState in onStop and read by resumePlayerState in onResume. It is
     * null before the first onStop, and in that case onResume neither starts nor pauses.
     */
    private IAliyunVodPlayer.PlayerState mPlayerState;
    /**
     * While true, changeScreenMode replaces any requested mode with Full.
     */
    private boolean mIsFullScreenLocked = false;
    /**
     * Set to true when the user picks the keep-watching button on the mobile-data dialog. After
     * that, onWifiTo4G still pauses but no longer shows the dialog.
     */
    private boolean isCanMobilePlay = false;
    /**
     * 保存播放器高度
     */
    private int PlayerHeight = 0;
    /**
     * 判断是否直播加载中
     */
    private boolean isLoad = false;
    /**
     * 设置强制竖屏时的旋屏监听
     */
    private IAliyunVodPlayer.LockPortraitListener mLockPortraitListener = null;
    /**
     * 播放结束监听
     */
    private PlayCompletionListener playComplateListener = null;
    /**
     * Last URL passed to preparedLive. The network-recovery paths re-prepare from it, and it is an
     * empty string until the first call.
     */
    private String liveUrl = "";
    private int lastChoosePosition = 0;
    private String liveID = "";
    private ShareToDialog shareDialog;

    /**
     * Each constructor runs init, so the player and every child view exist whether the view is
     * inflated from XML or built in code.
     */
    public AliLivePlay(Context context) {
        super(context);
        init();
    }

    public AliLivePlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AliLivePlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * mPlayer is created first because the texture listener and initPlayer both use it. Children
     * are added in call order, so the control bar goes on top. initControlView casts the context
     * to Activity, so the view must be created with an Activity context.
     */
    void init(){
        setKeepScreenOn(true);
        mPlayer = new AliyunVodPlayer(getContext());

        //初始化手势管理器
        initGestureDialogManager();
        //初始化手势控件
        initGestureView();
        //初始化视频控件
        initVideoView();
        //初始化textureView（视频渲染管理器）
        initTextureView();
        //初始化播放器
        initPlayer();
        //初始化网络监听器
        initNetWatchDog();
        //初始化wifi-4g切换dialog
        initNetChangeDialog();
        //初始化网络连接状态dialog
        initNetDisConnectDialog();
        //初始化控制面板
        initControlView();

    }

    /**
     * With the lock set, changeScreenMode forces Full, so both orientation branches end in Full
     * mode.
     */
    public void onResume() {
        if (mIsFullScreenLocked) {//锁定屏幕后，无论是否旋转屏幕都是全屏状态
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                changeScreenMode(AliyunScreenMode.Small);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                changeScreenMode(AliyunScreenMode.Full);
            }
        }
        if (mNetWatchDog != null) {
            mNetWatchDog.startWatch();
        }

        if (mOrientationWatchDog != null) {
            mOrientationWatchDog.startWatch();
        }
        if (mControlView != null){
            mControlView.show();
        }
        // Runs after the watchdogs restart, putting the player back into the Started or Paused
        // state saved by onStop.
        resumePlayerState();

    }



    /**
     * Stops the watchdogs so no network dialogs appear while the host is stopped.
     */
    public void onStop() {
        if (mNetWatchDog != null) {
            mNetWatchDog.stopWatch();
        }

        if (mOrientationWatchDog != null) {
            mOrientationWatchDog.stopWatch();
        }

        // savePlayerState reads the state before it pauses. Reversing those two steps would always
        // save Paused.
        savePlayerState();
    }

    //初始化textureView，一个支持SurfaceTexture的View
    void initTextureView() {
        mTextureView = new TextureView(getContext());
        // The player renders into a Surface built from this texture once it becomes available.
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                mSurface = new Surface(surface);

                //播放器使用该Surface渲染
                mPlayer.setSurface(mSurface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning false tells TextureView not to release the SurfaceTexture itself.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        addSubView(mTextureView);
    }

    void initPlayer(){
        // The posted runnable runs after layout, so getHeight returns the real small-screen
        // height. changeScreenMode and onOrientationChange restore that value, and it stays 0
        // until the runnable has run.
        post(new Runnable() {
            @Override
            public void run() {
                PlayerHeight = getHeight();
            }
        });
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);

        mPlayer.setOnChangeQualityListener(new IAliyunVodPlayer.OnChangeQualityListener() {
            @Override
            public void onChangeQualityFail(int i, String s) {

            }

            @Override
            public void onChangeQualitySuccess(String s) {

            }
        });
        // The null checks matter because init creates mControlView only after initPlayer runs.
        mPlayer.setOnLoadingListener(new IAliyunVodPlayer.OnLoadingListener() {
            @Override
            public void onLoadStart() {
                if (mControlView != null){
                    mControlView.startLoading();
                }
            }

            @Override
            public void onLoadEnd() {
                KLog.e("yxs","onLoadEnd");
                if (mControlView != null){
                    mControlView.endLoading();
                }
            }

            @Override
            public void onLoadProgress(int i) {
                KLog.e("yxss","加载进度："+i);
            }
        });
    }

    private void initGestureView() {
        gesture = new GestureView(getContext());
        addSubView(gesture);
        // Single tap toggles the control bar, and double tap toggles between Full and Small
        // through changeScreenMode.
        gesture.setOnGestureListener(new GestureView.GestureListener() {
                                         @Override
                                         public void onSingleTap() {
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
                                             if (mCurrentScreenMode == AliyunScreenMode.Full) {
                                                 changeScreenMode(AliyunScreenMode.Small);
                                             } else {
                                                 changeScreenMode(AliyunScreenMode.Full);
                                             }
                                         }

                                         @Override
                                         public void onHorizontalDistance(float startX, float endX) {

                                         }

                                         @Override
                                         public void onLeftVerticalDistance(float startY, float endY) {
                                             // Converts the vertical drag into a percentage of the
                                             // view height, for example a 200 px drag on an 800 px
                                             // view gives (200*100)/800 = 25. Dragging downward
                                             // makes the value positive.
                                             int bright = (int) (((endY - startY) * 100) / getHeight());
                                             int currentBright = 0;
                                             // The manager exists only for an Activity context.
                                             // Without it the gesture changes nothing, and the
                                             // player gets the level the manager returns, not the
                                             // raw delta.
                                             if (mGestureDialogManager != null) {
                                                 mGestureDialogManager.showBrightnessDialog(AliLivePlay.this);
                                                 currentBright = mGestureDialogManager.updateBrightnessDialog(bright);
                                                 //把亮度传给播放器
                                                 mPlayer.setScreenBrightness(currentBright);
                                             }
                                         }

                                         @Override
                                         public void onRightVerticalDistance(float startY, float endY) {
                                             int volume = (int) (((endY - startY) * 100) / getHeight());
                                             // This local shadows the field. It first holds the
                                             // player's volume so the dialog opens at the current
                                             // level, then the manager's result, which is copied
                                             // into the field and applied to the player.
                                             int currentVolume = mPlayer.getVolume();
                                             if (mGestureDialogManager != null) {
                                                 mGestureDialogManager.showVolumeDialog(AliLivePlay.this, currentVolume);
                                                 currentVolume = mGestureDialogManager.updateVolumeDialog(volume);
                                                 AliLivePlay.this.currentVolume = currentVolume;
                                                 mPlayer.setVolume(currentVolume);
                                             }
                                         }

                                         @Override
                                         public void onGestureEnd() {
                                             // Both dialogs are dismissed because either gesture
                                             // may have opened one.
                                             if (mGestureDialogManager != null) {
                                                 mGestureDialogManager.dismissBrightnessDialog();
                                                 mGestureDialogManager.dismissVolumeDialog();
                                             }
                                         }
                                     }
        );
    }

    private void initGestureDialogManager() {
        Context context = getContext();
        // Any other context leaves the manager null, which disables the brightness and volume
        // gestures.
        if (context instanceof Activity) {
            mGestureDialogManager = new GestureDialogManager((Activity) context);
        }
    }

    private void initVideoView() {
        mVideoView = new VideoView(getContext());
        addSubView(mVideoView);
    }

    private void initNetWatchDog() {
        mNetWatchDog = new NetWatchdog(getContext());
        mNetWatchDog.setNetChangeListener(this);
        mNetWatchDog.setNetConnectedListener(this);
    }

    private void initNetChangeDialog() {
        mNetChangeDialog = new RxDialogSureCancel(getContext());
        TextView title = mNetChangeDialog.getTitleView();
        title.setText(UIUtils.getString(R.string.Tips));
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        mNetChangeDialog.getSureView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        mNetChangeDialog.getCancelView().setTextColor(ContextCompat.getColor(getContext(), R.color.blue_2595e4));
        mNetChangeDialog.setContent("您正处于3G/4G环境下播放视频将花费您的流量");
        mNetChangeDialog.setSure("关闭视频");
        mNetChangeDialog.setCancel("任性观看");
        // Closing calls onBack, which leaves full screen if active and otherwise finishes the
        // Activity.
        mNetChangeDialog.setSureListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
                mNetChangeDialog.dismiss();
            }
        });
        mNetChangeDialog.setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isCanMobilePlay = true;
                // A non-zero position is taken to mean playback had already begun, so it resumes.
                // Otherwise the stream is prepared again from liveUrl.
                if (mPlayer != null && mPlayer.getCurrentPosition() != 0) {
                    mPlayer.start();
                } else {
                    preparedLive(liveUrl);
                }
                mNetChangeDialog.dismiss();
            }
        });
    }

    private void initNetDisConnectDialog(){
        mNetDisConnectDialog = new RxDialogSureCancel(getContext());
        TextView title = mNetDisConnectDialog.getTitleView();
        title.setText(UIUtils.getString(R.string.Tips));
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        mNetDisConnectDialog.getSureView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        mNetDisConnectDialog.getCancelView().setTextColor(ContextCompat.getColor(getContext(), R.color.blue_2595e4));
        mNetDisConnectDialog.setContent("网络连接失败，请检查网络设置");
        mNetDisConnectDialog.setSure("关闭视频");
        mNetDisConnectDialog.setCancel("我知道了");
        // Same close behaviour as the mobile-data dialog. The acknowledge button only dismisses,
        // leaving playback paused.
        mNetDisConnectDialog.setSureListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
                mNetDisConnectDialog.dismiss();
            }
        });
        mNetDisConnectDialog.setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mNetDisConnectDialog.dismiss();
            }
        });
    }

    private void initControlView() {
        mControlView = new BaseControlView(getContext());
        //分享dialog
        shareDialog = new ShareToDialog((Activity) getContext());
        // Posted so the padding, status bar height plus the dp_3 dimension, is applied after the
        // view is attached.
        post(new Runnable() {
            @Override
            public void run() {
                mControlView.setTopPadding(YxsUtils.getStatusBarHeight(getContext()) + UIUtils.getDimention(R.dimen.dp_3));
            }
        });
        addSubView(mControlView);
        mControlView.liveGoneLayout();
        mControlView.setImageListener(new BaseControlView.ImageViewClickListener() {
            @Override
            public void onLockClick(boolean isCheck) {
                // Passes the lock state to the gesture layer so it can block gestures while the
                // screen is locked.
                gesture.setScreenLockStatus(isCheck);
            }

            @Override
            public void onBottomPlayClick() {
                switchPlayerState();
            }

            @Override
            public void onBackClick() {
                onBack();
            }

            @Override
            public void onFullScreenClick() {
                AliyunScreenMode mode = mCurrentScreenMode == AliyunScreenMode.Small ?
                        AliyunScreenMode.Full : AliyunScreenMode.Small;
                changeScreenMode(mode);
            }

            @Override
            public void onShareClick() {
                // Shares whatever ID was set through setLiveID, which is an empty string if none
                // was set.
                shareDialog.setShareID(liveID);
                shareDialog.setShareType(ShareToDialog.Companion.getLIVE());
                shareDialog.show();
            }

            @Override
            public void onListenClick() {

            }

            @Override
            public void onTimingClick() {

            }

            @Override
            public void onPlayNextClick() {

            }
        });

        mControlView.setTextListener(new BaseControlView.TextViewClickListener() {
            @Override
            public void onSpeedClick() {

            }

            @Override
            public void onQualityClick() {

            }

            @Override
            public void onDirectoryClick() {

            }

        });

        mControlView.setStateChangeListener(new BaseControlView.StateChangeListener() {
            @Override
            public boolean isTitlesVisible() {
                // The control bar always treats titles as visible. isLoad is cleared in
                // onPrepared.
                return true;
            }

            @Override
            public boolean isLoad() {
                return isLoad;
            }
        });
    }

    /**
     * 准备视频
     *
     * @param tag 直播地址
     */
    public void preparedLive(String tag) {
        // Stores the URL before anything else so later retries reuse it. It shows loading, then
        // stops and resets the player and the control bar before building the source. prepareAsync
        // returns at once, and onPrepared fires when the stream is ready.
        liveUrl = tag;
        mControlView.startLoading();
        reset();
        mControlView.reset();
        AliyunLocalSource.AliyunLocalSourceBuilder builder = new AliyunLocalSource.AliyunLocalSourceBuilder();
        builder.setSource(tag);
        AliyunLocalSource source = builder.build();
        mPlayer.prepareAsync(source);
    }

    void addSubView(View view) {
        //将子view layoutparams设置为全屏显示
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(view, layoutParams);
    }

    private void switchPlayerState() {
        // Started pauses, and Paused or Prepared starts. Any other state makes the play button do
        // nothing.
        IAliyunVodPlayer.PlayerState state = mPlayer.getPlayerState();
        //暂停或者准备完成状态下可以开始播放
        if (state == IAliyunVodPlayer.PlayerState.Started) {
            pause();
        } else if (state == IAliyunVodPlayer.PlayerState.Paused || state == IAliyunVodPlayer.PlayerState.Prepared) {
            start();
        }
    }

    private void pause() {
        // Also checks isPlaying, so a playing player is paused even if its reported state differs.
        // The control bar's play icon is updated only when a pause happens.
        if (mPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started || mPlayer.isPlaying()) {
            mPlayer.pause();
            mControlView.setPlayState(false);
        }
    }

    private void start() {
        IAliyunVodPlayer.PlayerState state = mPlayer.getPlayerState();
        // Only Paused, Prepared or playing states start. Each start also switches the control bar
        // to its playing icon.
        if (state == IAliyunVodPlayer.PlayerState.Paused || state == IAliyunVodPlayer.PlayerState.Prepared || mPlayer.isPlaying()) {
            mPlayer.start();
            mControlView.setPlayState(true);
        }
    }

    /**
     * wifi切换到4G后暂停和dialog显示
     */
    @Override
    public void onWifiTo4G() {
        // Always pauses. The dialog opens only if the user has not opted in to mobile data and it
        // is not already open, which prevents stacked dialogs.
        mPlayer.pause();
        if (mNetChangeDialog != null && !isCanMobilePlay && !mNetChangeDialog.isShowing()) {
            mNetChangeDialog.show();
        }
    }

    /**
     * 4G切换到wifi后恢复和dialog隐藏
     */
    @Override
    public void on4GToWifi() {
        // Resumes when playback had progressed and otherwise re-prepares from liveUrl. It then
        // closes any open mobile-data warning.
        if (mPlayer!=null) {
            if (mPlayer.getCurrentPosition() != 0) {
                mPlayer.start();
            } else {
                preparedLive(liveUrl);
            }
        } else {
            preparedLive(liveUrl);
        }
        if (mNetChangeDialog!=null) {
            if (mNetChangeDialog.isShowing()) {
                mNetChangeDialog.dismiss();
            }
        }
    }

    /**
     * 网络未连接网络时暂停
     */
    @Override
    public void onNetDisconnected() {
        // Pauses, then shows the disconnection dialog unless it is already open.
        mPlayer.pause();
        if (mNetDisConnectDialog != null && !mNetDisConnectDialog.isShowing()) {
            mNetDisConnectDialog.show();
        }

    }

    /**
     * 网络恢复连接时恢复
     */
    @Override
    public void onReNetConnected(boolean isReconnect) {
        // Uses the same resume-or-re-prepare rule as on4GToWifi, then closes the disconnection
        // dialog.
        if (mPlayer!=null) {
            if (mPlayer.getCurrentPosition() != 0) {
                mPlayer.start();
            } else {
                preparedLive(liveUrl);
            }
        } else {
            preparedLive(liveUrl);
        }
        if (mNetDisConnectDialog != null) {
            if (mNetDisConnectDialog.isShowing()){
                mNetDisConnectDialog.dismiss();
            }
        }
    }

    @Override
    public void onNetUnConnected() {

    }

    /**
     * 全屏锁定时，始终切换为全屏
     */
    public void changeScreenMode(final AliyunScreenMode mode) {
        AliyunScreenMode changeMode = mode;
        // Example: with the lock set and Small requested, changeMode becomes Full.
        if (mIsFullScreenLocked) {
            changeMode = AliyunScreenMode.Full;
        }

        // The check compares the requested mode, not changeMode. So when locked and already Full,
        // a Small request still stores Full.
        if (mode != mCurrentScreenMode) {
            mCurrentScreenMode = changeMode;
        }
        Context context = getContext();

        if (context instanceof Activity) {
            if (changeMode == AliyunScreenMode.Full) {
                // Without a lock-portrait listener the Activity is rotated. With one, the
                // orientation stays put and the view is stretched to fill its parent.
                if (getLockPortraitMode() == null) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    setLayoutParams(layoutParams);
                }
            } else if (changeMode == AliyunScreenMode.Small){
                if (getLockPortraitMode() == null) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    // Restores the height captured after the first layout, or 0 if that post has
                    // not run yet.
                    layoutParams.height = PlayerHeight;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    setLayoutParams(layoutParams);
                }
            }
        }

        // The control bar's screen-mode state is updated even when the context is not an Activity.
        if (mControlView != null) {
            mControlView.setScreenModeStatus(changeMode);
        }
    }


    /**
     * A non-null listener makes changeScreenMode resize the view instead of rotating the Activity.
     */
    public void setLockPortraitMode(IAliyunVodPlayer.LockPortraitListener listener) {
        mLockPortraitListener = listener;
    }

    public IAliyunVodPlayer.LockPortraitListener getLockPortraitMode() {
        return mLockPortraitListener;
    }

    @Override
    public void onPrepared() {
        // Playback starts as soon as preparation finishes, with no wait for user input. Loading
        // state is then cleared, media info and play icon are set, and the cover is hidden.
        mPlayer.start();
        isLoad = false;
        KLog.e("yxs","OnPreared");
        mControlView.setMediaInfo(mPlayer, null);
        mControlView.setPlayState(true);
        mControlView.endLoading();
        mVideoView.CoverState(false);
    }

    @Override
    public void onCompletion() {
        // Forwards completion only when a listener was set through setPlayCompleteListener.
        if (playComplateListener != null) {
            playComplateListener.onCompletion();
        }
    }



    public void loadCover(String url) {
        if (mVideoView != null) {
            mVideoView.loadCover(url);
        }
    }

    public void loadTitle(String title) {
        if (mControlView != null) {
            mControlView.setTitle(title);
        }
    }

    public String getLiveID() {
        return liveID;
    }

    public void setLiveID(String liveID) {
        this.liveID = liveID;
    }

    private void resumePlayerState() {
        if (mPlayer == null) {
            return;
        }
        // Paused calls pause and Started calls start, and each of these rechecks the live state
        // before acting. A null or other saved state leaves the player untouched.
        if (mPlayerState == IAliyunVodPlayer.PlayerState.Paused) {
            pause();
        } else if (mPlayerState == IAliyunVodPlayer.PlayerState.Started) {
            start();
        }
    }

    private void savePlayerState() {
        if (mPlayer == null) {
            return;
        }
        // The state is captured before pausing, because pause would otherwise make it Paused.
        mPlayerState = mPlayer.getPlayerState();
        pause();
    }

    public void onOrientationChange(final AliyunScreenMode mode) {
        Log.e("yxs","屏幕方向发生了改变："+mode);
        // Only the height changes here, and getLayoutParams needs the view to be attached with
        // params. Full gives MATCH_PARENT, any other mode gives the saved PlayerHeight.
        if (mode == AliyunScreenMode.Full) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = PlayerHeight;
            setLayoutParams(layoutParams);
        }
    }

    public void setPlayCompleteListener(PlayCompletionListener listener) {
        playComplateListener = listener;
    }

    void reset() {
        // Pause, stop and reset clear the current stream so preparedLive can prepare a new source
        // on the same player.
        mPlayer.pause();
        mPlayer.stop();
        mPlayer.reset();
    }

    /**
     * 退出时的操作
     * @return true：已从全屏切换为小屏，false：已关闭页面
     */
    public boolean onBack() {
        // In full screen, back only returns to Small and reports true so the caller can skip its
        // own handling.
        if (mCurrentScreenMode == AliyunScreenMode.Full) {//全屏下改为小屏
            changeScreenMode(AliyunScreenMode.Small);
            return true;
        }

        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Finishes with a custom exit animation. It returns false even when the context is not
            // an Activity and nothing was closed.
            activity.finish();
            activity.overridePendingTransition(0, R.anim.y_translate);
        }
        return false;
    }

    public void onDestroy() {
        KLog.e("yxs","自定义播放器退出了");
        // Releases the player and sets it to null. Callers must not call methods that use mPlayer
        // afterwards.
        if (mPlayer != null) {
            mPlayer.pause();
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        // The watchdogs are stopped or destroyed and their references dropped, so a later onResume
        // skips them.
        if (mOrientationWatchDog != null) {
            mOrientationWatchDog.destroy();
        }
        mOrientationWatchDog = null;
        if (mNetWatchDog != null) {
            mNetWatchDog.stopWatch();
        }
        mNetWatchDog = null;
    }

}

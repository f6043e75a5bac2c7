/*
 * Binds an activity to PlayService and wraps its binder for playback control. bind() starts an
 * asynchronous bind. The binder is stored only in onServiceConnected, which then calls the
 * optional bindSuccess callback. Most control methods first call exception(), which throws until
 * that binder exists, so they belong after bindSuccess. onActivityResult restores playback from
 * data returned by another screen, and onDestroy unbinds.
 */
package com.dorvidex.xueyuan.utils.ali;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.example.baseutils.utils.YxsSpUtils;
import com.socks.library.KLog;
import com.dorvidex.xueyuan.Bean.DownLoadTwoBean;
import com.dorvidex.xueyuan.service.PlayService;
import com.dorvidex.xueyuan.sql.DownLoadTwoUtils;
import com.dorvidex.xueyuan.utils.Constant.AudioPlayString;

import java.util.Objects;

public class BGPlayServiceUtils {
    private Activity mActivity;
    private PlayService.PlayBindr mPlayer;
    private ServiceConnection connection = null;
    private onBindSuccess success;
    /**
     * True while this instance has started foreground mode; it keeps start and stop from running
     * twice in a row.
     */
    private boolean isShow = false;

    public BGPlayServiceUtils() {
    }

    public BGPlayServiceUtils bind(Activity mActivity) {
        this.mActivity = mActivity;
        KLog.e("yxs", "开始绑定服务");
        startService();
        return this;
    }

    private void startService(){
        // A second bind() on the same instance returns here without binding again.
        if (connection!=null)return;
         connection=new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                KLog.e("yxs", "绑定服务成功");
                mPlayer = (PlayService.PlayBindr) iBinder;
                // The callback must be registered before the connection completes; setting it
                // later gives no call for an existing binding.
                if (success!=null)success.bindSuccess(BGPlayServiceUtils.this);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        };
        // BIND_AUTO_CREATE creates the service if it is not running and keeps it alive while
        // bound.
        mActivity.bindService(new Intent(mActivity, PlayService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public BGPlayServiceUtils reset() {
        exception();
        mPlayer.reset();
        return this;
    }

    /**
     * 开启通知栏,获取锁
     */
    public BGPlayServiceUtils startForeground() {
        if (mPlayer != null && !isShow) {
            mPlayer.startFored();
            isShow = true;
        }
        return this;
    }

    /**
     * 关闭通知栏,获取锁
     */
    public BGPlayServiceUtils stopForeground() {
        if (mPlayer != null && isShow) {
            mPlayer.stopForeg();
            isShow = false;
        }
        return this;
    }


    public BGPlayServiceUtils start() {
        exception();
        mPlayer.start();
        return this;
    }

    public BGPlayServiceUtils stop() {
        exception();
        mPlayer.stop();
        return this;
    }

    public String getVid() {
        exception();
        return mPlayer.getVid();
    }

    /**
     * 获取classID
     */
    public String getClassID() {
        exception();
        return mPlayer.getClassID();
    }

    /**
     * 判断是不是本地播放
     */
    public String getLocal() {
        exception();
        // Encodes local playback as "0" and online as "1", the same convention onActivityResult
        // reads from the "isLocal" extra.
        return mPlayer.isLoadLocal() ? "0" : "1";
    }

    public int getCurrentTime() {
        exception();
        // A binder without an underlying player yields 0; the player position is narrowed to int.
        return mPlayer != null && mPlayer.getPlayer() != null ? (int) mPlayer.getPlayer().getCurrentPosition() : 0;
    }

    public int getMax() {
        exception();
        return mPlayer.getMax();
    }

    public boolean isPlaying() {
        // Unlike most methods, this one does not throw before binding; it simply returns false.
        return mPlayer == null ? false : mPlayer.isPlaying();
    }

    public void setOnBindSuccess(onBindSuccess success) {
        this.success = success;
    }

    /**
     * onActivityResult回调方法
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 9 with result code 999 is handled; other results are ignored.
        if (requestCode == 9 && resultCode == 999) {
            String vid = data.getStringExtra(AudioPlayString.AudioID);
            String classID = data.getStringExtra("classID");
            String state=data.getStringExtra("state");
            String cover=data.getStringExtra("cover");

            KLog.e("yxs", "视频播放返回状态：" + state);

            YxsSpUtils.INSTANCE.putString(AudioPlayString.HOME_CENTER_CLASS_ID, classID);
            YxsSpUtils.INSTANCE.putString(AudioPlayString.HOME_CENTER_VIDEO_ID, vid);

            // Any value other than "0", including a missing extra, selects online playback.
            int islocal = "0".equals(data.getStringExtra("isLocal")) ? 0 : 1;

            // 0 means play from a downloaded file; a missing download record falls back to
            // online play.
            if (islocal == 0) {
                DownLoadTwoBean downLoadTwoBean = DownLoadTwoUtils.getInstance(mActivity).
                        queryAudioSavePath(vid);
                if (downLoadTwoBean != null) mPlayer.preparedLocalAudio(downLoadTwoBean.getSavePath(),classID);
                else mPlayer.preparedAudio(vid,classID);
            } else {
                mPlayer.preparedAudio(vid,classID);
            }
            mPlayer.setVid(vid);
            // Pauses unless state is null or "1"; for example "0" pauses, while a missing state
            // leaves playback running.
            if (state!=null&&!"1".equals(state))mPlayer.pause();
            KLog.e("yxs", "返回ID：" + vid);
        }
    }

    public PlayService.PlayBindr getPlayer() {
        return mPlayer;
    }

    public void onDestroy() {
        // Unbinding is skipped when the activity is already destroyed or bind() was never called.
        if (connection!=null&&mActivity!=null&&!mActivity.isDestroyed()){
            mActivity.unbindService(connection);
        }
    }

    private void exception() {
        // Throws NullPointerException with this message while the binder has not arrived.
        Objects.requireNonNull(mPlayer, "先Bind到Activity");
    }

    public interface onBindSuccess {
        void bindSuccess(BGPlayServiceUtils instance);
    }
}

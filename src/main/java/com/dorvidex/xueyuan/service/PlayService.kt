/*
 * Hosts one Aliyun VOD player in a bound service and lets clients drive it through the PlayBindr
 * binder. onCreate builds the player and makes the service its prepared and completion listener.
 * Each prepare call first stops the current track, then loads a remote vid with STS credentials or
 * a local file. onPrepared resumes from saved progress and starts playback, and it and
 * onCompletion both send local broadcasts. onUnbind drops the foreground notification, and
 * onDestroy releases the player.
 */
package com.dorvidex.xueyuan.service

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.aliyun.vodplayer.media.AliyunLocalSource
import com.aliyun.vodplayer.media.AliyunVidSts
import com.aliyun.vodplayer.media.AliyunVodPlayer
import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.example.baseutils.utils.YxsSpUtils
import com.socks.library.KLog
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.sql.PlayProgressUtils
import com.dorvidex.xueyuan.ui.act.MainActivity
import com.dorvidex.xueyuan.utils.STSRefreshUtils

class PlayService : Service(), IAliyunVodPlayer.OnPreparedListener, IAliyunVodPlayer.OnCompletionListener {


    //播放器
    private var mPlayer: AliyunVodPlayer? = null
    private val SERVICE_ID=999
    /**
     * Used by both the notification builder and the channel created on Android O and later, so the
     * two must match.
     */
    private val Channel_Id="dorvidex.PlayService"

    /**
     * 首页播放器
     */
    inner class PlayBindr : Binder() {

        var vid=""
        /**
         * Both prepare methods overwrite this, so it holds the classID of the track loaded last.
         */
        var classID=""

        /**
         * True after preparedLocalAudio and false after preparedAudio, telling callers where the
         * current track came from.
         */
        var isLoadLocal=false


        /*接口公开*/
        fun getPlayer(): AliyunVodPlayer? {
           return mPlayer
        }


        /*准备阿里云音频*/
        fun preparedAudio(id:String,classID:String){
            KLog.e("yxs","开始加载音频！")
            // Stops any current track so the player is idle before the new source is prepared.
            reset()

            isLoadLocal=false
            this.classID=classID

            // Preparation happens only inside the callback, once STS data arrives; its access key,
            // secret and token fill the vid source, and prepareAsync later triggers onPrepared.
            STSRefreshUtils.getSTSData { time ->
                val vidSts = AliyunVidSts()
                vidSts.vid = id
                vidSts.acId = time.data.accessKeyId
                vidSts.akSceret = time.data.accessKeySecret
                vidSts.securityToken = time.data.securityToken
                vidSts.title = ""
                mPlayer?.prepareAsync(vidSts)
            }
        }

        /*准备本地音频*/
        fun preparedLocalAudio(path:String,classID:String){
            KLog.e("yxs","开始加载音频！")
            reset()
            this.classID=classID
            isLoadLocal=true
            // A local source needs only the path, so preparation starts at once without fetching
            // credentials.
            val builder=AliyunLocalSource.AliyunLocalSourceBuilder()
            builder.setSource(path)
            mPlayer?.prepareAsync(builder.build())

        }
        /*重置*/
        fun reset(){
            mPlayer?.pause()
            mPlayer?.stop()
        }

        /*播放*/
        fun start(){
            mPlayer?.start()
        }
        /*暂停*/
        fun pause(){
            mPlayer?.pause()
        }
        /*停止*/
        fun stop(){
            mPlayer?.stop()
        }
        /*获取播放总时长*/
        fun getMax():Int{
            // Returns 0 without a player; otherwise the player's Long value is narrowed to Int, as
            // in getCurrentTime.
            return if (mPlayer==null) 0 else mPlayer?.duration!!.toInt()
        }
        /*获取当前时间*/
        fun getCurrentTime():Int{
            return if (mPlayer==null) 0 else mPlayer?.currentPosition!!.toInt()
        }
        /*获取播放状态*/
        fun isPlaying():Boolean{
            // Any state other than Started, such as paused or stopped, returns false.
            return mPlayer!=null&&mPlayer?.playerState== IAliyunVodPlayer.PlayerState.Started
        }

        /*播放中时显示前台通知*/
        @TargetApi(26)
        fun startFored(){
            if (!isPlaying())return
            val builder=NotificationCompat.Builder(applicationContext,Channel_Id)
            val disView=RemoteViews(packageName,R.layout.romote_notify_player)
            val pntent=PendingIntent.getActivity(applicationContext,0,Intent(applicationContext,MainActivity::class.java),0)
            val notification=builder.setSmallIcon(R.drawable.ic_launcher).setWhen(System.currentTimeMillis())
                    .setContent(disView)
                    .setContentIntent(pntent).build()

            // Channels exist only from Android O; creating one again with the same id leaves the
            // existing channel in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(Channel_Id, "CHANNEL_ONE_NAME", NotificationManager.IMPORTANCE_HIGH)
                channel.enableLights(false)
                channel.setShowBadge(true)
                channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.createNotificationChannel(channel)
            }
            // The notification uses SERVICE_ID, and stopForeg or onUnbind later removes it with
            // stopForeground(true).
            startForeground(SERVICE_ID, notification)

            stopService(Intent(applicationContext, PlayService::class.java))
        }
        fun stopForeg(){
            stopForeground(true)
        }

    }

    /**
     * Each bind makes a new PlayBindr with its own vid, classID and isLoadLocal, but they all
     * control the same mPlayer.
     */
    override fun onBind(intent: Intent): IBinder? {
        KLog.e("yxs","重新绑定")
        return PlayBindr()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        KLog.e("yxs","结束绑定！")
        // Runs when the last client unbinds, so the foreground notification is removed along with
        // the binding.
        stopForeground(true)
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        // Release frees the player, and setting it to null makes later binder calls fall back to
        // their null checks.
        if (mPlayer!=null){
            mPlayer?.stop()
            mPlayer?.release()
            mPlayer=null

        }

        super.onDestroy()
    }

    override fun onCreate() {
        super.onCreate()
        mPlayer= AliyunVodPlayer(applicationContext)
        // With the service as listener, onPrepared and onCompletion below run for every track any
        // client loads.
        mPlayer?.setOnPreparedListener(this)
        mPlayer?.setOnCompletionListener(this)

    }

    override fun onPrepared() {
        KLog.e("yxs","首页音频初始化完成！"+YxsSpUtils.getInt("audioplaytime"))
        // Progress is looked up by the media's videoId: a stored 0 plays from the start, and any
        // other value is queried again and passed to seekTo before start.
        if (PlayProgressUtils.getInstance(this).queryProgress(mPlayer?.mediaInfo?.videoId)!=0L){
            mPlayer?.seekTo(PlayProgressUtils.getInstance(this).queryProgress(mPlayer?.mediaInfo?.videoId).toInt())
        }
        mPlayer?.start()

        val broadcastIntent= LocalBroadcastManager.getInstance(this)
        var iten= Intent()
        iten.putExtra("onprepared","onprepared")
        iten.action="com.dorvidex.xueyuan.updatetime"
        // Receivers of the updatetime action tell this event apart by its onprepared extra.
        broadcastIntent.sendBroadcast(iten)


    }

    override fun onCompletion() {

        val broadcastIntent= LocalBroadcastManager.getInstance(this)
        var iten= Intent()
        // Uses the same action as onPrepared; the oncomplete extra marks the end of the track.
        iten.putExtra("oncomplete","oncomplete")
        iten.action="com.dorvidex.xueyuan.updatetime"
        broadcastIntent.sendBroadcast(iten)
    }
}

/*
 * Shows a course's catalogue of parent sections and child videos inside ALiPlayActivity, and lets
 * the user play or download items from it. A server call returns the catalogue. The result is
 * written to the activity's viewModel.directionBean LiveData, and this fragment observes that
 * LiveData to fill the adapter, so the list is always rebuilt through the observer. Clicks,
 * playNext and refreshTextState all switch video on the host activity and record the flat adapter
 * index in lastChoosePosition. A 60-second polling runnable reads lastChoosePosition to reload the
 * list and refresh progress. Arguments must come from newInstance, because initData reads them by
 * key.
 */
package com.dorvidex.xueyuan.ui.frag.play

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.aliyun.vodplayer.media.AliyunVidSts
import com.example.baseutils.BaseUtils
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.ClassDetailsBean
import com.dorvidex.xueyuan.Bean.ClassDetailsDirectionBean
import com.dorvidex.xueyuan.Bean.STSBean
import com.dorvidex.xueyuan.adapter.play.DirectionAdapter
import com.dorvidex.xueyuan.sql.DownLoadTwoUtils
import com.dorvidex.xueyuan.ui.act.ALiPlayActivity
import com.dorvidex.xueyuan.ui.baseui.BaseCoreFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.STSRefreshUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import kotlinx.android.synthetic.main.frag_play_direction.*
import org.greenrobot.eventbus.EventBus

@ContentView(R.layout.frag_play_direction)
    class PlayDetailsDirectionFragment : BaseCoreFragment() {
    /**
     * Stays -1 until initData reads "lbid"; it is stored with each download record in addTwoData.
     */
    var lbID = -1
    /**
     * Index of the chosen item in the adapter's expanded flat list, with -1 meaning none. Polling,
     * playNext and updateCollect all read it.
     */
    private var lastChoosePosition = -1
    /**
     * Lazy, so it is built on first use, after initView has assigned mActivity.
     */
    private val mAdapter: DirectionAdapter by lazy { DirectionAdapter(mActivity as Context, arrayListOf(), Frag_Play_Direction_Recy) }
    /**
     * The cast throws if the host activity is not an ALiPlayActivity.
     */
    private val playActivity: ALiPlayActivity by lazy { mActivity as ALiPlayActivity }
    var kcid = ""
    /**
     * Holds htg_zt; when it is "2", requestData skips refreshTextState, so no video is
     * auto-selected.
     */
    var serviceState = ""
    var tickState = "1"
    companion object {
        /**
         * Lives in the companion, so every instance shares it. It is "1" after any selection and
         * "2" once a later timer tick has fired.
         */
        var progressSource = "1"
        /**
         * lb_id goes through toInt, so a non-integer value throws here.
         */
        fun newInstance(bean: ClassDetailsBean) = PlayDetailsDirectionFragment().apply {
            arguments = Bundle().apply {
                putString("kcid", bean.kc_info.id)
                putInt("lbid", bean.kc_info.lb_id.toInt())
                putString("service_state", bean.kc_info.htg_zt)
            }
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Must be set before the next lines, since the lazy adapter reads mActivity.
        mActivity = activity
        Frag_Play_Direction_Recy!!.verticalManager()
        Frag_Play_Direction_Recy.adapter = mAdapter
        // Polling starts with the view and is stopped only in onDestroy.
        startLooper()
    }

    override fun initData() {
        if (arguments != null) {
            lbID = arguments!!.getInt("lbid")
            kcid = arguments!!.getString("kcid") ?: ""
            serviceState = arguments!!.getString("service_state") ?: ""
        }
        // With no course id no request is made and the list stays empty.
        if (kcid.isNotEmpty()) requestData(kcid)
    }

    /**
     * Repeats requestData's call but skips refreshTextState, so a periodic reload updates progress
     * without switching the playing video.
     */
    fun refreshData(){
        val map = defaultHashMap()
        map["kc_id"] = kcid
        this.kcid = kcid
        MyOkGoUtils.getInstance().postloadData(mActivity as Context, Urls.CLASS_DETAILS_DIRECTION, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(yxsData: String) {
                Log.e("yxs", "课程目录返回：$yxsData")
                // Only response code 100 is parsed; any other code shows the server message as an
                // error toast.
                if (YxsUtils.getCode(yxsData) == 100) {
                    val bean = YxsUtils.gsonUtils(yxsData, ClassDetailsDirectionBean::class.java) as ClassDetailsDirectionBean
                    isHasData = true
                    (mActivity as ALiPlayActivity).viewModel.directionBean.value = bean.kcml
                    mAdapter.openAll(bean.kcml) //目录全部展开

                } else {
                    RxToast.error(YxsUtils.getMessage(yxsData))
                }
            }
        })

    }
    private fun updateItemProgress(position:Int){
        // Reloads only while a valid item is chosen; for example, with 10 items, positions 0 to 9
        // reload, while -1 (nothing chosen) does not.
        if (position in 0..(mAdapter.size()-1)){
            refreshData()
        }
    }
    private fun startLooper(){
        Log.e("yxs","进入DirectionFragment定时任务")
        BaseUtils.startPolling(timeRunnable, 60000, true)       // 每60秒执行一次

    }
    /**
     * The first tick after a click only flips tickState to "2" and does nothing else. Later ticks set
     * progressSource to "2" and reload the list, so the first refresh comes at least 60 s after a selection.
     */
    private val timeRunnable = Runnable {
        if (tickState == "1"){
            progressSource = "1"
            tickState = "2"
        }else{
            progressSource = "2"
            // The reload runs only when lastChoosePosition is inside the adapter range.
            updateItemProgress(lastChoosePosition)
        }
    }
    override fun initListener() {
        (mActivity as ALiPlayActivity).viewModel.directionBean.observe(mActivity as LifecycleOwner, Observer {
            // This condition only controls logging; updateList runs on every change.
            if (mActivity!!.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE || mAdapter.l.size < 1) {
                Log.e("yxs", "更新数据updateList(it!!)" + it.toString())
            }
            mAdapter.updateList(it!!)
        })
        (mActivity as ALiPlayActivity).viewModel.nowPlayID.observe(mActivity as LifecycleOwner, Observer {
            if (mActivity!!.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Log.e("yxs", "setNowPlay(it!!)" + it.toString())
            }
            // The value must be "id,position" with an integer after the comma; for example,
            // "abc,5" becomes setNowPlay("abc", 5).
            mAdapter.setNowPlay(it!!.split(",")[0], it.split(",")[1].toInt())
        })
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<ClassDetailsDirectionBean.KcmlBean> {
            override fun click(bean: ClassDetailsDirectionBean.KcmlBean, position: Int) {
                // Resetting tickState means the next timer tick is treated as the first one again,
                // delaying the progress refresh.
                tickState = "1"
                // The whole click is ignored when isNeedLogin returns false.
                if (YxsDisplay.isNeedLogin(mActivity!!)) {
                    // A paid item (free "0") that is not bought (is_pay "0") is refused.
                    if (bean.free == "0" && bean.is_pay == "0") {
                        RxToast.warning(UIUtils.getString(R.string.Please_Buy_Video))
                        return
                    }
                    // Clicking the item already playing does nothing and leaves lastChoosePosition
                    // unchanged.
                    if (mAdapter.getNowPlayID() == bean.url.toString()) return
                    lastChoosePosition = position
                    (mActivity as ALiPlayActivity).switchVideo(bean, lastChoosePosition)
                    progressSource = "1"
                    // Marks the item as "学习中" locally; the next server reload replaces it.
                    bean.is_xx = "学习中"
                    mAdapter.updateItem(lastChoosePosition, bean, "updateState")
                    setNowPlayID(bean)
                }
            }

            // Handles an item's download action.
            override fun other(bean: ClassDetailsDirectionBean.KcmlBean, position: Int) {
                if (YxsDisplay.isNeedLogin(mActivity!!)) {
                    // Both stored storage-permission flags must be true.
                    if (YxsSpUtils.getBoolean("sd_write") && YxsSpUtils.getBoolean("sd_read")) {
                        // A true result is treated as low storage and stops the download.
                        if (YxsUtils.getSDSize()) {
                            RxToast.warning(UIUtils.getString(R.string.sd_out_of_memory)) //SD卡内存不足
                            return
                        }
                        when {
                            // A finished download (state 1) is handled like a click, so it plays.
                            DownLoadTwoUtils.getInstance(mActivity as Context).queryVideoExists(bean.url) && DownLoadTwoUtils.getInstance(
                                mActivity as Context
                            ).queryVideoState(bean.url) == 1 -> //已下载过,且为下载完成态
                                click(bean, position)
                            // A record that exists with any other state is reported as still
                            // downloading.
                            DownLoadTwoUtils.getInstance(mActivity as Context).queryVideoExists(bean.url) && DownLoadTwoUtils.getInstance(
                                mActivity as Context
                            ).queryVideoState(bean.url) != 1 -> //已下载过
                                RxToast.info(UIUtils.getString(R.string.DownloadingVideo))
                            bean.free == "0" && bean.is_pay == "0" -> //未下载过、是收费视频、未购买，不予下载
                                RxToast.warning(UIUtils.getString(R.string.Please_Buy_Video))
                            else -> {

                                // Items without a url are never queued.
                                if (bean.url.isNotEmpty()) {
                                    RxToast.warning("我进入了下载看看")
                                    // Preparation runs asynchronously after credentials arrive,
                                    // while the database row below is added at once.
                                    callDownloadPrepare(bean.url, bean.bt)
                                    Log.e("yxs","下载视频数据: "+bean.url+"点击数据"+bean.bt+"kj_pic==="+bean.kj_pic)
                                    DownLoadTwoUtils.getInstance(mActivity as Context).addTwoData(bean.bt, bean.kj_pic, YxsSpUtils.getString("play_details_class_id"), bean.url, "0",0, lbID,bean.yp_url,bean.is_ad,bean.is_logo,position)
                                    // Rebinds the row so it shows its new download state.
                                    mAdapter.notifyItemChanged(position)
                                }
                            }
                        }
                    } else {
                        RxToast.warning(UIUtils.getString(R.string.SD_permission_error))
                    }
                }
            }
        })
    }

    /**
     * Defaults to the stored kcid, which lets buySuccess reload without arguments.
     */
    fun requestData(kcid: String = this.kcid) {
        Log.e("yxs", "课程目录返回：" + kcid)
        val map = defaultHashMap()
        map["kc_id"] = kcid
        this.kcid = kcid
        MyOkGoUtils.getInstance().postloadData(mActivity as Context, Urls.CLASS_DETAILS_DIRECTION, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(yxsData: String) {
                Log.e("yxs", "课程目录返回：$yxsData")
                if (YxsUtils.getCode(yxsData) == 100) {
                    val bean = YxsUtils.gsonUtils(yxsData, ClassDetailsDirectionBean::class.java) as ClassDetailsDirectionBean
                    isHasData = true
                    (mActivity as ALiPlayActivity).viewModel.directionBean.value = bean.kcml
                    mAdapter.openAll(bean.kcml) //目录全部展开
                    // Auto-selection runs only when logged in and serviceState is not "2".
                    if (FunctionUtils.isLogin()) {
                        if (serviceState.isEmpty() || serviceState!="2")
                            refreshTextState(bean)
                    }
                } else {
                    RxToast.error(YxsUtils.getMessage(yxsData))
                }
            }
        })
    }

    /**
     * Finds the flat index of the video to play and marks it; isPlay defaults to true unless the
     * activity is playing a local file.
     */
    private fun refreshTextState(bean: ClassDetailsDirectionBean, isPlay: Boolean = !(mActivity as ALiPlayActivity).isLocal) { //刷新选中文字状态
        val kcml = bean.kcml
        // 展开后列表中的位置：每个父项占一位，再加上其子项数
        var index = -1
        var hasPlay = false
        for (parent in kcml) {
            index++
            if (parent.jb == "0") {
                var count = 0
                for (child in parent.child) {
                    count++
                    if (playActivity.videoID.isEmpty()) { //无播放
                        if (child.url.isNotEmpty() && (child.free == "1" || parent.is_pay == "1")) {//选择可播放,且免费或已付费
                            // When isPlay is false the match still ends the search, but no video
                            // is switched.
                            if (isPlay) {
                                // Example: the second child of the first parent gives index 0 + 2
                                // = 2, with the parent at 0 and the children at 1 and 2.
                                index += count
                                lastChoosePosition = index
                                playActivity.videoID = child.url
                                (mActivity as ALiPlayActivity).switchVideo(mAdapter.transData(child), index)
                            }
                            hasPlay = true
                            break
                        }
                    } else {
                        // Matches the current videoID against the child's url or id, then
                        // normalises videoID to the url.
                        if (child.url.isNotEmpty() && (child.free == "1" || parent.is_pay == "1") && (child.url == playActivity.videoID || child.id == playActivity.videoID)) {
                            index += count
                            lastChoosePosition = index
                            playActivity.videoID = child.url
                            if (isPlay)
                                (mActivity as ALiPlayActivity).switchVideo(mAdapter.transData(child), index)
                            hasPlay = true
                            break
                        }
                    }
                    // After the last child of an unmatched parent, skips its children; a parent
                    // with 3 children moves the next parent from 1 to 4.
                    if (count == parent.child.size) index += count
                }
                // Stops at the first parent containing a match.
                if (hasPlay) {
                    mAdapter.setNowPlay(playActivity.videoID, index)
                    return
                }
            }
        }
    }

    /**
     * Advances to the next playable child in the flat list, wrapping to the start and expanding
     * collapsed parents on the way.
     */
    fun playNext() {
        if (mAdapter.l.isNotEmpty()) {
            // With 5 items, position 4 steps to 5, resets to -1, and the recursive call starts
            // again at 0.
            if (++lastChoosePosition >= mAdapter.itemCount) {
                lastChoosePosition = -1
                playNext()
                return
            }
            progressSource = "1"
            val kcml = mAdapter.l[lastChoosePosition] as ClassDetailsDirectionBean.KcmlBean
            if (kcml.jb == "0" && !kcml.isOpen()) {
                // Expands the collapsed parent and marks it open, then steps past the parent so
                // the next check looks at the position after it.
                mAdapter.addData(kcml.child, lastChoosePosition, kcml.child.size)
                mAdapter.updateItem(lastChoosePosition, kcml.apply { isOpen = true })
                lastChoosePosition++
            }
            // Plays an item only if it is not a parent (jb "0") and is free or bought; otherwise
            // it recurses to the next one.
            if (((mAdapter.l[lastChoosePosition] as ClassDetailsDirectionBean.KcmlBean).free != "0" || (mAdapter.l[lastChoosePosition] as ClassDetailsDirectionBean.KcmlBean).is_pay != "0") && (mAdapter.l[lastChoosePosition] as ClassDetailsDirectionBean.KcmlBean).jb != "0") {
                (mActivity as ALiPlayActivity).switchVideo(mAdapter.l[lastChoosePosition] as ClassDetailsDirectionBean.KcmlBean, lastChoosePosition)
                setNowPlayID(mAdapter.l[lastChoosePosition] as ClassDetailsDirectionBean.KcmlBean)
            } else {
                playNext()
            }
        }
    }

    fun setNowPlayID(it: ClassDetailsDirectionBean.KcmlBean) {
        // An empty url leaves the current now-playing marker unchanged.
        if (it.url.isNotEmpty()) mAdapter.setNowPlay(it.url, lastChoosePosition)
    }

    /**
     * Gets STS credentials asynchronously, wraps them with the vid and title in an AliyunVidSts,
     * and asks the activity's download manager to prepare the media.
     */
    private fun callDownloadPrepare(vid: String, bt: String) {
        STSRefreshUtils.getSTSData { it: STSBean ->
            val vidSts = AliyunVidSts()
            vidSts.vid = vid
            vidSts.acId = it.data.accessKeyId
            vidSts.akSceret = it.data.accessKeySecret
            vidSts.securityToken = it.data.securityToken
            vidSts.title = bt
            (mActivity as ALiPlayActivity).mDownLoadManager.prepareDownloadMedia(vidSts)
        }
    }

    fun downComplete(vid: String) {
        // Without an activity, shows an error toast and tries to finish.
        if (mActivity != null) mAdapter.downComplete(vid) else unknownError()
    }

    /**
     * 收藏状态
     */
    fun updateCollect(state:String){
        if (mActivity != null){
            // Applies the state to the currently chosen item, given by lastChoosePosition.
            mAdapter.updateCollectState(lastChoosePosition,state)
        }else{
            unknownError()
        }
    }

    fun buySuccess(){
        if (mActivity != null){
            // Clears the list before reloading, so purchased items come back with fresh pay state.
            mAdapter.removeAll()
            requestData()
        }else{
            unknownError()
        }
    }
    private fun unknownError() {
        RxToast.error(UIUtils.getString(R.string.UnKnown_error))
        mActivity?.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the 60-second runnable so it cannot fire after destruction.
        BaseUtils.endPolling(timeRunnable)
        KLog.e("yxs","销毁onDestroy")
        EventBus.getDefault().unregister(this)
    }
}

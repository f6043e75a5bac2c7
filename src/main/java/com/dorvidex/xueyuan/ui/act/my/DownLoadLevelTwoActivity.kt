/*
 * Shows one class's downloads as two lists: unfinished ones taken from the download manager and
 * finished ones read from the local database by state 1. initData rebuilds both lists and is
 * called again from the manager's prepared and completion callbacks. Edit mode, tracked by
 * isShowBottom, shows the checkboxes and the bottom bar, and the delete button then clears the
 * checked rows from the download provider, the database, storage and both adapters. Tapping an
 * unfinished row starts, queues or stops it and writes a state code to the database; tapping a
 * finished row opens the player.
 */
package com.dorvidex.xueyuan.ui.act.my

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.DownLoadTwoBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.my.DownLoadCompleteAdapter
import com.dorvidex.xueyuan.adapter.my.DownLoadLevelTwoAdapter
import com.dorvidex.xueyuan.sql.DownLoadOneUtils
import com.dorvidex.xueyuan.sql.DownLoadTwoUtils
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.utils.ali.BGPlayServiceUtils
import com.dorvidex.xueyuan.utils.ali.download.AlivcDownloadMediaInfo
import kotlinx.android.synthetic.main.act_download_level_two.*

import java.io.File

/**
 * 下载二级页
 */
@ContentView(R.layout.act_download_level_two)
class DownLoadLevelTwoActivity : BaseCoreActivity() {

    /**
     * True while edit mode is on. bottomViewControl reads the old value to pick a branch, then
     * inverts it.
     */
    var isShowBottom = false                //控制底部显示隐藏
    /**
     * Bound in initView and released in onDestroy. It also receives every activity result.
     */
    private val mPlayer by lazy { BGPlayServiceUtils() }
    private val mAdapter by lazy { DownLoadLevelTwoAdapter(mActivity, mutableListOf()) }
    private val mCompleteAdapter by lazy { DownLoadCompleteAdapter(mActivity, mutableListOf()) }
    /**
     * Set in initView before initData uses it for every database query on this screen.
     */
    private lateinit var classID: String

    override fun initView(bundle: Bundle?) {
        mPlayer.bind(this)

        // Throws if the intent has no "bean_name" bundle. A missing "id" becomes the text "null"
        // through toString rather than a null value.
        classID = intent.getBundleExtra("bean_name")!!.getString("id").toString()

        visi(Act_DownLoad_Recy_Download)
        FunctionUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.download_manager))
        Act_DownLoad_Recy.verticalManager()
        Act_DownLoad_Recy.adapter = mAdapter
        Act_DownLoad_Recy.isNestedScrollingEnabled = false
        Act_DownLoad_Recy_Download.verticalManager()
        Act_DownLoad_Recy_Download.adapter = mCompleteAdapter
        Act_DownLoad_Recy_Download.isNestedScrollingEnabled = false
    }

    override fun initData() {
            // classList holds the video ids that the database files under this class. It filters
            // the manager's queue so that only this class's items appear.
            val classList = DownLoadTwoUtils.getInstance(mActivity).queryAllVideoID(classID)
            val arrayData = DownLoadTwoUtils.getInstance(mActivity).queryStateData(classID, 1)
            // Keeps this class's manager entries that are not Complete. Finished items come from
            // the database query above instead.
            val array1 = mDownLoadManager.downloadingMedias.filter { classList.contains(it.vid) }.filter { it.status != AliyunDownloadMediaInfo.Status.Complete }
            KLog.e("yxs", "第一次下载：" + array1.size)
            // When nothing is left in either source, the class record itself is deleted and both
            // the scroll area and the bottom bar give way to the empty-state message.
            if (array1.isEmpty() && arrayData.isEmpty()) {
                DownLoadOneUtils.getInstance(mActivity).deleteData(classID)
                Utils.goneLayout(mActivity, intArrayOf(R.id.Act_DownLoad_Scroll, R.id.Act_DownLoad_BottomView), UIUtils.getString(R.string.NoClass), R.mipmap.no_face_class)
                isShowBottom = false
            } else {
                mAdapter.checkArray.clear()
                // filter returns a fresh ArrayList, so the cast hands the adapter a list it can
                // change. Each refresh clears the checks first, so stale positions never carry
                // over.
                mAdapter.updateList(array1 as MutableList<AliyunDownloadMediaInfo>)
                mCompleteAdapter.checkArray.clear()
                mCompleteAdapter.updateList(arrayData as MutableList<DownLoadTwoBean>)
            }

    }

    override fun initListener() {
        FunctionUtils.setRightListener(mActivity, UIUtils.getString(R.string.edit)) {
            bottomViewControl()
        }
        // The finished list's chooseAll result is ignored. The button text follows only the
        // unfinished adapter's result.
        Act_DownLoad_ChooseAll.setOnDoubleClickListener {
            mCompleteAdapter.chooseAll()
            if (mAdapter.chooseAll()) Act_DownLoad_ChooseAll.text = "取消全选" else Act_DownLoad_ChooseAll.text = "全选"
        }
        Act_DownLoad_Delete.setOnDoubleClickListener {
            val select = arrayListOf<AlivcDownloadMediaInfo>()
            val array = arrayListOf<Int>()
            for (index in mAdapter.checkArray.keys) {
                // The index guard skips checkbox entries left for positions past the current list
                // length.
                if (index < mAdapter.itemCount) {
                    if (mAdapter.checkArray[index]!!.isChecked) {
                        array.add(index)
                        val alivc = AlivcDownloadMediaInfo()
                        val mediaInfo = mAdapter.l[index]
                        mediaInfo.status = AliyunDownloadMediaInfo.Status.Start
                        alivc.aliyunDownloadMediaInfo = mediaInfo
                        select.add(alivc)
                        // Each checked unfinished item is wrapped for the provider and also
                        // dropped from the database by its vid before any row leaves the screen.
                        DownLoadTwoUtils.getInstance(mActivity).deleteData(mAdapter.l[index].vid)
                    }
                }
            }
            val selectA = arrayListOf<DownLoadTwoBean>()
            val idArray = arrayListOf<String>()
            val completeArray = arrayListOf<Int>()
            for (index in mCompleteAdapter.checkArray.keys) {
                if (index < mCompleteAdapter.itemCount) {
                    if (mCompleteAdapter.checkArray[index]!!.isChecked) {
                        selectA.add(mCompleteAdapter.l[index])
                        idArray.add(mCompleteAdapter.l[index].videoID)
                        completeArray.add(index)
                    }
                }
            }
            // If nothing is checked in either list, a toast is shown and nothing is deleted.
            if (selectA.isNullOrEmpty() && select.isNullOrEmpty()) {
                RxToast.warning(UIUtils.getString(R.string.Choose_Null))
                return@setOnDoubleClickListener
            }
            downloadDataProvider.deleteAllDownloadInfo(select)
            // For each finished item, the video file and any audio file recorded for it are
            // deleted. Then database rows are removed by both its belongTo and its videoID.
            for (it in selectA) {
                //删除视频
                if (File(it.savePath).exists()) File(it.savePath).delete()
                //删除音频文件
                val audioBean = DownLoadTwoUtils.getInstance(mActivity).queryAudioSavePath(it.videoID)
                if (audioBean != null && File(audioBean.savePath).exists()) File(audioBean.savePath).delete()
                DownLoadTwoUtils.getInstance(mActivity).deleteData(it.belongTo)
                DownLoadTwoUtils.getInstance(mActivity).deleteData(it.videoID)
                KLog.e("yxs", "要删除已下载的数据：" + it.toString())
            }
            // Finished items can still have entries in the manager's queue, so these are matched
            // by video id and removed from the provider too.
            downloadDataProvider.deleteAllDownloadInfo(getMediaInfo(idArray))
            KLog.e("yxs", "删除过后正在下载数组长度：" + mDownLoadManager.downloadingMedias.size)
            var isDownLoadNull = false
            var isCompleteNull = false
            // Checkbox maps are trimmed by position before the rows are removed, while the indexes
            // still point at the same items.
            mAdapter.removeHashMap(array)
            mCompleteAdapter.removeHashMap(completeArray)
            // The callbacks receive the list that remains. A flag is only raised when its list
            // ends up empty.
            mAdapter.remove(array) {
                if (it.isEmpty()) isDownLoadNull = true
            }
            mCompleteAdapter.remove(completeArray) {
                if (it.isEmpty()) isCompleteNull = true
            }
            // The class record and the list views are dropped only when both lists end up empty,
            // as in initData.
            if (isDownLoadNull && isCompleteNull) {
                DownLoadOneUtils.getInstance(mActivity).deleteData(classID)
                Utils.goneLayout(mActivity, intArrayOf(R.id.Act_DownLoad_Scroll, R.id.Act_DownLoad_BottomView), UIUtils.getString(R.string.NoClass), R.mipmap.no_face_class)
                isShowBottom = false
            }
        }

        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<AliyunDownloadMediaInfo> {
            override fun click(bean: AliyunDownloadMediaInfo, position: Int) {
                KLog.e("yxs", "下载状态：" + bean.status)
                // Stop and Error both start or queue the item, and only after a network check. Any
                // other status, including Start and Wait, stops the item and writes code 3.
                if (bean.status == AliyunDownloadMediaInfo.Status.Stop) {
                    if (YxsUtils.getNetState(mActivity) == -1) {
                        RxToast.info(UIUtils.getString(R.string.NoNet_error))
                        return
                    }

                    // At most three items may be in Start at once. With three running, a fourth
                    // tap sets it to Wait and writes code 2; with two running, it starts and
                    // writes code 0.
                    val mArray =
                            mDownLoadManager.downloadingMedias.filter { it.status == AliyunDownloadMediaInfo.Status.Start }
                    if (mArray.size >= 3) {
                        bean.status = AliyunDownloadMediaInfo.Status.Wait
                        val activity = mActivity
                        DownLoadTwoUtils.getInstance(activity).updateDownLoadState(bean.vid, 2)
                    } else {
                        mDownLoadManager.startDownloadMedia(bean)
                        bean.status = AliyunDownloadMediaInfo.Status.Start
                        DownLoadTwoUtils.getInstance(mActivity).updateDownLoadState(bean.vid, 0)

                    }

                } else if (bean.status == AliyunDownloadMediaInfo.Status.Error) {
                    if (YxsUtils.getNetState(mActivity) == -1) {
                        RxToast.info(UIUtils.getString(R.string.NoNet_error))
                        return
                    }
                    val mArray =
                            mDownLoadManager.downloadingMedias.filter { it.status == AliyunDownloadMediaInfo.Status.Start }
                    if (mArray.size >= 3) {
                        bean.status = AliyunDownloadMediaInfo.Status.Wait
                        val activity = mActivity
                        DownLoadTwoUtils.getInstance(activity).updateDownLoadState(bean.vid, 2)
                    } else {
                        // The status is put back to Stop just before starting, so the manager gets
                        // the bean in the same state the Stop branch passes it.
                        bean.status = AliyunDownloadMediaInfo.Status.Stop
                        mDownLoadManager.startDownloadMedia(bean)
                        bean.status = AliyunDownloadMediaInfo.Status.Start
                        DownLoadTwoUtils.getInstance(mActivity).updateDownLoadState(bean.vid, 0)
                    }
                } else {
                    mDownLoadManager.stopDownloadMedia(bean)
                    bean.status = AliyunDownloadMediaInfo.Status.Stop
                    val activity = mActivity
                    DownLoadTwoUtils.getInstance(activity).updateDownLoadState(bean.vid, 3)
                }
                // The "updateProgress" payload redraws only this row with the new status.
                mAdapter.updateItem(position, bean, "updateProgress")
            }
        })

        mCompleteAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<DownLoadTwoBean> {
            override fun click(bean: DownLoadTwoBean, position: Int) {
                // A finished row whose file is missing loses its database row but stays in the
                // list until the next initData.
                if (!File(bean.savePath).exists()) {
                    RxToast.error("文件不存在或已被删除，请重新下载！")
                    DownLoadTwoUtils.getInstance(mActivity).deleteData(bean.videoID)
                } else {
                    val bundle = Bundle()
                    bundle.putString("name", "down")
                    bundle.putSerializable("bean", bean)
                    bundle.putSerializable("classID", bean.classID)
                    // Request code 9 brings control back to onActivityResult, which refreshes the
                    // progress stored for each finished row.
                    YxsDisplay.toPlayActivity(mActivity, requestCode = 9, bundle = bundle)
                }
            }
        })
    }

    //获得下载列表
    override fun onPrepared(list: MutableList<AliyunDownloadMediaInfo>?) {
        // The list passed in is ignored. initData reads the manager's queue itself.
        initData()
    }

    override fun onProgress(info: AliyunDownloadMediaInfo?, progress: Int) {
        mAdapter.updateProgress(info?.vid)
    }

    override fun onCompletion(info: AliyunDownloadMediaInfo?) {
        super.onCompletion(info)
        // Forcing the flag to true makes bottomViewControl take its hide branch, so edit mode is
        // always off after a completion. initData then moves the item to the finished list.
        isShowBottom = true
        mAdapter.isShowAll = true
        mCompleteAdapter.isShowAll = true
        bottomViewControl()
        initData()
    }

    override fun netWorkDisconnected(info: AliyunDownloadMediaInfo?) {
        val activity = mActivity
        // Records code 3, the same code a manual stop writes, and redraws the row at the position
        // the adapter reports for this vid.
        DownLoadTwoUtils.getInstance(activity).updateDownLoadState(info?.vid, 3)
        mAdapter.notifyItemChanged(mAdapter.getVidPosition(info?.vid))
    }

    /**
     * Wraps each queued manager entry whose vid is among the given ids, in the manager's order.
     * Ids that have no queued entry are skipped.
     */
    private fun getMediaInfo(id: MutableList<String>): MutableList<AlivcDownloadMediaInfo> {
        val mlist = mutableListOf<AlivcDownloadMediaInfo>()
        for (it in mDownLoadManager.downloadingMedias) {
            if (id.contains(it.vid)) {
                val alivc = AlivcDownloadMediaInfo()
                alivc.aliyunDownloadMediaInfo = it
                mlist.add(alivc)
            }
        }
        return mlist
    }

    //控制底部导航栏的显示和隐藏
    private fun bottomViewControl() {
        // Called on entering and on leaving edit mode, just before the branch on isShowBottom.
        mAdapter.showAllCheckBox()
        mCompleteAdapter.showAllCheckBox()
        if (isShowBottom) {
            //隐藏
            FunctionUtils.setRightText(mActivity, "编辑")
            gone(Act_DownLoad_BottomView)
            // Leaving edit mode resets the select-all label, since checks may have been left set.
            Act_DownLoad_ChooseAll.text = "全选"
        } else {
            FunctionUtils.setRightText(mActivity, "完成")
            visi(Act_DownLoad_BottomView)
        }
        isShowBottom = !isShowBottom
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mPlayer.onActivityResult(requestCode, resultCode, data)
        // After playback, the progress saved per video may have changed, so the finished list is
        // compared against the database.
        updateProgress()
    }

    private fun updateProgress() {
        mCompleteAdapter.l.forEachIndexed { index, downLoadTwoBean ->
            val activity = mActivity
            val percent = DownLoadTwoUtils.getInstance(activity).queryVideoProgress(downLoadTwoBean.videoID)
            // Only rows whose stored percent differs are redrawn.
            if (percent != downLoadTwoBean.progress) {
                downLoadTwoBean.progress = percent
                mCompleteAdapter.updateItem(index, downLoadTwoBean, "updateProgress")
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // In edit mode, Back leaves edit mode and consumes the key, so the screen stays open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isShowBottom) {
            bottomViewControl()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // The player is released before the base class tears the activity down.
        mPlayer.onDestroy()
        super.onDestroy()
    }
}

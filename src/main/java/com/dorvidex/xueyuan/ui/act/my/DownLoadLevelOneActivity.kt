/*
 * Lists the cached course entries read from the first-level download table and lets the user enter
 * an edit mode to select and delete them. The list is reloaded on every resume and after each
 * delete. Deleting an entry removes the in-progress downloads for its videos, deletes each cached
 * file with its second-level record, and then deletes the first-level record. Edit mode is tracked
 * by isShowBottom, which bottomViewControl flips each time it runs; the title button, the
 * empty-list case and the back key all go through that method.
 */
package com.dorvidex.xueyuan.ui.act.my

import android.os.Bundle
import android.view.KeyEvent
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.DownLoadOneBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.my.DownLoadLevelOneAdapter
import com.dorvidex.xueyuan.sql.DownLoadOneUtils
import com.dorvidex.xueyuan.sql.DownLoadTwoUtils
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.utils.ali.download.AlivcDownloadMediaInfo
import kotlinx.android.synthetic.main.act_download_level_one.*
import java.io.File

@ContentView(R.layout.act_download_level_one)
class DownLoadLevelOneActivity : BaseCoreActivity() {

    /**
     * True while edit mode is on, meaning the bottom delete bar is visible; bottomViewControl acts
     * on the current value and then inverts it.
     */
    var isShowBottom = false

    /**
     * Built lazily with mActivity on first use and starts empty; queryData fills it.
     */
    private val mAdapter by lazy {
        DownLoadLevelOneAdapter(mActivity, arrayListOf())
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionUtils.setTitleAndFinish(
            mActivity, UIUtils.getString(R.string.download_manager)
        )
        Act_DownLoad_Recy.verticalManager()
        Act_DownLoad_Recy.adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means changes made on the second-level screen show up on
        // return.
        queryData()
    }

    private fun queryData() {
        val downListData =
            DownLoadOneUtils.getInstance(mActivity).queryAllOneData()
        // With no entries, the no-cache placeholder is shown and the flag is set to true first, so
        // bottomViewControl takes its leave-edit-mode branch.
        if (downListData.isNullOrEmpty()) {
            Utils.goneLayout(
                mActivity, intArrayOf(R.id.Act_DownLoad_Delete), "暂时没有缓存", R.mipmap.no_download
            )
            isShowBottom = true
            bottomViewControl()
        }
        // Clearing the checkbox map before loading the new list stops the delete handler from
        // reading positions from the old list.
        mAdapter.checkArray.clear()
        mAdapter.updateList(downListData)
    }

    override fun initListener() {
        FunctionUtils.setRightListener(mActivity, UIUtils.getString(R.string.edit)) {
            // With nothing listed, edit mode is refused and a toast is shown instead.
            if (mAdapter.l.isNullOrEmpty()) {
                RxToast.info(UIUtils.getString(R.string.Class_Null))
                return@setRightListener
            }
            bottomViewControl()
        }
        Act_DownLoad_ChooseAll.setOnDoubleClickListener {
            // chooseAll reports whether everything is now selected, and the button then offers the
            // opposite action.
            if (mAdapter.chooseAll()) {
                Act_DownLoad_ChooseAll.text = "取消全选"
            } else {
                Act_DownLoad_ChooseAll.text = "全选"
            }
        }
        Act_DownLoad_Delete.setOnDoubleClickListener {
            val choosesBean = arrayListOf<DownLoadOneBean>()
            val positionArray = arrayListOf<Int>()
            // Keys are adapter positions, and any key at or beyond itemCount is skipped. For
            // example, keys 0, 2 and 5 with 4 items leave 0 and 2, each kept only if its box is
            // checked.
            mAdapter.checkArray.keys.forEach {
                if (it < mAdapter.itemCount) {
                    val checkBox = mAdapter.checkArray[it]
                    if (checkBox!!.isChecked) {
                        choosesBean.add(mAdapter.l[it])
                        positionArray.add(it)
                    }
                }
            }
            if (choosesBean.isNullOrEmpty()) {
                loading.dismiss()
                RxToast.warning(UIUtils.getString(R.string.Choose_Null))
                return@setOnDoubleClickListener
            }
            val mArrayList = ArrayList<AlivcDownloadMediaInfo>()
            // For each chosen entry, active downloads whose vid is among the class's video IDs are
            // collected, then each cached file and its second-level row are deleted, then the
            // first-level row.
            choosesBean.forEach {
                KLog.e("yxs", "要删除的数据：$it")
                //先删除正在下载任务
                val queryAllVideoID =
                    DownLoadTwoUtils.getInstance(mActivity).queryAllVideoID(it.classID)
                val downloadingMedias = mDownLoadManager.downloadingMedias
                val aliyunDownloadMediaInfoVid =
                    downloadingMedias.filter { alivcMediaInfo -> alivcMediaInfo.vid in queryAllVideoID }
                    .toMutableList()
                aliyunDownloadMediaInfoVid.forEach { aliyunDownloadMediaInfo ->
                    KLog.e("yxs", "要删除的正在下载的视频ID：${aliyunDownloadMediaInfo.vid}")
                    val mAlivcDownloadMediaInfo = AlivcDownloadMediaInfo()
                    mAlivcDownloadMediaInfo.aliyunDownloadMediaInfo = aliyunDownloadMediaInfo
                    mArrayList.add(mAlivcDownloadMediaInfo)
                }

                //删除本地缓存
                DownLoadTwoUtils.getInstance(mActivity).queryAllData(it.classID).forEach { subBean ->
                    if (File(subBean.savePath).exists()) File(subBean.savePath).delete()
                    DownLoadTwoUtils.getInstance(mActivity).deleteData(subBean.videoID)
                }
                DownLoadOneUtils.getInstance(mActivity).deleteData(it.classID)
            }
            //删除数据库数据
            downloadDataProvider.deleteAllDownloadInfo(mArrayList)
            mAdapter.removeHashMap(positionArray)
            // Rebuilds the list from the database, which also clears the checkbox map again.
            queryData()
        }
        mAdapter.setOnItemClickListener(object :
            BaseRecyAdapter.OnItemClick<DownLoadOneBean> {
            override fun click(bean: DownLoadOneBean, position: Int) {
                KLog.e("yxs", "触发了一级列表点击事件")
                // Opens the second-level screen, passing the entry's classID under the key "id".
                YxsDisplay.toDownLoadLevelTwoActivity(
                    mActivity, Bundle().apply {
                        putString("id", bean.classID)
                    }
                )

            }

        })

    }

    /**
     * 底部布局控制
     */
    private fun bottomViewControl() {
        mAdapter.showAllCheckBox()
        // When the flag is true, edit mode is left and the select-all label is reset. When it is
        // false, the bottom bar is shown and the title button switches to the finish label.
        if (isShowBottom) {
            FunctionUtils.setRightText(mActivity, "编辑")
            Act_DownLoad_BottomView.gone()
            Act_DownLoad_ChooseAll.text = "全选"
        } else {
            FunctionUtils.setRightText(mActivity, "完成")
            Act_DownLoad_BottomView.visi()
        }
        isShowBottom = !isShowBottom
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // In edit mode, back only leaves edit mode and consumes the key; otherwise the key goes to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowBottom) {
            bottomViewControl()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initData() {

    }


}

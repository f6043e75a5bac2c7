/*
 * Binds rows of a download list from AliyunDownloadMediaInfo entries, showing title, size,
 * progress text and a status icon picked by download status. A full bind also records each row's
 * checkbox in checkArray by adapter position. chooseAll and showAllCheckBox then walk that map to
 * set the checked state and visibility of every row bound so far. updateProgress finds the first
 * item with a matching vid and requests a partial rebind carrying the "updateProgress" payload.
 */
package com.dorvidex.xueyuan.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.socks.library.KLog
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.visi
import kotlinx.android.synthetic.main.item_download_level_two.view.*

class DownLoadLevelTwoAdapter(val context: Context, list: MutableList<AliyunDownloadMediaInfo>) : BaseRecyAdapter<AliyunDownloadMediaInfo>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val mView = LayoutInflater.from(context).inflate(R.layout.item_download_level_two, parent, false)
        return BaseViewHolder(mView)
    }

    // Refreshes only the progress text, progress bar and status display, leaving the checkbox,
    // title and normal size text as they were.
    override fun onItemChangeBindView(itemView: View, bean: AliyunDownloadMediaInfo, position: Int, payload: String) {
        itemView.Item_DownLoad_LevelTwoProgress.text = "${bean.progress}/100"
        // The size text is reset to grey first because only Error sets it red, so a row that
        // leaves Error, or a recycled view, does not stay red.
        itemView.Item_DownLoad_LevelTwo_Size.setTextColor(UIUtils.getColor(R.color.black_999999))
        when (bean.status) {
            AliyunDownloadMediaInfo.Status.Start -> {
                GlideUtils.load(context, R.mipmap.download_doing, itemView.Item_DownLoad_LevelTwo_Img)
                // The progress bar is moved only in Start, so in Wait, Stop or Error it keeps its
                // last value.
                itemView.Item_DownLoad_LevelTwo_Progress.progress = bean.progress
            }
            AliyunDownloadMediaInfo.Status.Wait -> GlideUtils.load(context, R.mipmap.download_wait, itemView.Item_DownLoad_LevelTwo_Img)
            AliyunDownloadMediaInfo.Status.Stop -> GlideUtils.load(context, R.mipmap.paused, itemView.Item_DownLoad_LevelTwo_Img)
            AliyunDownloadMediaInfo.Status.Error -> {
                GlideUtils.load(context, R.mipmap.download_failed, itemView.Item_DownLoad_LevelTwo_Img)
                itemView.Item_DownLoad_LevelTwo_Size.setTextColor(UIUtils.getColor(R.color.color_red_FF3B3B))
                itemView.Item_DownLoad_LevelTwo_Size.text = UIUtils.getString(R.string.My_DownLoadError)
            }
        }
    }

    override fun onBindView(itemView: View, bean: AliyunDownloadMediaInfo, position: Int) {
        itemView.Item_DownLoad_LevelTwoProgress.text = "${bean.progress}/100"
        KLog.e("yxs", "正在下载：$position---${checkArray.keys.contains(position)}")
        //利用本类中的check的List来存入checkbox
        val check = itemView.Item_DownLoad_LevelTwo_Check
        // When the box stored for this position is not this row's checkbox (first bind or a
        // recycled view), any other position still pointing at this checkbox is removed so each
        // box maps to one position. Its checked state is then reset to isChooseAll.
        if (checkArray[position] !== check) {
            checkArray.entries.removeAll { it.value === check }
            check.isChecked = isChooseAll
        }
        checkArray[position] = itemView.Item_DownLoad_LevelTwo_Check
        if (isShowAll) {
            itemView.Item_DownLoad_LevelTwo_Check.visi()
        } else {
            itemView.Item_DownLoad_LevelTwo_Check.gone()
        }
        itemView.Item_DownLoad_LevelTwo_Size.setTextColor(UIUtils.getColor(R.color.black_999999))
        when (bean.status) {
            AliyunDownloadMediaInfo.Status.Start -> {
                GlideUtils.load(context, R.mipmap.download_doing, itemView.Item_DownLoad_LevelTwo_Img)
                itemView.Item_DownLoad_LevelTwo_Progress.progress = bean.progress
            }
            AliyunDownloadMediaInfo.Status.Wait -> GlideUtils.load(context, R.mipmap.download_wait, itemView.Item_DownLoad_LevelTwo_Img)
            AliyunDownloadMediaInfo.Status.Stop -> GlideUtils.load(context, R.mipmap.paused, itemView.Item_DownLoad_LevelTwo_Img)
            AliyunDownloadMediaInfo.Status.Error -> {
                GlideUtils.load(context, R.mipmap.download_failed, itemView.Item_DownLoad_LevelTwo_Img)
                itemView.Item_DownLoad_LevelTwo_Size.setTextColor(UIUtils.getColor(R.color.color_red_FF3B3B))
                itemView.Item_DownLoad_LevelTwo_Size.text = UIUtils.getString(R.string.My_DownLoadError)
            }
        }
        itemView.Item_DownLoad_LevelTwo_Title.text = bean.title
        // Assumes sizeStr ends in a two-character unit: for "12.3MB" the last two characters are
        // cut, "12.3" is parsed and passed to YxsUtils.m2 with 1, and "M" is appended. A shorter
        // or non-numeric string throws.
        itemView.Item_DownLoad_LevelTwo_Size.text = "${YxsUtils.m2(bean.sizeStr.substring(0, bean.sizeStr.length - 2).toDouble(), 1)}M"
        // Outside select mode, or with a listener set, the tap goes to onItemClick. Otherwise it
        // flips the checkbox stored for this position, and that position is the one captured at
        // bind time.
        itemView.setOnDoubleClickListener {
            if (onItemClick != null && !isShowAll) {
                onItemClick?.click(bean, position)
            } else {
                checkArray[position]?.isChecked = !checkArray[position]?.isChecked!!
            }
        }
    }

    var isChooseAll = false
    // Sets every registered box to the flipped state and returns that new state.
    fun chooseAll(): Boolean {
        checkArray.values.forEach { it.isChecked = !isChooseAll }
        isChooseAll = !isChooseAll
        return isChooseAll
    }

    var isShowAll = false
    val checkArray = HashMap<Int, CheckBox>()  //利用本类中的check的List来存入checkbox

    // Hides or shows every registered box. On leaving select mode, isChooseAll is forced to true
    // so that chooseAll unchecks all boxes and leaves isChooseAll false.
    fun showAllCheckBox() {
        checkArray.values.forEach {
            if (isShowAll) {
                it.gone()
            } else {
                it.visi()
            }
        }
        if (isShowAll) {
            isChooseAll = true
            chooseAll()
        }
        isShowAll = !isShowAll
    }

    // Drops the entries for the given positions. The keys of the remaining entries are not
    // shifted.
    fun removeHashMap(list: List<Int>){
        list.forEach {
            checkArray.remove(it)
        }
    }

    // Returns the first index whose vid matches, or -1 if there is none.
    fun getVidPosition(vid: String?): Int {
       return l.map { it.vid }.indexOf(vid)
    }

    fun updateProgress(vid: String?) {
        l.forEachIndexed{ index, aliyunDownloadMediaInfo ->
            if(aliyunDownloadMediaInfo.vid == vid){
                notifyItemChanged(index,"updateProgress")
                // This return leaves updateProgress itself, because forEachIndexed is inline, so
                // only the first match is notified.
                return
            }
        }
    }

}

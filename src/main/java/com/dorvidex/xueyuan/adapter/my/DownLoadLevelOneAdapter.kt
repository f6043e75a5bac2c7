/*
 * Shows one list row per course group on the downloads screen, with a cover or download-state
 * icon, a title, a video count and a selection checkbox. Each bind asks DownLoadTwoUtils, by
 * classID, for the group's total, downloading and waiting counts, and the row's look is chosen
 * from them. checkArray maps bound positions to checkboxes. showAllCheckBox enters or leaves
 * selection mode, chooseAll toggles all tracked boxes, and isChooseAll also gives newly bound
 * boxes their state.
 */
package com.dorvidex.xueyuan.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.DownLoadOneBean
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.sql.DownLoadTwoUtils
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setMargin
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.visi
import kotlinx.android.synthetic.main.item_download_level_one.view.*

class DownLoadLevelOneAdapter(val context: Context, list: MutableList<DownLoadOneBean>) :
    BaseRecyAdapter<DownLoadOneBean>(list) {

    // Keyed by adapter position. A recycled checkbox moves to its new position, so bulk actions
    // reach only the checkboxes currently bound.
    val checkArray: HashMap<Int, CheckBox> = HashMap()//存放data位置和checkbox

    var isShowAll = false //是否显示所有章节的CheckBox

    var isChooseAll = false//是否全选了章节

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_download_level_one,
                parent,
                false
            )
        )
    }

    override fun onBindView(itemView: View, bean: DownLoadOneBean, position: Int) {

        /************************************* 课程  ***********************************/
        //获取等待下载,正在下载的
        val courseID = DownLoadTwoUtils.getInstance(context).queryClassIDSize(bean.classID)//总数
        //正在下载的
        val isDownLoading = DownLoadTwoUtils.getInstance(context).queryDownloadClassIDSize(bean.classID)//总数
        //等待下载的
        val isDownLoadWait = DownLoadTwoUtils.getInstance(context).queryWaitClassIDSize(bean.classID)//总数

        /************************************* checkbox  ***********************************/
        val check = itemView.Item_DownLoad_LevelOne_Check
        // A new or recycled checkbox has its stale key dropped so it sits under one position only,
        // and takes the select-all state; rebinding the same box keeps its state.
        if (checkArray[position] !== check) {
            checkArray.entries.removeAll { it.value === check }
            check.isChecked = isChooseAll
        }
        checkArray[position] = itemView.Item_DownLoad_LevelOne_Check
        //初始化选中框，显示or隐藏
        if (isShowAll) {
            itemView.Item_DownLoad_LevelOne_Check.visi()
        } else {
            itemView.Item_DownLoad_LevelOne_Check.gone()
        }


        // When nothing is waiting or downloading, the row shows the course cover, hides the state
        // overlay and gives the title the larger dp_24 spacing.
        if(isDownLoadWait<=0 && isDownLoading<=0){
            GlideUtils.load(
                context,
                bean.cover,
                R.mipmap.bg_default_course,
                itemView.Item_DownLoad_LevelOne_Img
            )

            itemView.Item_DownLoad_LevelOne_isDownload.gone()

            itemView.Item_DownLoad_LevelOne_Title.setMargin(UIUtils.getDimention(R.dimen.dp_10),UIUtils.getDimention(R.dimen.dp_24),UIUtils.getDimention(R.dimen.dp_10),0)
        }else{
            // Both checks below can run; the downloading one comes second and overwrites label,
            // count and icon, so it wins. E.g. 2 waiting and 1 downloading shows the downloading
            // label with 1.
            itemView.Item_DownLoad_LevelOne_isDownload.visi()

            if(isDownLoadWait>0){
                itemView.Item_DownLoad_LevelOne_isDownload_state.text= UIUtils.getString(R.string.wait_Download)
                itemView.Item_DownLoad_LevelOne_isDownload_Num.text= isDownLoadWait.toString()
                GlideUtils.load(
                    context,
                    R.mipmap.download_wait,
                    R.mipmap.bg_default_course,
                    itemView.Item_DownLoad_LevelOne_Img
                )
            }

            if(isDownLoading>0){
                itemView.Item_DownLoad_LevelOne_isDownload_state.text= UIUtils.getString(R.string.is_Downloading)
                itemView.Item_DownLoad_LevelOne_isDownload_Num.text= isDownLoading.toString()
                GlideUtils.load(
                    context,
                    R.mipmap.download_doing,
                    R.mipmap.bg_default_course,
                    itemView.Item_DownLoad_LevelOne_Img
                )
            }

            // With the overlay visible, the title gets dp_5 instead of dp_24 as its second margin
            // value.
            itemView.Item_DownLoad_LevelOne_Title.setMargin(UIUtils.getDimention(R.dimen.dp_10),UIUtils.getDimention(R.dimen.dp_5),UIUtils.getDimention(R.dimen.dp_10),0)
        }

        itemView.Item_DownLoad_LevelOne_Title.text = bean.title

        itemView.Item_DownLoad_LevelOne_Num.text = "共${courseID} 个视频"

        // Only the Gen view takes the double click, not the whole row. Outside selection mode it
        // opens the group; otherwise it toggles the checkbox stored at this position.
        itemView.Item_DownLoad_LevelOne_Gen.setOnDoubleClickListener {
            if (onItemClick != null && !isShowAll) {
                onItemClick?.click(bean, position)
            } else {
                checkArray[position]?.isChecked = !checkArray[position]?.isChecked!!
            }
        }
    }

    /**
     * 全选
     */
    fun chooseAll(): Boolean {
        // Sets every tracked box to the opposite of isChooseAll, then flips the flag and returns
        // the new value.
        for (value in checkArray.values) {
            value.isChecked = !isChooseAll
        }
        isChooseAll = !isChooseAll
        return isChooseAll
    }

    /**
     * 显示隐藏checkBox组件
     */
    fun showAllCheckBox() {
        for (value in checkArray.values) {
            if (isShowAll) value.gone()
            else value.visi()
        }

        // When leaving selection mode, setting isChooseAll to true lets chooseAll clear every box
        // and leave the flag false.
        if (isShowAll) {
            isChooseAll = true
            //全选已选
            this.chooseAll()//将以选的全取消
        }
        isShowAll = !isShowAll
    }

    //移除hashMap
    fun removeHashMap(arrays: List<Int>) {
        // Entries are removed by position; positions that are not in the map are ignored.
        for (array in arrays) {
            checkArray.remove(array)
        }
    }
}

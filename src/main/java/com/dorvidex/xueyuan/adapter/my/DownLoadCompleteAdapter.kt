/*
 * Shows finished downloads as list rows with size, last-watched time, cover and title, and keeps
 * each bound row's checkbox in checkArray for a multi-select mode. onBindView files the checkbox
 * under its position and sets its visibility from isShowAll. A double click either goes to
 * onItemClick or toggles that checkbox. showAllCheckBox switches the mode and chooseAll checks or
 * clears every tracked box, so both reach only rows currently bound, while isChooseAll gives newly
 * bound boxes their starting state.
 */
package com.dorvidex.xueyuan.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.socks.library.KLog
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.DownLoadTwoBean
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.visi
import kotlinx.android.synthetic.main.item_download_level_two.view.*

class DownLoadCompleteAdapter(val context: Context, list: MutableList<DownLoadTwoBean>) : BaseRecyAdapter<DownLoadTwoBean>(list) {
    // Keyed by adapter position. Each bind overwrites that position's entry, so the map only holds
    // checkboxes currently bound, and only those are touched by chooseAll and showAllCheckBox.
    val checkArray: HashMap<Int, CheckBox> = HashMap()//存放data位置和checkbox

    var isShowAll = false //是否显示所有章节的CheckBox

    var isChooseAll = false//是否全选了章节

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_download_level_two, parent, false))
    }

    // Partial rebind with a payload: only the last-watched text is refreshed, leaving cover, title
    // and checkbox as they are.
    override fun onItemChangeBindView(itemView: View, bean: DownLoadTwoBean, position: Int, payload: String) {
        itemView.Item_DownLoad_LevelTwoProgress.text = "上次看到" + YxsUtils.FormatTime(bean.progress, "HH:mm:ss", true)
    }

    override fun onBindView(itemView: View, bean: DownLoadTwoBean, position: Int) {
        itemView.Item_DownLoad_LevelTwo_Size.text = "${bean.size}MB"
        KLog.e("yxs","查询视频进度："+bean.progress)
        itemView.Item_DownLoad_LevelTwoProgress.text = "上次看到" + YxsUtils.FormatTime(bean.progress, "HH:mm:ss", true)

        itemView.Item_DownLoad_LevelTwo_Progress.gone()


        GlideUtils.load(
            context,
            bean.cover,
            R.mipmap.bg_default_course,
            itemView.Item_DownLoad_LevelTwo_Img
        )
        itemView.Item_DownLoad_LevelTwo_Title.text = bean.title

        /************************************* checkbox  ***********************************/
        val check = itemView.Item_DownLoad_LevelTwo_Check
        // A different checkbox under this key means the row is new or recycled, so its old key is
        // dropped and it starts at isChooseAll. E.g. a box moving from position 3 to 10 loses key
        // 3, while rebinding position 10 to the same box keeps the state the user set.
        if (checkArray[position] !== check) {
            checkArray.entries.removeAll { it.value === check }
            check.isChecked = isChooseAll
        }
        checkArray[position] = itemView.Item_DownLoad_LevelTwo_Check
        //初始化选中框，显示or隐藏
        if (isShowAll) {
            itemView.Item_DownLoad_LevelTwo_Check.visi()
        } else {
            itemView.Item_DownLoad_LevelTwo_Check.gone()
        }

        itemView.setOnDoubleClickListener {
            // Outside selection mode a double click opens the item; in selection mode, or with no
            // listener set, it toggles this position's checkbox.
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
        // From false, every tracked box becomes checked and true is returned; a second call clears
        // them and returns false.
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

        // When leaving selection mode, forcing isChooseAll to true makes chooseAll uncheck every
        // box and leave the flag false, so the next session starts empty.
        if (isShowAll) {
            isChooseAll = true
            //全选已选
            this.chooseAll()//将以选的全取消
        }
        isShowAll = !isShowAll
    }

    //移除hashMap
    fun removeHashMap(arrays: List<Int>) {
        for (array in arrays) {
            checkArray.remove(array)
        }
    }
}

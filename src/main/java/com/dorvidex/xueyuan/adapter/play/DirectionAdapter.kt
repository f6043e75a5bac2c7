/*
 * Shows a course's two-level table of contents in a RecyclerView, where rows with jb "0" are
 * sections and rows with jb "1" are lessons. Opening a section copies its ChildBean lessons into
 * the flat list l as KcmlBean rows placed right after it, and closing removes them. Each open or
 * close publishes a new list of the same beans to the ALiPlayActivity view model. The playing
 * lesson is tracked by its url in nowPlayID, which drives the lesson highlight, the section play
 * icon and the collect update. The context passed in must be an ALiPlayActivity, since several
 * methods cast it to reach the view model.
 */
package com.dorvidex.xueyuan.adapter.play

import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import java.math.BigDecimal
import java.math.RoundingMode

import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsSpUtils
import com.socks.library.KLog
import com.wang.avi.AVLoadingIndicatorView
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.ClassDetailsDirectionBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.sql.DownLoadTwoUtils
import com.dorvidex.xueyuan.ui.act.ALiPlayActivity
import com.dorvidex.xueyuan.ui.frag.play.PlayDetailsDirectionFragment
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.invisi
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.visi

/**
 * Keeps the RecyclerView so that addData can scroll newly opened lessons into view; the list goes
 * to BaseRecyAdapter and is read back here through l.
 */
class DirectionAdapter(
    val context: Context,
    list: MutableList<ClassDetailsDirectionBean.KcmlBean>,
    val recyclerView: RecyclerView
) : BaseRecyAdapter<ClassDetailsDirectionBean.KcmlBean>(list) {

    /**
     * View-type codes returned by getItemViewType; a jb other than "0" or "1" gives -1, which
     * onCreateViewHolder treats as a lesson layout and which matches neither branch of onBindView.
     */
    private val PARENT = 0
    private val CHILD = 1
    /**
     * Url of the lesson now playing; "-1" means none, and updateCollectState returns early while
     * it holds that value.
     */
    private var nowPlayID = "-1"
    /**
     * Adapter position of the highlighted lesson, set by updatePosition or when the playing row is
     * bound; only that row shows a locally computed progress percent.
     */
    var nowChoosePosition = -1
    /**
     * Previously highlighted position, rebound by updatePosition so its highlight is cleared; -1
     * means there is none yet.
     */
    var lastChoosePosition = -1
    //sp中存储的已听时长
    var b = YxsSpUtils.getLong("question_Current_player_get_on_time")
    //sp中存储的视频总时长
    var a = YxsSpUtils.getLong("question_Current_player_time")

    /**
     * Any view type other than PARENT, including -1, inflates the lesson layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        when (viewType) {
            //一级目录
            PARENT -> {
                BaseViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.item_play_derection_parent, parent, false)
                )
            }
            //二级目录
            else -> {
                BaseViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.item_play_derection_child, parent, false)
                )
            }
        }

    /**
     * Binds by view type: a section gets its title, status icon and expand arrow, and a lesson
     * gets its highlight, lock or download icon, texts and click handlers. Lesson rows query the
     * download database on every bind.
     */
    override fun onBindView(itemView: View, bean: ClassDetailsDirectionBean.KcmlBean, position: Int) {
        //==========一级标题==========
        if (getItemViewType(position) == PARENT) {
            //标题
            itemView.findViewById<TextView>(R.id.Item_Play_DirParent_Title).text = bean.bt
            //是否播放中
            if (getPlayState(bean.child)) {
                // A section shows the play icon when any of its lessons has the url in nowPlayID,
                // whether or not the section is open.
                itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Img).visi()
                itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Img).setImageResource(R.mipmap.on_play)
            } else {
                itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Img).gone()
                //一级是否"可播放",或者"已购买"
                if (bean.free == "0" && bean.is_pay == "0") {
                    // With free and is_pay both "0" the section dot is gray, otherwise orange;
                    // lesson rows use the opposite colours for the same test.
                    itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Img_Point).setImageResource(R.drawable.round_gray)
                } else {
                    itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Img_Point).setImageResource(R.drawable.round_orange)
                }
            }

            //展开菜单
            if (bean.child.isNullOrEmpty().not()) {
                // The arrow image is set only for sections that have lessons.
                if (bean.isOpen) {
                    itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Menu)
                        .setImageResource(R.mipmap.unfold)
                } else {
                    itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Menu)
                        .setImageResource(R.mipmap.shut)
                }
            }

            itemView.findViewById<RelativeLayout>(R.id.Item_Play_DirParent_Gen)
                .setOnClickListener {
                    //如果Size==0，那么就为一级标题点击
                    if (bean.child.isNullOrEmpty().not()) {
                        // Closing removes the size rows after position and opening inserts them
                        // there; isOpen is flipped afterwards so the next tap takes the other
                        // branch.
                        if (bean.isOpen) {
                            //收缩
                            hideData(position, bean.child.size)
                            bean.isOpen = false
                            itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Menu)
                                .setImageResource(R.mipmap.shut)
                        } else {
                            //伸展
                            addData(bean.child, position, bean.child.size)
                            bean.isOpen = true
                            itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Menu)
                                .setImageResource(R.mipmap.unfold)
                        }
                    } else {
                        //如果是一级模块,那么就要执行正常点击
                        if (bean.free == "0" && bean.is_pay == "0") {
                            //说明是未付费或未试听的课程
                        } else {
                            //说明是可一级模块点击
                        }
                    }

                }


        }
            /*==========子目录==========*/
            else if(getItemViewType(position) == CHILD) {
            // A lesson matches the player by url, and binding it records its position as
            // nowChoosePosition before the progress text is chosen below.
            if (nowPlayID == bean.url) {
                nowChoosePosition = position
                //说明为播放的子目录
                b = YxsSpUtils.getLong("question_Current_player_get_on_time")
                a = YxsSpUtils.getLong("question_Current_player_time")
                itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_InPlay).visi()
                itemView.findViewById<TextView>(R.id.Item_Play_DirChild_Title).setTextColor(
                    UIUtils.getColor(
                        R.color.blue_2595e4
                    )
                )
                itemView.findViewById<TextView>(R.id.Item_Play_DirChild_Time)
                    .setTextColor(UIUtils.getColor(R.color.blue_2595e4))
            } else {
                itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_InPlay).gone()
                itemView.findViewById<TextView>(R.id.Item_Play_DirChild_Title).setTextColor(
                    UIUtils.getColor(
                        R.color.color_333333
                    )
                )
                itemView.findViewById<TextView>(R.id.Item_Play_DirChild_Time)
                    .setTextColor(UIUtils.getColor(R.color.black_999999))
            }

            //付费显示,图片显示设定
            if (bean.free == "0") {
                // Lessons with free "0" hide the free badge; any other value shows it.
                itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Free).invisi()
            } else {
                itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Free).visi()
            }
            // A lesson with free and is_pay both "0" is locked: it gets an orange dot and the lock
            // icon on its menu, and no download lookup is made.
            if (bean.free == "0" && bean.is_pay == "0") {
                //说明是未付费或未试听的课程
                itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Img_Point)
                    .setImageResource(R.drawable.round_orange)
                itemView.findViewById<AVLoadingIndicatorView>(R.id.Item_Play_DirChild_Loading).gone()
                itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Menu).visi()
                itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Menu)
                    .setImageResource(R.mipmap.pay_lock)
            } else {
                //查询下载
                val downloadState =
                    DownLoadTwoUtils.getInstance(context).queryVideoState(bean.url)
                // The download state is looked up by url: 1 shows the finished icon, -1 the
                // download icon, and any other value swaps the menu icon for the loading
                // indicator.
                when (downloadState) {
                    1 -> {
                        itemView.findViewById<AVLoadingIndicatorView>(R.id.Item_Play_DirChild_Loading).gone()
                        itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Menu).visi()
                        itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Menu)
                            .setImageResource(R.mipmap.download_completes)
                    }
                    -1 -> {
                        itemView.findViewById<AVLoadingIndicatorView>(R.id.Item_Play_DirChild_Loading).gone()
                        itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Menu).visi()
                        itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Menu)
                            .setImageResource(R.mipmap.download)

                    }
                    else -> {
                        itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Menu).gone()
                        itemView.findViewById<AVLoadingIndicatorView>(R.id.Item_Play_DirChild_Loading).visi()
                    }
                }

                itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Img_Point)
                    .setImageResource(R.drawable.round_gray)
            }

            //反正标题
            itemView.findViewById<TextView>(R.id.Item_Play_DirChild_Title).text = bean.bt
            //反正时长
            itemView.findViewById<TextView>(R.id.Item_Play_DirChild_Time).text = bean.sc
            //反正是否学习中，学习百分比
            itemView.findViewById<TextView>(R.id.Item_Play_DirChild_State).text =
                "${bean.is_xx}    ${bean.jd}"

            //选中项的学习进度：已完成或后台数据用jd，否则用sp中的时长计算
            Log.e("yxs", "选择点击${nowChoosePosition}====post===$position")
            // Only the highlighted lesson can show a locally computed percent; every other lesson
            // shows is_xx and jd exactly as given in the data.
            if (nowChoosePosition == position) {
                // A jd of exactly "100%" is shown as is, whatever the progress source.
                if (bean.jd == "100%") {
                    Log.e("yxs", "听课时长已经完成100%")
                    itemView.findViewById<TextView>(R.id.Item_Play_DirChild_State).text =
                        "${bean.is_xx}    ${bean.jd}"
                } else {
                    // Only the selected row not yet at "100%" reaches here; progressSource == "1" keeps the
                    // server jd, any other value shows progress from the stored listened and total
                    // durations.
                    if (PlayDetailsDirectionFragment.progressSource == "1") {
                        Log.e("yxs", "听课时长拿后台数据百分比")
                        itemView.findViewById<TextView>(R.id.Item_Play_DirChild_State).text =
                            "${bean.is_xx}    ${bean.jd}"
                    } else {
                        Log.e("yxs", "听课时长自己sp存储数据生成百分比")
                        // Percent is b/a*100 cut to one decimal; b=450, a=1200 gives "37.5".
                        // A total of zero or less shows 0.0.
                        val ratio = if (a > 0) b * 1.0 / a * 100 else 0.0
                        // RoundingMode.DOWN truncates, so 37.59 shows as 37.5 and is never rounded
                        // up to 37.6.
                        val per: String =
                            BigDecimal.valueOf(ratio).setScale(1, RoundingMode.DOWN).toPlainString()
                        Log.e("yxs", "进入更新指定位置非0时长${(b * 1.0 / a * 100 * 100) }")
                        itemView.findViewById<TextView>(R.id.Item_Play_DirChild_State).text = "${bean.is_xx}    ${per}%"
                    }
                }
            } else {
                itemView.findViewById<TextView>(R.id.Item_Play_DirChild_State).text =
                    "${bean.is_xx}    ${bean.jd}"
            }

            //子目录点击事件
            itemView.findViewById<RelativeLayout>(R.id.Item_Play_DirChild_Gen).setOnDoubleClickListener {
                // A lesson tap reports the bean and its position to onItemClick and then moves the
                // highlight; with no listener set, the highlight stays where it is.
                if (onItemClick != null) {
                    onItemClick?.click(bean, position)
                    updatePosition(position)
                }
            }

            //菜单点击事件
            itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Menu).setOnDoubleClickListener {
                // A tap on the menu icon, lock or download, goes to onItemClick.other instead of
                // click.
                if (onItemClick != null) {
                    onItemClick?.other(bean, position)
                }
            }
        }


    }

    /**
     * A partial rebind with a payload only resets the state text to is_xx and jd, leaving the
     * highlight and any locally computed percent to the next full bind.
     */
    override fun onItemChangeBindView(
        itemView: View,
        bean: ClassDetailsDirectionBean.KcmlBean,
        position: Int,
        payload: String
    ) {
        itemView.findViewById<TextView>(R.id.Item_Play_DirChild_State).text =
            "${bean.is_xx}    ${bean.jd}"
    }

    /**
     * The type comes from jb of the row at position in l: "0" is a section, "1" is a lesson, and
     * anything else is -1.
     */
    override fun getItemViewType(position: Int): Int = when {
        //父布局
        l[position].jb == "0" -> {
            PARENT
        }
        //子布局
        l[position].jb == "1" -> {
            CHILD
        }
        else -> {
            //避免数据错乱
            -1
        }
    }

    //展开全部数据
    fun openAll(bean: List<ClassDetailsDirectionBean.KcmlBean>) {
        if (l.isEmpty()) return

        // index follows the adapter position of each entry of bean. Example: sections P0 with two
        // lessons and P1, both closed; P0 is at 0, its lessons go to 1 and 2, index jumps to 2,
        // and the next loop makes it 3, where P1 now sits.
        var index = -1
        for (item in bean) {
            index++
            if (item.jb == "0" && item.isOpen.not()) {
                // Inserts without scrolling, then updateItem rebinds the section so its arrow
                // shows it as open.
                addData(item.child, index, item.child.size, isScroll = false)
                item.isOpen = true
                updateItem(index, item)
                //插入的子项使后续父项的位置后移
                index += item.child.size
            }
        }
    }

    //添加修改数据
    fun addData(
        bean: List<ClassDetailsDirectionBean.KcmlBean.ChildBean>,
        position: Int,
        size: Int,
        isScroll: Boolean = true
    ) {
        // Lessons go in right after the section, from position+1 onward in order; bean must hold
        // at least size entries.
        for (i in 0..size - 1) {
            add(transData(bean.get(i)), position + 1 + i)
        }
        if (isScroll) {
            // Scrolls only when the first inserted row has no laid-out view; if a view exists,
            // visible or not, the Boolean from getGlobalVisibleRect is non-null and no scroll
            // happens.
            val topItem = recyclerView.layoutManager?.findViewByPosition(position + 1)
            if (topItem?.getGlobalVisibleRect(Rect()) == null) {
                recyclerView.scrollToPosition(position + 1)
            }
        }
        // Publishes a new list holding the same beans, so rows added to or removed from l later do
        // not change what was published.
        val newBeans = arrayListOf<ClassDetailsDirectionBean.KcmlBean>()
        newBeans.addAll(l)
        (context as ALiPlayActivity).viewModel.directionBean.value =
            newBeans
    }

    //删除数据
    private fun hideData(position: Int, size: Int) {
        // The removed positions are the size rows right after the section, position+1 through
        // position+size, so the open section's lessons must sit directly below it.
        val intArrayList = arrayListOf<Int>()
        for (index in 0 until size)
            intArrayList.add(position + 1 + index)
        // The lambda handed to remove publishes the shortened list to the view model as a new
        // list.
        remove(intArrayList) {
            val newBeans = arrayListOf<ClassDetailsDirectionBean.KcmlBean>()
            newBeans.addAll(l)
            (context as ALiPlayActivity).viewModel.directionBean.value = newBeans
        }

    }

    /**
     * Position last passed to setNowPlay; it is rebound on the next change so its old highlight is
     * cleared.
     */
    var upPosition = -1

    //设置播放的数据
    fun setNowPlay(string: String, posi: Int) {
        Log.e("yxs", "竖屏设置的NowPlayId：" + string + "----" + posi)
        //避免父布局刷新逻辑错乱
        if (string == nowPlayID) {
            return
        }
        // nowPlayID changes before any rebind so that getPlayState and onBindView see the new url;
        // the view model then stores "url,position" and is written only when that pair differs.
        nowPlayID = string
        //同步到ViewModel
        if ((context as ALiPlayActivity).viewModel.nowPlayID.value != "$string,$posi") {
            (context as ALiPlayActivity).viewModel.nowPlayID.value = string + "," + posi
        }

        //刷新点击的子布局
        notifyItemChanged(posi)
        //如果数据被修改,那么就会刷新界面,避免不必要的刷新导致卡顿
        updateParentLayout(l, string)
        // The old position is rebound only while it is still inside l, since rows may have been
        // removed after it was stored.
        if (upPosition != -1 && upPosition < l.size)
            notifyItemChanged(upPosition)

        upPosition = posi


    }

    fun getNowPlayID(): String = nowPlayID

    //数据Bean 转换
    fun transData(bean: ClassDetailsDirectionBean.KcmlBean.ChildBean): ClassDetailsDirectionBean.KcmlBean {
        val bean1 = ClassDetailsDirectionBean.KcmlBean()
        bean1.let {
            it.id = bean.id
            it.bt = bean.bt
            it.kc_id = bean.kc_id
            it.p_id = bean.p_id
            it.jb = bean.jb
            it.xh = bean.xh
            it.sc = bean.sc
            it.kj_pic = bean.kj_pic
            it.url = bean.url
            it.yp_url = bean.yp_url
            it.free = bean.free
            it.kclx = bean.kclx
            it.is_xx = bean.is_xx
            it.jd = bean.jd
            it.is_ad = bean.is_ad
            it.is_logo = bean.is_logo
            it.is_pay = bean.is_pay
            it.kj_jd = bean.kj_jd
            it.mp3_size = bean.mp3_size
            it.mp4_size = bean.mp4_size
            it.kj_favor = bean.kj_favor
            it.stlx = bean.stlx
        }
        return bean1
    }

    /**
     * Returns true when any lesson's url equals nowPlayID; the whole list is scanned even after a
     * match.
     */
    private fun getPlayState(list: List<ClassDetailsDirectionBean.KcmlBean.ChildBean>): Boolean {
        var isPlay = false
        list.forEach {
            if (it.url == nowPlayID) {
                isPlay = true
            }
        }
        return isPlay
    }

    /**
     * Section indexes that updateParentLayout keeps across calls: updateIndex is the latest
     * section seen while scanning, and lastUpdateIndex is the section last refreshed.
     */
    var updateIndex = -1
    var lastUpdateIndex = -1

    private fun updateParentLayout(
        list: List<ClassDetailsDirectionBean.KcmlBean>,
        s: String
    ) {
        // Each row's section is the closest jb "0" row above it. Example: with rows S0, L1, L2,
        // S3, L4 and L4 playing, updateIndex is 3 at L4, so row 3 and the previously refreshed
        // section, say 0, are rebound and 3 is stored. Playing another lesson of S3 later
        // refreshes nothing here.
        list.forEachIndexed { index, bean ->
            if (bean.jb == "0") {
                updateIndex = index
            }
            if (bean.url == s && updateIndex != lastUpdateIndex) {
                notifyItemChanged(updateIndex)
                if (lastUpdateIndex != -1 && lastUpdateIndex < l.size)
                    notifyItemChanged(lastUpdateIndex)
                lastUpdateIndex = updateIndex
            }
        }
    }

    //设置收藏数据
    fun updateCollectState(position: Int, state: String) {
        // Returns early unless there is both a list and a playing url.
        if (l.isNullOrEmpty() || nowPlayID == "-1" || nowPlayID.isNullOrEmpty()) return


        var first = -1
        var second = -1
        // Finds the section index and the lesson index of the playing url in the sections' child
        // lists; the labelled break stops both loops at the first match.
        label@ for ((index, childBean) in l.withIndex()) {
            if (childBean.child.isNullOrEmpty() || childBean.child.size == 0) {
                //如果数据异常，不往下走
            } else {
                for ((index1, childBean1) in childBean.child.withIndex()) {
                    if (childBean1.url == nowPlayID) {
                        first = index
                        second = index1
                        break@label
                    }
                }
            }
        }
        // If the url is not found or an index is out of range, nothing changes.
        if (first == -1 || second == -1 || first >= l.size || second >= l.get(first).child.size) {
            return
        }
        val itemPlayBean = l.get(first).child[second]
        itemPlayBean.kj_favor = state
        // The section's own row is a copy of the child (transData); a tap on it hands that row to switchVideo.
        for (row in l) if (row.url == nowPlayID) row.kj_favor = state
        // Only position is rebound; the change is published as l.toList(), a new list of the same
        // beans.
        updateItem(position)
        (context as ALiPlayActivity).viewModel.directionBean.value = l.toList()
    }

    /**
     * 下载完成，更新界面的下载状态
     */
    fun downComplete(vid: String) {
        // Rebinds only the first row whose url equals vid, which makes onBindView query the
        // download state again.
        for ((index, videoBean) in l.withIndex()) {
            if (videoBean.url == vid) {
                KLog.e("yxs", "下载完成刷新界面：$vid")
                notifyItemChanged(index)
                break
            }
        }
    }

    /**
     * Rebinds the new highlighted row and the previous one, then keeps the new position for the
     * next call.
     */
    fun updatePosition(position: Int) {
        nowChoosePosition = position
        notifyItemChanged(position)
        if (lastChoosePosition != -1)
            notifyItemChanged(lastChoosePosition)
        lastChoosePosition = nowChoosePosition
    }

}

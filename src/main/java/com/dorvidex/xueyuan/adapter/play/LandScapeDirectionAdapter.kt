/*
 * Shows a course catalogue as one flat RecyclerView list of chapter rows (jb "0") and section rows
 * (jb "1"), and tracks which section is playing in landscape mode. Tapping a chapter adds copies
 * of its children below it or removes them. Each change to the list is pushed as a new list to the
 * hosting ALiPlayActivity's viewModel.directionBean. A double tap on a section goes through
 * setNowPlay, which stores the playing url in nowPlayId, writes "url,position" to
 * viewModel.nowPlayID, and refreshes the old and new section rows and their chapter rows. The
 * context must be an ALiPlayActivity, or the casts throw ClassCastException.
 */
package com.dorvidex.xueyuan.adapter.play

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.baseutils.utils.UIUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.ClassDetailsDirectionBean.KcmlBean
import com.dorvidex.xueyuan.Bean.ClassDetailsDirectionBean.KcmlBean.ChildBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.ui.act.ALiPlayActivity
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.YxsDisplay

class LandScapeDirectionAdapter(
    val context: Context,
    list: MutableList<KcmlBean>,
    val recyclerView: RecyclerView
) : BaseRecyAdapter<KcmlBean>(list) {

    /**
     * View type codes returned by getItemViewType; any value other than PARENT inflates the child
     * layout.
     */
    private var PARENT = 0
    private val CHILD = 1

    /**
     * Url of the section now playing; rows are marked as playing by comparing their url to it, not
     * their position.
     */
    var nowPlayId = ""
    /**
     * Adapter position of the section row marked last time, or -1 if there is none; setNowPlay
     * refreshes it so its playing mark is cleared.
     */
    var upPosition = -1
    /**
     * Index of the last chapter row seen during the walk in updateParentLayout, and the chapter
     * whose playing mark was last set.
     */
    var updateIndex = -1
    var lastUpdateIndex = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == PARENT) {
            val view =
                LayoutInflater.from(
                    context
                ).inflate(R.layout.item_play_dir_land_parent, parent, false)
            BaseViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(
                    context
                ).inflate(R.layout.item_play_dir_land_child, parent, false)
            BaseViewHolder(view)
        }
    }

    override fun onBindView(itemView: View, bean: KcmlBean, position: Int) {
        // Chapter row: it shows as playing if any of its children has the playing url, whether or
        // not it is expanded.
        if (getItemViewType(position) == PARENT) {
            itemView.findViewById<TextView>(R.id.Item_Play_DirParent_Title).text = bean.bt

            //判断当前父章节下是否正在播放
            val childBeans = bean.child
            val playState = getPlayState(childBeans)
            if (playState) {
                itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Img).visi()
                itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Img)
                    .setImageResource(R.mipmap.on_play)
                itemView.findViewById<TextView>(R.id.Item_Play_DirParent_Title).setTextColor(
                    UIUtils.getColor(
                        R.color.blue_2595e4
                    )
                )
            } else {

                itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Img).gone()
                // A row counts as locked when both free and is_pay are "0"; locked rows get a gray
                // dot and gray title.
                if (bean.free == "0" && bean.is_pay == "0") {
                    itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Img_Point)
                        .setImageResource(R.drawable.round_gray)
                    itemView.findViewById<TextView>(R.id.Item_Play_DirParent_Title).setTextColor(
                        UIUtils.getColor(R.color.black_999999)
                    )

                } else {
                    itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Img_Point)
                        .setImageResource(R.drawable.round_blue)
                    itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Img)
                        .setImageResource(R.drawable.round_orange)
                    itemView.findViewById<TextView>(R.id.Item_Play_DirParent_Title).setTextColor(
                        UIUtils.getColor(R.color.white)
                    )

                }
            }

            // The arrow icon follows the bean's isOpen flag, so a recycled row shows the state
            // saved in the bean.
            if (bean.isOpen) {
                itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Menu)
                    .setImageResource(R.mipmap.full_screen_unfold)
            } else {
                itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Menu)
                    .setImageResource(R.mipmap.full_screen_shut)
            }
            itemView.findViewById<LinearLayout>(R.id.Item_Play_DirParent_Gen).setOnClickListener {
                if (bean.child == null || bean.child.isEmpty()) {
                    if (bean.free == "0") {
                    }
                } else {
                    // Toggling changes the flat list right away: collapsing removes the next
                    // child.size rows after this position, and expanding inserts fresh copies of
                    // the children there.
                    if (bean.isOpen) {
                        hideData(position, bean.child.size)
                        bean.isOpen = false
                        itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Menu)
                            .setImageResource(R.mipmap.full_screen_shut)
                    } else {
                        addData(bean.child, position, bean.child.size)
                        bean.isOpen = true
                        itemView.findViewById<ImageView>(R.id.Item_Play_DirParent_Menu)
                            .setImageResource(R.mipmap.full_screen_unfold)
                    }
                }
            }

        } else if (getItemViewType(position) == CHILD) {
            KLog.e("yxs", "正在播放ID：" + bean.url + "-------" + nowPlayId)

            // The menu icon is hidden for rows whose free is "0", whether or not they were paid
            // for.
            if (bean.free == "0") {
                itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Menu).gone()
            } else {
                itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Menu).visi()
            }
            //判断是否是当前正在播放的视频，是，则显示正在播放
            if (bean.url == nowPlayId) {
                itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Img).visi()
                itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Img)
                    .setImageResource(R.mipmap.on_play)

                itemView.findViewById<TextView>(R.id.Item_Play_DirChild_Title).setTextColor(
                    UIUtils.getColor(
                        R.color.blue_2595e4
                    )
                )
                itemView.findViewById<TextView>(R.id.Item_Play_DirChild_StudyType).setTextColor(
                    UIUtils.getColor(
                        R.color.blue_2595e4
                    )
                )
            } else {
                itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Img).gone()
                if (bean.free == "0" && bean.is_pay == "0") {
                    itemView.findViewById<ImageView>(R.id.Item_Play_DirChild_Img_Point)
                        .setImageResource(R.drawable.round_gray)

                    itemView.findViewById<TextView>(R.id.Item_Play_DirChild_Title).setTextColor(
                        UIUtils.getColor(R.color.black_999999)
                    )
                } else {
                    itemView.findViewById<TextView>(R.id.Item_Play_DirChild_Title).setTextColor(
                        UIUtils.getColor(R.color.white)
                    )

                    // The study status colour is chosen by its exact label text; any other label
                    // keeps whatever colour the recycled view had before.
                    if (bean.is_xx == "未学习") {
                        itemView.findViewById<TextView>(R.id.Item_Play_DirChild_StudyType)
                            .setTextColor(Color.parseColor("#F06215"))
                    } else if (bean.is_xx == "学习中") {
                        itemView.findViewById<TextView>(R.id.Item_Play_DirChild_StudyType)
                            .setTextColor(UIUtils.getColor(R.color.blue_2595e4))
                    } else if (bean.is_xx == "已学习") {
                        itemView.findViewById<TextView>(R.id.Item_Play_DirChild_StudyType)
                            .setTextColor(UIUtils.getColor(R.color.black_999999))
                    }
                }
            }
            itemView.findViewById<TextView>(R.id.Item_Play_DirChild_Title).text = bean.bt
            itemView.findViewById<TextView>(R.id.Item_Play_DirChild_StudyType).text = bean.is_xx
            // Both texts are set after the colouring branches, so every child row gets its text
            // whatever state it is in.
            itemView.findViewById<LinearLayout>(R.id.Item_Play_DirChild_Gen)
                .setOnDoubleClickListener {
                    if (onItemClick != null) {
                        // The tap goes on only when isNeedLogin returns true; otherwise it returns
                        // without any change.
                        val needLogin = YxsDisplay.isNeedLogin(context as Activity)
                        if (!needLogin) return@setOnDoubleClickListener
                        KLog.e("yxs", "点击的Item---" + bean.free + "----" + bean.is_pay)
                        if (bean.free == "0" && bean.is_pay == "0") {
                            RxToast.warning(UIUtils.getString(R.string.Please_Buy_Video))
                        } else {
                            // Marks the section as in progress and refreshes its row before
                            // setNowPlay, so the new label shows at once.
                            bean.is_xx = "学习中"
                            updateItem(position, bean, "updateState")
                            setNowPlay(bean.url, position)
                            onItemClick?.click(bean, position)
                        }
                    }
                }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Rows whose jb is neither "0" nor "1" get -1; they use the child layout but
            // onBindView binds nothing for them.
            l[position].jb == "0" -> { //父级----章节
                PARENT
            }
            l[position].jb == "1" -> { //子级----小节
                CHILD
            }
            else -> {
                -1
            }
        }
    }

    /**
     * Does nothing if the url already plays. Otherwise it redraws the new row, then the previous
     * row at upPosition if it is still in range, and then the chapter rows. For example, going
     * from a section at 2 to one at 5 refreshes rows 5 and 2 and sets upPosition to 5.
     */
    fun setNowPlay(string: String, posi: Int) {
        KLog.e("yxs", "横屏设置的NowPlayId：" + string + "----" + posi)
        if (string == nowPlayId) return
        nowPlayId = string

        notifyItemChanged(posi)

        // Writes to the LiveData only when the "url,position" value differs, so observers are not
        // told about a value they already hold.
        if ((context as ALiPlayActivity).viewModel.nowPlayID.value != "$string,$posi")
            context.viewModel.nowPlayID.value = "$string,$posi"

        if (upPosition != -1 && upPosition < l.size) {
            notifyItemChanged(upPosition)
        }
        //更新父级Layout
        updateParentLayout(l, string)
        upPosition = posi
    }

    //添加数据
    private fun addData(bean: MutableList<ChildBean>, position: Int, size: Int) {
        // Each child is inserted one at a time. The range refresh starting at the chapter row runs
        // on every pass, so the rows that move down are bound again and their click handlers
        // capture their new positions.
        for (i in 0 until size) {
            l.add(position + 1 + i, transData(bean[i])) //把子级添加到父级底下
            notifyItemInserted(position + 1 + i)


            notifyItemRangeChanged(position, l.size)
        }

        KLog.e("yxs", "是否平移：" + recyclerView.layoutManager?.findViewByPosition(position + 1))
        // This is null only when there is no layout manager or no view exists for the first
        // inserted row, for example when it lies off screen; only then does the list scroll to
        // that row.
        val isMove =
            recyclerView.layoutManager?.findViewByPosition(position + 1)?.getGlobalVisibleRect(Rect())
        if (isMove == null) {
            recyclerView.scrollToPosition(position + 1)
        }
        // Publishes a new list with the same beans, so viewModel observers do not hold a reference
        // to the adapter's own list.
        val list = mutableListOf<KcmlBean>()
        list.addAll(l)
        (context as ALiPlayActivity).viewModel.directionBean.value = list
    }

    //隐藏数据
    private fun hideData(position: Int, size: Int) {
        // Builds the positions of the rows right after the chapter row; for a chapter at 3 with 2
        // children that is 4 and 5. They go to the base class remove with a callback that
        // publishes a copy of the list.
        val list = mutableListOf<Int>()
        for (i in 0 until size) {
            list.add(position + 1 + i)
        }
        remove(list) {
            val list = mutableListOf<KcmlBean>()
            list.addAll(l)
            (context as ALiPlayActivity).viewModel.directionBean.value = list
        }
    }

    /**
     * Copies a section's fields, jb included, into a KcmlBean so it can be a row of the flat list;
     * the result has no children of its own.
     */
    private fun transData(bean: ChildBean): KcmlBean {
        return KcmlBean().apply {
            id = bean.id
            bt = bean.bt
            kc_id = bean.kc_id
            p_id = bean.p_id
            jb = bean.jb
            xh = bean.xh
            sc = bean.sc
            kj_pic = bean.kj_pic
            url = bean.url
            yp_url = bean.yp_url
            free = bean.free
            kclx = bean.kclx
            is_xx = bean.is_xx
            jd = bean.jd
            is_pay = bean.is_pay
            kj_favor = bean.kj_favor
        }
    }

    /**
     * Returns true if any child's url equals nowPlayId; an empty list gives false.
     */
    private fun getPlayState(list: MutableList<ChildBean>): Boolean {
        var bool = false
        list.forEach {
            if (it.url == nowPlayId) {
                bool = true
            }
        }
        return bool
    }

    /**
     * 遍历更新父级item布局
     */
    private fun updateParentLayout(list: MutableList<KcmlBean>, s: String) {
        // Walks the flat list in order while updateIndex follows the most recent chapter row, so
        // the first row whose url matches belongs to that chapter. With [chapter 0, a 1, b 2,
        // chapter 3, c 4] and the url of c, updateIndex is 3. Rows 3 and the old lastUpdateIndex
        // are refreshed, and lastUpdateIndex becomes 3.
        list.forEachIndexed { index, kcmlBean ->
            if (kcmlBean.jb == "0") {//父级，更新布局等UI不影响数据
                updateIndex = index
            }
            if (kcmlBean.url == s) {
                // If the playing section stays in the same chapter, that chapter row already shows
                // the mark, so nothing is refreshed.
                if (updateIndex == lastUpdateIndex) return
                notifyItemChanged(updateIndex)
                if (lastUpdateIndex != -1 && lastUpdateIndex < l.size) {
                    notifyItemChanged(lastUpdateIndex)
                }
                lastUpdateIndex = updateIndex
                // Stops at the first match. When no row matches, for example because the chapter
                // is collapsed, nothing is refreshed and lastUpdateIndex keeps its value.
                return
            }
        }

    }
}

/*
 * Binds each LiveBean.ListBean into an item_live_new row, picking the action button and status
 * area from the purchase flag is_yy and then from where the current time falls between zb_start
 * and zb_end. The time check writes its result back into bean.state. liveSearch and liveRecord
 * convert other result beans into LiveBean.ListBean, append them with add, and switch on a flag
 * that changes how every later row is bound. searchText must be set before rows bind for search
 * titles to be highlighted.
 */
package com.dorvidex.xueyuan.adapter.live

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.LiveBean
import com.dorvidex.xueyuan.Bean.LiveRecordBean
import com.dorvidex.xueyuan.Bean.SearchLiveResultBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

/**
 * 直播界面列表适配器
 */
class NewLiveAdapter(val context: Context, list: MutableList<LiveBean.ListBean>) : BaseRecyAdapter<LiveBean.ListBean>(list) {

    /**
     * Set only by liveRecord and never cleared here, so every row bound afterwards hides its
     * count, state and button views.
     */
    private var isRecord = false//是否是录播
    private var isSearch = false//是否是搜索
    /**
     * Matched case-insensitively against bean.bt, and only its first occurrence is coloured.
     */
    var searchText = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
            BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_live_new, parent, false))

    /**
     * The purchase branch sets the button's defaults first, and the time branch below may then
     * overwrite them, so the order of these two blocks decides what the button shows.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindView(itemView: View, bean: LiveBean.ListBean, position: Int) {
        //标题
        itemView.findViewById<TextView>(R.id.Item_NewLive_Title).text = bean.bt
        //老师头像
        GlideUtils.loadCircle(context, bean.ls_pic, R.mipmap.default_teacher_photo, itemView.findViewById(R.id.Item_NewLive_TeacherImg))
        //直播类型
        itemView.findViewById<TextView>(R.id.Item_NewLive_Type).text = bean.zb_lb + " " + bean.zb_km
        //是否免费
        if (bean.zb_price != "0.00") {  itemView.findViewById<TextView>(R.id.Item_NewLive_Free).text = "\u00a5 ${bean.zb_price}" } else { itemView.findViewById<TextView>(R.id.Item_NewLive_Free).text = "" }
        //学习人数
        itemView.findViewById<TextView>(R.id.Item_NewLive_PersonNum).text = bean.zb_rs + "人"
        //讲师名字
        itemView.findViewById<TextView>(R.id.Item_NewLive_TeacherName).text = bean.zb_ls

        //是否购买
        if (bean.is_yy == "0") {//未学习
            // Only the exact string "0" counts as not yet ordered; any other value, including an
            // empty one, takes the else branch.
            itemView.findViewById<TextView>(R.id.Item_NewLive_TODO).setBackgroundResource(R.drawable.radius_5_2595e4)
            itemView.findViewById<TextView>(R.id.Item_NewLive_TODO).text = UIUtils.getString(R.string.toOrder)
            itemView.findViewById<TextView>(R.id.Item_NewLive_PersonSatae).text = UIUtils.getString(R.string.study)
        } else {
            itemView.findViewById<TextView>(R.id.Item_NewLive_TODO).setBackgroundResource(R.drawable.radius_5_f06316)
            itemView.findViewById<TextView>(R.id.Item_NewLive_TODO).text = UIUtils.getString(R.string.alreadyToOrder)
            itemView.findViewById<TextView>(R.id.Item_NewLive_PersonSatae).text = UIUtils.getString(R.string.alreadyToOrder)
        }
        // The button text is white here; only the ended-live branch turns it blue again.
        itemView.findViewById<TextView>(R.id.Item_NewLive_TODO).setTextColor(UIUtils.getColor(R.color.white))

        // zb_start and zb_end are multiplied by 1000 to compare with milliseconds, so they are
        // treated as seconds. For example, zb_start 1000 and zb_end 4600 mean live between
        // 1,000,000 and 4,600,000 ms. All comparisons are strict, so a time exactly equal to
        // either bound matches no branch. The state views and bean.state then keep what they had
        // before.
        if (System.currentTimeMillis() > bean.zb_start * 1000 && System.currentTimeMillis() < bean.zb_end * 1000) {
            //正在直播中
            itemView.findViewById<TextView>(R.id.Item_NewLive_TODO).setBackgroundResource(R.drawable.radius_5_f06316)
            itemView.findViewById<TextView>(R.id.Item_NewLive_TODO).text = UIUtils.getString(R.string.joinToOrder)
            GlideUtils.load(context, R.mipmap.is_a_live, itemView.findViewById<ImageView>(R.id.Item_NewLive_LiveStateImg))
            itemView.findViewById<TextView>(R.id.Item_NewLive_LiveStateText).text = UIUtils.getString(R.string.inLive)
            itemView.findViewById<TextView>(R.id.Item_NewLive_LiveStateText).setTextColor(UIUtils.getColor(R.color.blue_2595e4))
            // bean.state is stored on the list item itself, so it reflects the time of the most
            // recent bind.
            bean.state = LiveBean.ListBean.inLive
        } else if (System.currentTimeMillis() > bean.zb_end * 1000) {
            //直播结束（有回放）
            GlideUtils.load(context, R.mipmap.record, itemView.findViewById<ImageView>(R.id.Item_NewLive_LiveStateImg))
            itemView.findViewById<TextView>(R.id.Item_NewLive_LiveStateText).setTextColor(UIUtils.getColor(R.color.color_333333))
            itemView.findViewById<TextView>(R.id.Item_NewLive_LiveStateText).text = UIUtils.getString(R.string.liveEnd)

            // An ended live replaces the purchase button with a playback button, whatever is_yy
            // says.
            itemView.findViewById<TextView>(R.id.Item_NewLive_TODO).setBackgroundResource(R.drawable.radius_2_blue_box)
            itemView.findViewById<TextView>(R.id.Item_NewLive_TODO).text = UIUtils.getString(R.string.seePlayBack)
            bean.state = LiveBean.ListBean.playBack

            itemView.findViewById<TextView>(R.id.Item_NewLive_TODO).setTextColor(UIUtils.getColor(R.color.blue_2595e4))

        } else if (System.currentTimeMillis() < bean.zb_start * 1000) {
            //预约//未开始直播
            GlideUtils.load(context, R.mipmap.record, itemView.findViewById<ImageView>(R.id.Item_NewLive_LiveStateImg))
            // The start shows month, day and time, and the end shows only the time, because both
            // fall on the same slot.
            itemView.findViewById<TextView>(R.id.Item_NewLive_LiveStateText).text = YxsUtils.FormatTime(bean.zb_start * 1000, "MM/dd  HH:mm", false) + "-" + YxsUtils.FormatTime(bean.zb_end * 1000, "HH:mm", false)
            itemView.findViewById<TextView>(R.id.Item_NewLive_LiveStateText).setTextColor(UIUtils.getColor(R.color.color_333333))
            // In this branch the button keeps the text and colours set by the is_yy branch.
            bean.state = LiveBean.ListBean.appointment
        }

        //设置标题颜色
        setTitleColor(itemView.findViewById(R.id.Item_NewLive_Title), bean.bt)

        // Views hidden here are never made visible again by this adapter.
        if (isRecord) {
            itemView.findViewById<View>(R.id.Item_NewLive_View).gone()
            itemView.findViewById<TextView>(R.id.Item_NewLive_PersonNum).gone()
            itemView.findViewById<TextView>(R.id.Item_NewLive_PersonSatae).gone()
            itemView.findViewById<TextView>(R.id.Item_NewLive_TODO).gone()
        }

        //条目点击
        itemView.setOnDoubleClickListener { if (onItemClick != null && onItemClick != null) onItemClick!!.click(bean, position) }
    }

    /**
     * 直播搜索结果显示
     */
    fun liveSearch(data: List<SearchLiveResultBean.ListBean>) {
        // Stays true after this call, so title highlighting applies to every later bind while
        // searchText is non-empty.
        isSearch = true
        // Each result is copied field by field into a new LiveBean.ListBean. zb_id is not copied,
        // so it keeps whatever value a new bean starts with.
        for (bean in data) {
            val liveBean = LiveBean.ListBean()
            liveBean.id = bean.id
            liveBean.bt = bean.bt
            liveBean.zb_lb = bean.zb_lb
            liveBean.zb_km = bean.zb_km
            liveBean.zb_kclx = bean.zb_kclx
            liveBean.zb_start = bean.zb_start
            liveBean.zb_end = bean.zb_end
            liveBean.zb_ls = bean.zb_ls
            liveBean.zb_price = bean.zb_price
            liveBean.group_id = bean.group_id
            liveBean.ls_pic = bean.ls_pic
            liveBean.is_yy = bean.is_yy
            liveBean.zb_rs = bean.zb_rs
            add(liveBean)
        }
    }

    /**
     * 直播记录显示
     */
    fun liveRecord(data: List<LiveRecordBean.ListBean>) {
        isRecord = true
        // Unlike liveSearch, this copies zb_id but not group_id, is_yy or zb_rs. Those keep a new
        // bean's starting values, and the rows that use them are hidden by isRecord anyway.
        for (bean in data) {
            val liveBean = LiveBean.ListBean()
            liveBean.id = bean.id
            liveBean.bt = bean.bt
            liveBean.zb_lb = bean.zb_lb
            liveBean.zb_km = bean.zb_km
            liveBean.zb_kclx = bean.zb_kclx
            liveBean.zb_start = bean.zb_start
            liveBean.zb_end = bean.zb_end
            liveBean.zb_ls = bean.zb_ls
            liveBean.zb_price = bean.zb_price
            liveBean.zb_id = bean.zb_id
            liveBean.ls_pic = bean.ls_pic
            add(liveBean)
        }
    }

    /**
     * 搜索时高亮标题中的关键字
     */
    private fun setTitleColor(textView: TextView, title: String) {
        // When either condition fails, the plain title set at the top of onBindView is left as it
        // is.
        if (searchText.isNotEmpty() && isSearch) {
            val spanText = SpannableStringBuilder(title)
            val blue = ForegroundColorSpan(UIUtils.getColor(R.color.blue_2595e4))
            // For example, the title "Kotlin Basics" with searchText "kot" gives start 0, so
            // characters 0 to 3 are coloured.
            val start = title.indexOf(searchText, ignoreCase = true)
            if (start != -1) {
                // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the span's end take the colour,
                // but not text inserted at its start.
                spanText.setSpan(blue, start, start + searchText.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            // The text is reassigned even when no match is found, which leaves the same title with
            // no colour.
            textView.text = spanText
        }
    }
}

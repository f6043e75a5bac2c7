/*
 * Binds live-course rows in a RecyclerView. Each ClassDetailsBean.ZbKcBean fills in the teacher
 * avatar, title, time range, head count, type and teacher name. It also gets a status icon and
 * label, chosen by comparing the current clock with the course's start and end. Binding writes the
 * chosen status back into bean.state, so anything reading it later sees the result of the last
 * bind. Rows come from dataConversion, which maps home-page live items, or from searchResult,
 * which maps search hits and turns on search mode. In search mode, setTitleColor highlights
 * searchText in titles, so the caller must set searchText for any highlighting to appear.
 */
package com.dorvidex.xueyuan.adapter.live

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.ClassDetailsBean
import com.dorvidex.xueyuan.Bean.HomeRecommendFaceLiveBean
import com.dorvidex.xueyuan.Bean.LiveBean
import com.dorvidex.xueyuan.Bean.RecommendSearchResultBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

class LiveAdapter(
    val context: Context,
    list: MutableList<ClassDetailsBean.ZbKcBean>
) : BaseRecyAdapter<ClassDetailsBean.ZbKcBean>(list) {

    /**
     * Set to true only by searchResult in this class. Title highlighting needs both this flag and
     * a non-empty searchText.
     */
    var isSearch = false//是否正处于搜索状态
    /**
     * Matched against titles without regard to case. An empty value turns highlighting off even
     * while isSearch is true.
     */
    var searchText = ""//搜索的值


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_live, parent, false)
        return BaseViewHolder(view)
    }

    override fun onBindView(itemView: View, bean: ClassDetailsBean.ZbKcBean, position: Int) {
        GlideUtils.loadCircle(context, bean.teacher_pic, R.mipmap.default_teacher_photo, itemView.findViewById(R.id.Item_Live_Img))
        itemView.findViewById<TextView>(R.id.Item_Live_Title)?.text = bean.bt
        // zb_start and zb_end are multiplied by 1000 and compared with currentTimeMillis, so they
        // are treated as seconds. The label shows the start date and time, then "-", then only the
        // end's HH:mm.
        itemView.findViewById<TextView>(R.id.Item_Live_Time)?.text =
            YxsUtils.FormatTime(
                bean.zb_start * 1000,
                "MM/dd  HH:mm",
                false
            ) + "-" + YxsUtils.FormatTime(bean.zb_end * 1000, "HH:mm", false)
        itemView.findViewById<TextView>(R.id.Item_Live_PersonNum)?.text = bean.zb_rs
        itemView.findViewById<TextView>(R.id.Item_Live_Type)?.text = bean.zb_kclx
        itemView.findViewById<TextView>(R.id.Item_Live_TeacherName)?.text = bean.zb_ls
        // Branches are tested in order against the clock at bind time. Strictly between start and
        // end means live, after the end means playback, and before the start means not started. A
        // clock exactly equal to either bound matches no branch, so the status views and state
        // stay as they were.
        when {
            System.currentTimeMillis() > bean.zb_start * 1000 && System.currentTimeMillis() < bean.zb_end * 1000 -> {
                GlideUtils.load(
                    context,
                    R.mipmap.is_a_live,
                    itemView.findViewById(R.id.Item_Live_Status_img)
                )
                itemView.findViewById<TextView>(R.id.Item_Live_Status_text)
                    ?.setTextColor(UIUtils.getColor(R.color.blue_2595e4))
                itemView.findViewById<TextView>(R.id.Item_Live_Status_text)?.text =
                    UIUtils.getString(R.string.inLive)
                // The status is stored on the bean, so whatever reads state later gets the status
                // from this bind.
                bean.state = LiveBean.ListBean.inLive
            }
            System.currentTimeMillis() > bean.zb_end * 1000 -> {
                GlideUtils.load(
                    context,
                    R.mipmap.record,
                    itemView.findViewById(R.id.Item_Live_Status_img)
                )
                itemView.findViewById<TextView>(R.id.Item_Live_Status_text)?.text =
                    UIUtils.getString(R.string.liveEnd)
                bean.state = LiveBean.ListBean.playBack
                itemView.findViewById<TextView>(R.id.Item_Live_Status_text)
                    ?.setTextColor(UIUtils.getColor(R.color.color_333333))
            }
            System.currentTimeMillis() < bean.zb_start * 1000 -> {
                GlideUtils.load(
                    context,
                    R.mipmap.record,
                    itemView.findViewById(R.id.Item_Live_Status_img)
                )
                itemView.findViewById<TextView>(R.id.Item_Live_Status_text)?.text =
                    YxsUtils.FormatTime(
                        bean.zb_start * 1000,
                        "MM/dd  HH:mm",
                        false
                    ) + "-" + YxsUtils.FormatTime(bean.zb_end * 1000, "HH:mm", false)
                itemView.findViewById<TextView>(R.id.Item_Live_Status_text)
                    ?.setTextColor(UIUtils.getColor(R.color.color_333333))
                itemView.findViewById<TextView>(R.id.Item_Live_Status_text)?.text =
                    UIUtils.getString(R.string.NotStart)
                bean.state = LiveBean.ListBean.appointment
            }
        }
        //字符高亮
        setTitleColor(itemView.findViewById(R.id.Item_Live_Title), bean.bt)
        // The click hands over the bean, with the state just written, and the position captured
        // when this row was bound.
        itemView.setOnDoubleClickListener {
            if (onItemClick != null)
                onItemClick?.click(bean, position)
        }
    }

    /**
     * Does nothing unless search mode is on and the query is non-empty, so the plain title set in
     * onBindView stays. Only the first match, ignoring case, is coloured. For example, title "Math
     * Live" with query "live" gives index 5 and a span over 5 to 9. With no match, the title is
     * still replaced by an unstyled builder.
     */
    private fun setTitleColor(textView: TextView?, title: String) {
        if (searchText.isNotEmpty() && isSearch) {
            val builder = SpannableStringBuilder(title)
            val span = ForegroundColorSpan(UIUtils.getColor(R.color.blue_2595e4))
            val index = title.indexOf(searchText, 0, true)
            if (index != -1) {
                builder.setSpan(span, index, index + searchText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            textView?.text = builder
        }
    }

    //首页直播列表对象转换
    fun dataConversion(list: MutableList<HomeRecommendFaceLiveBean.ZbkDataBean>) {
        // Copies each home-page item field by field into a new ZbKcBean and passes it to the base
        // add. isSearch is left untouched, so highlighting stays as it was set before.
        for (bean in list) {
            val zb = ClassDetailsBean.ZbKcBean()
            zb.id = bean.id
            zb.bt = bean.bt
            zb.zb_ls = bean.zb_ls
            zb.zb_kcjj = bean.zb_kcjj
            zb.zb_kcimg = bean.zb_kcimg
            zb.zb_xcimg = bean.zb_xcimg
            zb.zb_kclx = bean.zb_kclx
            zb.zb_start = bean.zb_start
            zb.zb_end = bean.zb_end
            zb.zb_lb = bean.zb_lb
            zb.zb_km = bean.zb_km
            zb.zb_price = bean.zb_price
            zb.zb_zl = bean.zb_zl
            zb.zb_bgcolor = bean.zb_bgcolor
            zb.zb_zt = bean.zb_zt
            zb.teacher_pic = bean.teacher_pic
            zb.zb_rs = bean.zb_rs
            zb.is_yy = bean.is_yy
            add(zb)
        }
    }

    /**
     * Turns search mode on before adding, so rows bound from now on get highlighted titles. Only
     * the fields a search hit carries are copied. teacher_pic and the image, category, colour and
     * state-related fields keep ZbKcBean's defaults.
     */
    fun searchResult(list: MutableList<RecommendSearchResultBean.ZbVodsBean>) {
        isSearch = true
        for (bean in list) {
            val zb = ClassDetailsBean.ZbKcBean()
            zb.id = bean.id
            zb.bt = bean.bt
            zb.zb_ls = bean.zb_ls
            zb.zb_kclx = bean.zb_kclx
            zb.zb_start = bean.zb_start
            zb.zb_end = bean.zb_end
            zb.zb_km = bean.zb_km
            zb.zb_price = bean.zb_price
            zb.zb_rs = bean.zb_rs
            zb.is_yy = bean.is_yy
            add(zb)
        }
    }
}

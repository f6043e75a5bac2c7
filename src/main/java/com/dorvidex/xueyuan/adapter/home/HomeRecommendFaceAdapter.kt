/*
 * Binds face-to-face course cards: title, project and subject, time, teacher photo, name and
 * intro, booking count and a status button. The button's look depends first on whether ms_end has
 * passed, and otherwise on the is_yy code. searchResult turns search hits into the same bean type
 * and puts the adapter into search mode. After that, onBindView highlights searchText in each
 * title. Double clicks are forwarded to onItemClick.
 */
package com.dorvidex.xueyuan.adapter.home

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.HomeRecommendFaceLiveBean
import com.dorvidex.xueyuan.Bean.RecommendSearchResultBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

class HomeRecommendFaceAdapter(
    val context: Context,
    list: MutableList<HomeRecommendFaceLiveBean.MskDataBean>
) : BaseRecyAdapter<HomeRecommendFaceLiveBean.MskDataBean>(list) {
    /**
     * Set only by searchResult; while it is false, titles are never highlighted.
     */
    var isSearch = false
    /**
     * Set from outside; an empty value turns highlighting off even in search mode.
     */
    var searchText = ""

    /**
     * 设置适配器
     */
    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_home_recommend_face, p0, false)
        )
    }

    /**
     * 绑定数据
     */
    override fun onBindView(
        itemView: View,
        bean: HomeRecommendFaceLiveBean.MskDataBean,
        position: Int
    ) {
        /**
         * 面授直播的标题
         */
        itemView.findViewById<TextView>(R.id.Item_Face_Title).text = bean.title

        /**
         * 项目和科目
         */
        itemView.findViewById<TextView>(R.id.Item_Face_Massage).text = bean.xm + " |" + bean.km

        /**
         * 面授直播的开播时间
         */
        itemView.findViewById<TextView>(R.id.Item_Face_Time).text = "时间：" + bean.ms_sj

        // Loads the teacher photo as a circle, passing default_teacher_photo to GlideUtils.
        GlideUtils.loadCircle(
            context,
            bean.ls_pic,
            R.mipmap.default_teacher_photo,
            itemView.findViewById(R.id.Item_Face_TeacherImg)
        )
        /**
         * 预约人数
         */
        itemView.findViewById<TextView>(R.id.Item_Face_MakeNum).text = bean.msyy + "人已预约"

        /**
         * 老师名称
         */
        itemView.findViewById<TextView>(R.id.Item_Face_TeacherName).text = bean.ms_ls

        /**
         * 老师的简介个人介绍
         */
        itemView.findViewById<TextView>(R.id.Item_Face_TeacherMessage).text = bean.ls_jj
        // ms_end is in seconds, so it is scaled to milliseconds, e.g. 1700000000 becomes
        // 1700000000000. A null or non-numeric ms_end counts as not ended. Past the end time the button
        // always reads "观看录播", whatever is_yy is.
        val endSeconds = bean.ms_end?.toLongOrNull()
        if (endSeconds != null && System.currentTimeMillis() > endSeconds*1000){
            // This branch leaves Item_Face_BottomRel's background as it was from the layout or
            // from an earlier bind of a recycled view.
            itemView.findViewById<TextView>(R.id.Item_Face_Make).setBackgroundResource(R.drawable.radius_20)
            itemView.findViewById<TextView>(R.id.Item_Face_Make).text = "观看录播"
            itemView.findViewById<TextView>(R.id.Item_Face_Make).setTextColor(UIUtils.getColor(R.color.blue_2595e4))
        }else{
            // Codes 0 and 3 share the light blue style and codes 1 and 2 the orange one; within
            // each pair only the button text differs. Any other code changes nothing, so the
            // button keeps whatever a recycled view last showed.
            if (bean.is_yy == "0") {
                itemView.findViewById<RelativeLayout>(R.id.Item_Face_BottomRel)
                    .setBackgroundColor(UIUtils.getColor(R.color.blue_F2FCFF))
                itemView.findViewById<TextView>(R.id.Item_Face_Make)
                    .setTextColor(UIUtils.getColor(R.color.white))
                itemView.findViewById<TextView>(R.id.Item_Face_Make)
                    .setBackgroundResource(R.drawable.radius_5_6ab7c9)
                itemView.findViewById<TextView>(R.id.Item_Face_Make).text = "立即预约"
            } else if (bean.is_yy == "1") {
                itemView.findViewById<RelativeLayout>(R.id.Item_Face_BottomRel)
                    .setBackgroundColor(Color.parseColor("#f8ece6"))
                itemView.findViewById<TextView>(R.id.Item_Face_Make)
                    .setTextColor(Color.parseColor("#ef8f61"))
                itemView.findViewById<TextView>(R.id.Item_Face_Make)
                    .setBackgroundResource(R.drawable.radius_5_eecab6)
                itemView.findViewById<TextView>(R.id.Item_Face_Make).text = "已预约"
            } else if (bean.is_yy == "2") {
                itemView.findViewById<RelativeLayout>(R.id.Item_Face_BottomRel)
                    .setBackgroundColor(Color.parseColor("#f8ece6"))
                itemView.findViewById<TextView>(R.id.Item_Face_Make)
                    .setTextColor(Color.parseColor("#ef8f61"))
                itemView.findViewById<TextView>(R.id.Item_Face_Make)
                    .setBackgroundResource(R.drawable.radius_5_eecab6)
                itemView.findViewById<TextView>(R.id.Item_Face_Make).text = "已确认"
            } else if (bean.is_yy == "3") {
                itemView.findViewById<RelativeLayout>(R.id.Item_Face_BottomRel)
                    .setBackgroundColor(UIUtils.getColor(R.color.blue_F2FCFF))
                itemView.findViewById<TextView>(R.id.Item_Face_Make)
                    .setTextColor(UIUtils.getColor(R.color.white))
                itemView.findViewById<TextView>(R.id.Item_Face_Make)
                    .setBackgroundResource(R.drawable.radius_5_6ab7c9)
                itemView.findViewById<TextView>(R.id.Item_Face_Make).text = "未确认上课"
            }
        }

        // Forwards the bean and the position captured at this bind, only when onItemClick is set.
        itemView.setOnDoubleClickListener {
            if (onItemClick != null) {
                onItemClick?.click(bean, position)
            }
        }
        // Runs after the title was set at the top of the method, so when highlighting applies, its
        // text replaces that plain title.
        setTitleColor(
            itemView.findViewById(R.id.Item_Face_Title),
            bean.title
        )
    }

    /**
     * 搜索结果返回
     */
    fun searchResult(data: MutableList<RecommendSearchResultBean.MsVodsBean?>) {
        // Switches the adapter into search mode for every row bound afterwards, including rows
        // already held.
        isSearch = true
        // Appends without clearing; a null element throws at the !! on its first field.
        for (i in 0 until data.size){
            val bean = HomeRecommendFaceLiveBean.MskDataBean()
            bean.id = data[i]!!.id
            bean.title = data[i]!!.title
            bean.xm = data[i]!!.xm
            bean.km = data[i]!!.km
            bean.ms_ls = data[i]!!.ms_ls
            bean.ms_sj = data[i]!!.ms_sj
            // The string templates turn a null ms_start or ms_end into the text "null".
            // toLongOrNull later reads that as null, so such a course counts as not ended.
            bean.ms_start = "${data[i]!!.ms_start}"
            bean.ms_end = "${data[i]!!.ms_end}"
            bean.ls_pic = data[i]!!.ls_pic
            bean.ls_jj = data[i]!!.ls_jj
            bean.msyy = data[i]!!.msyy
            bean.is_yy = data[i]!!.is_yy
            add(bean)
        }
    }

    /**
     * 搜索关键字高亮
     */
    private fun setTitleColor(textView: TextView, title: String) {
        // Example: a title "Java基础" with searchText "java" matches case-insensitively at index 0,
        // so indices 0 to 4 are colored; only the first match is colored.
        if (searchText.isNotEmpty()&& isSearch){
            val builder = SpannableStringBuilder(title)
            val span = ForegroundColorSpan(UIUtils.getColor(R.color.blue_2595e4))
            val start = title.indexOf(searchText,0,true)
            // With no match, the title is still replaced, by an uncolored builder holding the same
            // text.
            if (start!=(-1)){
                // With SPAN_EXCLUSIVE_INCLUSIVE, text later inserted right after the match would
                // also be colored, while text inserted right before it would not.
                builder.setSpan(span,start,start+searchText.length,Spannable.SPAN_EXCLUSIVE_INCLUSIVE)//为指定区间设置高亮
            }
            textView.text = builder
        }
    }

}

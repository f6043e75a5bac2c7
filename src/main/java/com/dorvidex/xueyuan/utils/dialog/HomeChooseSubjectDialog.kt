/*
 * Shows a dialog listing subjects in a two-column grid and reports when the user confirms a
 * choice. The list comes from GetDataUtils.getAllSubject when isShowAllCourse is true, or else
 * from the JSON stored under "home_tab_title" in the activity's aCache, parsed into
 * HomeTabTitleBean. Clicking an item relabels the start button, and pressing that button calls
 * onChooseSureListener and closes the dialog. Callers then read the choice through getChooseID or
 * getChooseBean.
 */
package com.dorvidex.xueyuan.utils.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.base_ui.BaseActivity
import com.example.baseutils.utils.YxsUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.HomeTabTitleBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.home.HomeChooseSubjectAdapter
import com.dorvidex.xueyuan.utils.Extension.gridManager
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.data.GetDataUtils

class HomeChooseSubjectDialog(val ctx: BaseActivity, val isShowAllCourse: Boolean = false) : AlertDialog(ctx, R.style.CustomDialog) {

    /**
     * Created on first use with an empty list, which onCreate then fills from one of the two data
     * sources.
     */
    private val mAdapter: HomeChooseSubjectAdapter by lazy { HomeChooseSubjectAdapter(ctx, mutableListOf()) }

    lateinit var rootView: View

    var onChooseSureListener: OnChooseSureListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        //按返回键时，界面消失
        setCancelable(true)
        //点外面时，界面不消失
        setCanceledOnTouchOutside(false)
        rootView = View.inflate(ctx, R.layout.dialog_home_choose_subject, null)
        setContentView(rootView)

        val attributes = window?.attributes
        // The width is 80% of the window width, so 1080 px gives 864 px; a height of -2 is
        // WRAP_CONTENT, so the dialog grows with its grid.
        attributes?.width = (YxsUtils.getWindowWidth(ctx) * 0.8).toInt()
        attributes?.height = -2
        window?.attributes = attributes

        rootView.findViewById<ImageView>(R.id.Dialog_HomeChooseSubject_Exit).setOnDoubleClickListener {
            dismiss()
        }
        rootView.findViewById<RecyclerView>(R.id.Dialog_HomeChooseSubject_Recy).run {
            gridManager(2)
            adapter = mAdapter
        }
        GetDataUtils.apply {
            // With isShowAllCourse the adapter is filled inside the getAllSubject callback;
            // otherwise it is filled right away from the cache.
            if (isShowAllCourse) {
                getAllSubject { bean ->
                    mAdapter.updateList(bean.data as MutableList<HomeTabTitleBean.DataBean>)
                }
            } else {
                // A null or empty cached string falls back to inline JSON holding a single entry
                // with id "0", so a missing cache still yields one item.
                val string = ctx.aCache.getAsString("home_tab_title")
                //缓存为空时使用默认的“推荐”分类
                (YxsUtils.gsonUtils(if (string.isNullOrEmpty()) {
                    "{" +
                            "\"event\": \"100\"," +
                            "\"data\": [" +
                            "{" +
                            "\"id\": \"0\"," +
                            "\"lb\": \"推荐\"," +
                            "\"lb2\": \"推荐\"," +
                            "\"is_sy\": \"0\"" +
                            "}" +
                            "]," +
                            "\"msg\": \"成功\"" +
                            "}"
                } else string, HomeTabTitleBean::class.java) as HomeTabTitleBean).run {
                    mAdapter.updateList(this.data as MutableList<HomeTabTitleBean.DataBean>)
                }
            }
        }

        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HomeTabTitleBean.DataBean> {
            override fun click(bean: HomeTabTitleBean.DataBean, position: Int) {
                // Any item click sets the start button to the fixed label, and the text is
                // reassigned only when it differs.
                if (rootView.findViewById<TextView>(R.id.Dialog_HomeChooseSubject_Start).text != "开始看课") {
                    rootView.findViewById<TextView>(R.id.Dialog_HomeChooseSubject_Start).text = "开始看课"
                }
            }
        })

        rootView.findViewById<TextView>(R.id.Dialog_HomeChooseSubject_Start).setOnClickListener {
            // Without a listener the button does nothing and the dialog stays open; with one,
            // start runs before dismiss.
            if (onChooseSureListener != null) {
                onChooseSureListener?.start()
                dismiss()
            }
        }
    }

    fun setOnStartListener(onChooseSureListener: OnChooseSureListener) {
        this.onChooseSureListener = onChooseSureListener
    }

    fun getChooseID(): String {
        // Returns an empty string when mAdapter.l is null or empty, or when nowChoose is -1.
        return if (!mAdapter.l.isNullOrEmpty() && mAdapter.nowChoose != -1) {
            mAdapter.l[mAdapter.nowChoose].id
        } else {
            ""
        }
    }

    /**
     * Uses the same guard as getChooseID, but returns the whole entry, or null where getChooseID
     * returns an empty string.
     */
    fun getChooseBean(): HomeTabTitleBean.DataBean? {
        return if (!mAdapter.l.isNullOrEmpty() && mAdapter.nowChoose != -1) {
            mAdapter.l[mAdapter.nowChoose]
        } else {
            null
        }
    }

    interface OnChooseSureListener {
        fun start()
    }
}

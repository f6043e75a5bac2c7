/*
 * Lets the user pick and order the home screen's category tabs. The top grid holds the chosen
 * categories, loaded from the cached "home_tab_title" JSON. The bottom grid holds every other
 * category fetched from the server. The isSave flag is the shared edit mode: show() turns it on
 * and gone() turns it off, and only while it is on do taps move a category between the two
 * adapters. Leaving the screen outside edit mode calls save(), which posts the top grid's order
 * and closes once the server replies.
 */
package com.dorvidex.xueyuan.ui.act.home

import android.os.Bundle
import android.view.KeyEvent
import androidx.recyclerview.widget.ItemTouchHelper
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.HomeTabTitleBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.home.TabSortAdapter
import com.dorvidex.xueyuan.callback.Touch
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.gridManager
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.data.GetDataUtils
import kotlinx.android.synthetic.main.act_tab_classification_sort.*

@ContentView(R.layout.act_tab_classification_sort)
class TabClassificationSortActivity : BaseCoreActivity() {

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    // True while in edit mode, when the right button reads "save". It does not mean the list has
    // been saved.
    var isSave = false

    override fun initView(bundle: Bundle?) {

        // The title bar's back action follows the same rule as onKeyDown: in edit mode it only
        // leaves edit mode, and otherwise it posts the order.
        FunctionUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.classification)){
            if(isSave){
                gone()
            }else{
                save()
            }
        }

        Act_TabSort_MySubject.gridManager(3, false)
        Act_TabSort_MySubject.adapter = mySubjectAdapter

        Act_TabSort_AllSubject.gridManager(3, false)
        Act_TabSort_AllSubject.adapter = allSubjectAdapter


        // Only the top grid gets an ItemTouchHelper, so only chosen categories can be dragged into
        // a new order.
        ItemTouchHelper(Touch(mySubjectAdapter)).attachToRecyclerView(Act_TabSort_MySubject)
    }

    override fun initData() {
        // The top grid starts from the cached tab list, in the order it was stored.
        val bean = YxsUtils.gsonUtils(
            aCache.getAsString("home_tab_title"), HomeTabTitleBean::class.java
        ) as HomeTabTitleBean

        mySubjectAdapter.updateList(bean.data)

        // The chosen ids are kept so the bottom grid can leave them out.
        val list = bean.data.map { it.id }

        GetDataUtils.getAllSubject {
            KLog.e("yxs", "类别数组长度：" + it.data.size)
            // Each category shows in only one grid. For example, cached ids 1,3 and server ids
            // 1,2,3,4 leave 2,4 in the bottom grid.
            allSubjectAdapter.updateList(it.data.filter { it -> !list.contains(it.id) } as MutableList<HomeTabTitleBean.DataBean>)
        }

    }

    override fun initListener() {
        // In edit mode this button reads "save", but it only calls gone(). The order is posted
        // later, when the screen is left.
        FunctionUtils.setRightListener(mActivity, UIUtils.getString(R.string.edit)) {
            if (isSave) {
                gone()
            } else {
                show()
            }
        }

        mySubjectAdapter.setOnItemClickListener(object :
            BaseRecyAdapter.OnItemClick<HomeTabTitleBean.DataBean>{
            override fun click(bean: HomeTabTitleBean.DataBean, position: Int) {
                // Outside edit mode a tap does nothing. In edit mode the item is appended to the
                // other grid first, then removed from this one.
                if(isSave){
                    allSubjectAdapter.add(bean)
                    mySubjectAdapter.remove(position) {}
                }
            }

            // Whatever adapter event fires other(), it switches to edit mode.
            override fun other(bean: HomeTabTitleBean.DataBean, position: Int) {
                show()
            }

        })

        allSubjectAdapter.setOnItemClickListener(object :
            BaseRecyAdapter.OnItemClick<HomeTabTitleBean.DataBean> {
            override fun click(bean: HomeTabTitleBean.DataBean, position: Int) {
                if(isSave){
                    mySubjectAdapter.add(bean)
                    allSubjectAdapter.remove(position) {}
                }
            }

            override fun other(bean: HomeTabTitleBean.DataBean, position: Int) {
                show()
            }

        })
    }

    private fun show(){
        // The guard makes repeated calls harmless once edit mode is on.
        if (!isSave) {
            FunctionUtils.setRightText(mActivity, UIUtils.getString(R.string.save))
            mySubjectAdapter.canDrag = true
            mySubjectAdapter.showAllImage(true)
            allSubjectAdapter.showAllImage(true)
            isSave = true
        }
    }

    private fun gone(){
        FunctionUtils.setRightText(mActivity, UIUtils.getString(R.string.edit))
        mySubjectAdapter.showAllImage(false)
        allSubjectAdapter.showAllImage(false)
        mySubjectAdapter.canDrag = false
        isSave = false
    }

    private fun save(){
        // Ids are joined in the top grid's current order, each followed by a comma, so ids 5,2,9
        // post as "5,2,9,". The lb values are only logged.
        val stringBuilder = StringBuilder()
        val stringBuilder1 = StringBuilder()
        mySubjectAdapter.l.forEach {
            stringBuilder.append(it.id.toString() + ",")
            stringBuilder1.append(it.lb.toString() + ",")
        }
        KLog.e("yxs", "要保存的类别：$stringBuilder1")
        val map = defaultHashMap()
        map["lb_ids"] = stringBuilder.toString()
        // The request carries the parameter map together with an MD5 value computed from that same
        // map.
        MyOkGoUtils.getInstance().postloadData(
            mActivity,
            Urls.HOME_EDIT_CLASSIFICATION,
            map,
            Utils.md5(map),
            object : MyStringCallBack() {
                override fun success(body: String) {
                    KLog.e("yxs", "保存成功：$body")
                    // Code 100 closes the screen and returns 999 as the result; any other code
                    // shows the server's message and closes it without a result.
                    if (YxsUtils.getCode(body) == 100) {
                        setResult(999)
                        KLog.e("yxs","设置的返回值l")
                    } else {
                        RxToast.error(YxsUtils.getMessage(body))
                    }
                    // The screen closes whether or not the server accepted the order.
                    mActivity.finish()
                }
            })
    }

    // Back key is consumed while editing: the first press only leaves edit mode, and a press
    // outside edit mode posts the order instead of closing, so the screen closes once the server
    // answers.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isSave){
                gone()
            }else{
                save()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    //底部科目
    val allSubjectAdapter: TabSortAdapter by lazy {
        TabSortAdapter(mActivity, ArrayList())
    }

    //上部我的科目
    val mySubjectAdapter: TabSortAdapter by lazy {
        TabSortAdapter(mActivity, ArrayList()).apply {
            isMySubject = true
        }

    }

}

/*
 * Shows the user's wrong-answer questions as a paged list, filtered by a project chosen from a
 * title-bar popup and a subject chosen from a horizontal tab list. Every filter change and every
 * load-more goes through requestData. requestData posts the filters and the page number, stores
 * the filters as the defaults for later calls, and appends the results to the list adapter. The
 * first response that carries projects fills the popup and the project-to-subject map, and later
 * responses leave both alone. Because a successful response only appends rows and advances the
 * page, callers reset page to 1 and clear the list before requesting a new filter.
 */
package com.dorvidex.xueyuan.ui.act.my

import android.os.Bundle
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.bean.IntStringBean
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.zhy.autolayout.AutoRelativeLayout
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.ErrorQuestionBean
import com.dorvidex.xueyuan.Bean.HomeSubjectBean
import com.dorvidex.xueyuan.Bean.MyQuestionCollectBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.TextPopupAdapter
import com.dorvidex.xueyuan.adapter.home.HomeClassTypeAdapter
import com.dorvidex.xueyuan.adapter.my.MyQuestionCollectAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.horizontalManager
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.view.RecyclerPopupWindow

import java.util.ArrayList
import java.util.HashMap

@ContentView(R.layout.act_error_question)
class ErrorQuestionActivity : BaseCoreActivity() {
    /**
     * The next page to request; it rises only after a successful response that returns a non-empty
     * page.
     */
    private var page = 1

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    /**
     * Tracks whether the popup counts as open so the title-bar arrow icon can be picked; the
     * dismiss listener sets it back to false.
     */
    var isOpenChoose = false
    /**
     * These "-1" defaults are replaced before any load-more, because initData calls requestData
     * with empty strings, which overwrite them.
     */
    var lastChooseProject = "-1"
    var lastChooseSubject = "-1"

    private val mClassTypeAdapter by lazy { HomeClassTypeAdapter(mActivity, ArrayList()) }
    private val mAdapter by lazy { MyQuestionCollectAdapter(mActivity, ArrayList(), true) }

    /**
     * Name of the selected project; popup clicks compare against it to skip a reload, and
     * addSubject replaces it with the first project's name.
     */
    var lb_title = YxsSpUtils.getString("lb_text")   //当前项目类别

    /**
     * Maps a project name to its subject list; addSubject fills it once, and the popup click reads
     * it with !!, so a name missing from the map throws.
     */
    var subjectArray = HashMap<String, MutableList<ErrorQuestionBean.XmlbBean.KmlbBean>>()
    val mChoosePopup by lazy {
        RecyclerPopupWindow(
            mActivity,
            findViewById<AutoRelativeLayout>(R.id.yxstitle_Gen)
        )
    }
    val popupAdapter by lazy { TextPopupAdapter(mActivity, ArrayList()) }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.My_Wrong))
        findViewById<RecyclerView>(R.id.Act_ErrorQuestion_Recy).horizontalManager()
        findViewById<RecyclerView>(R.id.Act_ErrorQuestion_Recy).setAdapter(mClassTypeAdapter)
        findViewById<RecyclerView>(R.id.RecyclerView).verticalManager()
        findViewById<RecyclerView>(R.id.RecyclerView).setAdapter(mAdapter)
        findViewById<SmartRefreshLayout>(R.id.Refresh).setEnableLoadMoreWhenContentNotFull(false)

        mChoosePopup.getRecyclerView().verticalManager()
        mChoosePopup.getRecyclerView().setAdapter(popupAdapter)

        FunctionUtils.setRightImgListener(
            mActivity,
            R.mipmap.course_down,
        ) {
            // The icon shows the state the popup is about to enter: a back arrow when opening and
            // a down arrow when closing, with the flag flipped afterwards.
            if (isOpenChoose) {
                it?.setImageResource(R.mipmap.course_down)
            } else {
                it?.setImageResource(R.mipmap.course_back)
            }
            mChoosePopup.show()
            isOpenChoose = !isOpenChoose
        }
    }

    override fun initData() {
        // The first request sends empty strings for both filters, and those empty strings become
        // the stored defaults.
        requestData("", "")
    }

    override fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.Refresh).setOnLoadMoreListener {
            // Called with no arguments, it reuses the last filters and the current page; the
            // loading indicator ends after 1500 ms whatever the response.
            requestData()
            it.finishLoadMore(1500)
        }

        // Resets the flag and the icon on every dismiss so that the next tap opens the popup with
        // the right arrow.
        mChoosePopup.setOnDismissListener {
            isOpenChoose = false
            findViewById<ImageView>(R.id.yxstitle_TvRight_img).setImageResource(R.mipmap.course_down)
        }

        popupAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<IntStringBean> {
            override fun click(bean: IntStringBean, position: Int) {
                // Choosing the project that is already selected only calls show on the popup and
                // sends no request.
                if (lb_title == bean.string) {
                    mChoosePopup.show()
                    return
                }
                // The page is reset and both lists are cleared before the new project's subjects
                // are loaded from subjectArray.
                page = 1
                lb_title = bean.string
                FunctionUtils.setTitle(mActivity, lb_title)
                mAdapter.removeAll()
                mClassTypeAdapter.removeAll()
                mClassTypeAdapter.errorQuestion(subjectArray[lb_title]!!)

                // The subject filter becomes "" because a subject id from the old project would
                // not apply to the new one.
                requestData(bean.integer.toString(), "")
                mChoosePopup.show()
            }
        })
        mClassTypeAdapter.setOnItemClickListener(object :
            BaseRecyAdapter.OnItemClick<HomeSubjectBean.KmzyListBean> {
            override fun click(bean: HomeSubjectBean.KmzyListBean, position: Int) {
                page = 1
                mAdapter.removeAll()
                // The named argument leaves xmLb at lastChooseProject, so the project filter stays
                // in place while only the subject changes.
                requestData(kmLb = bean.id)
            }
        })
        mAdapter.setOnItemClickListener(object :
            BaseRecyAdapter.OnItemClick<MyQuestionCollectBean.ListBean> {
            // The adapter's secondary action deletes this entry on the server and then removes it
            // at position.
            override fun other(bean: MyQuestionCollectBean.ListBean, position: Int) {
                delete(bean.id, position)
            }

            override fun click(bean: MyQuestionCollectBean.ListBean, position: Int) {
                KLog.e("yxs", "试题ID：" + bean.st_id)
                YxsDisplay.toProblemResolution(mActivity, Bundle().apply {
                    putString("type", "error")
                    putString("stID", bean.st_id)
                })
            }
        })
    }

    /**
     * Both filters default to the last values sent, so a bare call continues the current filter at
     * the current page.
     */
    private fun requestData(xmLb: String = lastChooseProject, kmLb: String = lastChooseSubject) {
        val map = defaultHashMap()
        map["xmlb_id"] = xmLb
        map["kmlb"] = kmLb
        map["page"] = page.toString()
        // The filters are stored before the response arrives, so a request that fails still
        // changes what the next load-more sends.
        lastChooseProject = xmLb
        lastChooseSubject = kmLb
        KLog.e("yxs", "请求错题使用数据：${map.toString()}")
        MyOkGoUtils.getInstance()
            .postloadData(mActivity, Urls.ERROR_QUESTION_LIST, map, Utils.md5(map),
                object : MyStringCallBack() {
                    override fun success(body: String) {
                        KLog.e("yxs", "请求的错题本数据：" + body)
                        val bean = ErrorQuestionBean.objectFromData(body)

                        // The popup is filled only while it is empty, so the project list is taken
                        // from the first response that includes one.
                        if (popupAdapter.l.isEmpty()) {
                            if (!bean.xmlb.isNullOrEmpty()) {
                                popupAdapter.errorQuestion(bean.xmlb)
                                addSubject(bean.xmlb)
                            }
                        }

                        // With code 100, a page-1 response of 10 items is appended and page
                        // becomes 2. An empty page 2 then only shows the server message, while an
                        // empty page 1 shows the empty-state layout.
                        if (YxsUtils.getCode(body) == 100) {
                            if (bean.list.isNotEmpty()) {
                                Utils.visibleLayout(mActivity, intArrayOf(R.id.Contain_Layout))
                                mAdapter.errorQuestion(bean.list)
                                page++
                            } else if (page == 1) {
                                Utils.goneLayout(
                                    mActivity, intArrayOf(R.id.Contain_Layout),
                                    UIUtils.getString(R.string.NoErrorQuestion), R.mipmap.no_wrong_topic
                                )
                            } else {
                                RxToast.warning(YxsUtils.getMessage(body))
                            }
                        } else {
                            RxToast.warning(YxsUtils.getMessage(body))
                        }
                    }
                })
    }

    /**
     * The row at position is removed from the adapter only after the server replies with code 100.
     */
    private fun delete(id: String, position: Int) {
        val map = defaultHashMap().apply { put("id", id) }
        MyOkGoUtils.getInstance()
            .postloadData(Urls.ERROR_QUESTION_REMOVE, map, Utils.md5(map), object : MyStringCallBack() {
                override fun success(body: String) {
                    KLog.e("yxs", "删除错题返回：$body")
                    if (YxsUtils.getCode(body) == 100) {
                        mAdapter.remove(position) {
                            // When the list given to the callback is empty, the last question has
                            // been deleted and the empty-state layout is shown.
                            if (it.isEmpty()) {
                                Utils.goneLayout(
                                    mActivity, intArrayOf(R.id.Contain_Layout),
                                    UIUtils.getString(R.string.NoErrorQuestion),
                                    R.mipmap.no_wrong_topic
                                )
                            }
                        }
                    } else {
                        RxToast.error(YxsUtils.getMessage(body))
                    }
                }
            })
    }

    /**
     * Runs only while subjectArray is empty. It makes the first project the selected one by
     * showing its subjects as tabs, setting the title and marking it in the popup, but it sends no
     * request for that project.
     */
    private fun addSubject(bean: List<ErrorQuestionBean.XmlbBean>) {
        if (subjectArray.isEmpty()) {
            bean.forEachIndexed { index, xmlbBean ->
                subjectArray[xmlbBean.name] = xmlbBean.kmlb
                // Projects that share a name overwrite each other's earlier entry in the map.
                if (index == 0) {
                    mClassTypeAdapter.errorQuestion(xmlbBean.kmlb)
                    lb_title = xmlbBean.name
                    FunctionUtils.setTitle(mActivity, lb_title)
                    popupAdapter.setChoosePosition(lb_title)
                }
            }
        }
    }
}

/*
 * Shows today's ranking for the project chosen on the home screen: the user's own rank, score and
 * correct rate, plus a paged list of ranked entries. initData sends two separate POST requests,
 * one for the user's figures and one for the first list page, and nothing fixes which reply lands
 * first. Load-more repeats only the list request. Both requests send the project id read from
 * preferences, with the md5 of the parameter map passed alongside. The shared page counter moves
 * on only after a page that has rows.
 */
package com.dorvidex.xueyuan.ui.act.question

import android.os.Bundle

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils.goneLayout
import com.example.baseutils.utils.Utils.md5
import com.example.baseutils.utils.Utils.visibleLayout
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils.getCode
import com.example.baseutils.utils.YxsUtils.getJsonObject
import com.example.baseutils.utils.YxsUtils.getMessage
import com.example.baseutils.utils.YxsUtils.gsonUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.Bean.TodayQuestionRankBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.question.TodayQuestionRankAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import kotlinx.android.synthetic.main.act_today_rank.*

@ContentView(R.layout.act_today_rank)
class TodayRankActivity : BaseCoreActivity() {

    // Next list page to request. It starts at 1 and only requestRank advances it, so an empty or
    // failed reply leaves it unchanged and the next load-more asks for the same page again.
    var page = 1
    // The project id is appended at click time with no separator, so this base must end with a
    // slash.
    private var url: String = "https://i.school.example/sy/viewhelp/79/"

    // Built on first access in initView with an empty list. Rows are only ever appended through
    // addAll and are never cleared here.
    private val mAdapter: TodayQuestionRankAdapter by lazy {
        TodayQuestionRankAdapter(
            mActivity,
            ArrayList(),
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 标题
        Act_Rank_Title.text = YxsSpUtils.getString("home_choose_project_name") + UIUtils.getString(R.string.text_rank)

        Act_Rank_Recy.verticalManager()
        Act_Rank_Recy.adapter = mAdapter

        // Lets a short first page that doesn't fill the screen still trigger load-more for the
        // next page.
        Act_Rank_Refresh.setEnableLoadMoreWhenContentNotFull(true)
    }

    override fun initData() {
        requestMyInfo()
        requestRank()
    }

    override fun initListener() {
        Act_Rank_Refresh.setOnLoadMoreListener {
            requestRank()
            // Closes the footer after a fixed 1500 ms, not when the response arrives.
            it.finishLoadMore(1500)
        }

        // 返回
        Act_Rank_Back.setOnDoubleClickListener {
            YxsDisplay.finish(mActivity)
        }

        // 规则
        Act_Rank_Rules.setOnDoubleClickListener {
            // Built on each click, so it always uses the project id stored at that moment.
            YxsDisplay.toHtml(
                mActivity,
                url =  url + YxsSpUtils.getString("home_choose_project_id"),
                title = UIUtils.getString(R.string.ranking_rules)
            )
        }
    }

    /**
     * 请求我的分数
     *
     */
    private fun requestMyInfo() {
        val mHashMap = defaultHashMap()
        mHashMap["xmlb_id"] = YxsSpUtils.getString("home_choose_project_id")
        // The md5 is computed after every key is set, so it covers the full map sent.
        MyOkGoUtils.getInstance()
            .postloadData(
                mActivity,
                Urls.QUESTION_RANK,
                mHashMap,
                md5(mHashMap),
                object : MyStringCallBack() {
                    override fun success(response: String?) {
                        KLog.e("yxs", "返回我的分数：" + response)
                        if (getCode(response) == 100) {
                            val json = getJsonObject(response, "list")
                            // A rank of "0" means not ranked. Any other value is shown as an
                            // ordinal, e.g. "3" becomes "第3名".
                            if (getMessage(json, "umc") == "0") {
                                Act_Rank_Ranking.text = "未上榜"
                            } else {
                                Act_Rank_Ranking.text = "第" + getMessage(json, "umc") + "名"
                            }

                            Act_Rank_Score.text = getMessage(json, "ujrzdf")
                            // The correct rate arrives without a unit, e.g. "85" is shown as
                            // "85%".
                            Act_Rank_Correct.text = getMessage(json, "zql") + "%"
                        } else {
                            // Any code other than 100 shows the server's message as an error toast
                            // and leaves the views unchanged.
                            RxToast.error(getMessage(response))
                        }
                    }
                })
    }

    /**
     * 请求今日排名
     *
     */
    private fun requestRank() {
        val mHashMap = defaultHashMap()
        mHashMap["xmlb_id"] = YxsSpUtils.getString("home_choose_project_id")
        mHashMap["page"] = page.toString()
        MyOkGoUtils.getInstance()
            .postloadData(
                mActivity,
                Urls.QUESTION_RANK_FIFTY,
                mHashMap,
                md5(mHashMap),
                object : MyStringCallBack() {
                    override fun success(response: String?) {
                        KLog.e("yxs", "请求的今日排行前50名：" + response)
                        if (getCode(response) == 100) {
                            // Runs on every successful reply, so the list and header become
                            // visible again even after an earlier empty state hid them.
                            visibleLayout(mActivity, intArrayOf(R.id.Act_Rank_Refresh, R.id.Act_Rank_Lin))

                            val bean = gsonUtils(response, TodayQuestionRankBean::class.java) as TodayQuestionRankBean

                            // The empty state is shown only for the first page. A later empty page
                            // just stops the list from growing.
                            if (page == 1) {
                                if (bean.list.isNullOrEmpty()) {
                                    goneLayout(
                                        mActivity,
                                        intArrayOf(R.id.Act_Rank_Refresh, R.id.Act_Rank_Lin),
                                        UIUtils.getString(R.string.NoRanking),
                                        R.mipmap.no_class
                                    )
                                }
                            }

                            // The page counter advances only when rows were added. For example,
                            // page 1 with rows moves the counter to 2, while an empty page 3 keeps
                            // it at 3.
                            if (bean.list?.isNotEmpty() == true) {
                                mAdapter.addAll(bean.list)
                                page++
                            }

                        } else {
                            RxToast.error(getMessage(response))
                        }
                    }
                })
    }
}

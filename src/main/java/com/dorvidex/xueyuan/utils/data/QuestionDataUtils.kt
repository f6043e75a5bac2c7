/*
 * Groups helpers for questions: a request to collect or uncollect a question, the icon that
 * matches a collect state, and checking an answer. collect posts a signed map and passes the
 * server message to its callback only when the code is 100. setCollectImage and judge work locally
 * and make no request.
 */
package com.dorvidex.xueyuan.utils.data

import android.app.Activity

import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.toYxsString
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls

object QuestionDataUtils {

    /**
     * 收藏或取消收藏试题
     */
    fun collect(sjID: String, stID: String, km: String, tx: String, state: String, success: (String) -> Unit) {
        val map = defaultHashMap().also {
            it["shijuan_id"] = sjID
            it["st_id"] = stID
            // The project id is read from stored preferences, so it reflects whichever project was
            // last saved there.
            it["lb_id"] = YxsSpUtils.getString("home_choose_project_id")
            it["kmlb"] = km
            it["tx"] = tx
            // The flag is inverted: state "0" sends 1 (collect), and any other state, including
            // unexpected values, sends 0.
            it["sczt"] = if (state == "0") "1" else "0" //1收藏 0取消收藏
        }
        KLog.e("yxs", "收藏所有属性：" + map.toString())
        MyOkGoUtils.getInstance().postloadData(Urls.QUESTION_COLLECT, map, Utils.md5(map),
                object : MyStringCallBack() {
                    override fun success(body: String) {
                        KLog.e("yxs", "试题收藏返回：" + body)
                        if (YxsUtils.getCode(body) == 100) {
                            success(YxsUtils.getMessage(body))
                        } else {
                            RxToast.warning(YxsUtils.getMessage(body))
                        }
                    }
                }

        )
    }


    /**
     * 设置收藏图片
     */
    fun setCollectImage(activity: Activity, state: Int) {
        // Only state 1 gets the on_collection drawable; every other value falls back to the plain
        // one.
        if (state == 1) FunctionUtils.setRightImgListener(activity, R.mipmap.on_collection)
        else FunctionUtils.setRightImgListener(activity, R.mipmap.collection)
    }

    /**
     * 判断正误
     */
    fun judge(da: String, uda: String): Boolean {
        // Full-width commas are turned into ASCII commas so both input styles split the same way.
        val correctAnswer = da.replace("，", ",")
        val userAnswer = uda.replace("，", ",")
        val s = correctAnswer.split(",").toMutableList()
        KLog.e("yxs", "正确答案：" + s.toYxsString())
        val s2 = userAnswer.split(",").toMutableList()
        KLog.e("yxs", "已选答案：" + s2.toYxsString())
        // The check ignores order. For example, da "A,B" and uda "B，A" give [A,B] and [B,A]: equal
        // sizes and every pick found, so the result is true. For uda "A", every pick is found but
        // the size is 1 against 2, so the result is false.
        if (s2.size > s.size) return false
        s2.forEach {
            if (!s.contains(it)) return false
        }
        return if (s2.size == s.size) true else false
    }


}

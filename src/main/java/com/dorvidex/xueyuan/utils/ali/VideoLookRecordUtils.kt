/*
 * Reports how far a lesson video has been watched. videoProgressPost always stores the progress
 * locally through DownLoadTwoUtils. When getNetState does not report -1, it also posts the course
 * and item ids, start and end times, progress, state, platform and speed to Urls.VIDEO_SEE_RECORD,
 * and only logs the reply.
 */
package com.dorvidex.xueyuan.utils.ali

import android.content.Context
import android.util.Log
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.dorvidex.xueyuan.sql.DownLoadTwoUtils
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Urls

object VideoLookRecordUtils {
    val LOOK_OK = "1"
    val LOOK_NOT = "0"
    fun videoProgressPost(context: Context, kcID: String, kjID: String, start: Long, end: Long, progress: Long,state:String,speed:Float) {
        // This runs before the network check, so the progress is kept even when the upload below
        // is skipped.
        DownLoadTwoUtils.getInstance(context).updateVideoProgress(kjID, progress)
        if (YxsUtils.getNetState(context) == -1) return
        val map = defaultHashMap()
        map["kc_id"] = kcID
        map["kj_id"] = kjID
        map["start_sj"] = "${start}"
        map["end_sj"] = "${end}"
        map["kj_jd"] = "${progress}"
        map["kj_zt"] = state
        map["lx"] = "Android"
        // Speed is sent as its Float text, so 1.25f becomes "1.25".
        map["bfsd"] = speed.toString()
        Log.e("yxs", "上传播放进度使用参数："+map.toString())
        MyOkGoUtils.getInstance().postloadData(Urls.VIDEO_SEE_RECORD, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                Log.e("yxs", "上传进度返回："+body)
            }

        })
    }
}

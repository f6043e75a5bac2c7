/*
 * Shows a sign-in screen for a course whose time slots come as JSON in the launching intent's
 * "bean_name" bundle, and lets the user sign in to a slot with their current location. initData
 * parses that JSON into mBean, fills the header views and loads the slots into mAdapter. Tapping a
 * slot runs goSignIn, which gets a location fix, posts it and on success stamps the matching slot
 * locally. The adapter's other action runs UpdateAddress, which re-fetches the data with the
 * stored md5 and replaces mBean and the list. A self-reposting runnable on the shared BaseUtils
 * handler ticks every second until onDestroy removes it.
 */
package com.dorvidex.xueyuan.ui.act.my

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.bumptech.glide.Glide
import com.example.baseutils.BaseUtils
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.BDLocationUtils
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.SignInBean
import com.dorvidex.xueyuan.adapter.my.FaceSignTimeLineAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Urls
import kotlinx.android.synthetic.main.act_sign_in.*

@ContentView(R.layout.act_sign_in)
class SignInActivity : BaseCoreActivity() {

    // Parsed sign-in data; null until initData runs, replaced wholesale by UpdateAddress, and
    // dereferenced with !! by the click paths.
    var mBean : SignInBean?= null

    // Read from the intent in initData and sent as "qrcodeuid" by UpdateAddress, which throws if
    // it is still null.
    var md5 :String ? = null

    // The adapter captures mBean as it is at first access, which may still be null, so initData
    // assigns mAdapter.mBean again once parsing is done.
    val mAdapter by lazy { FaceSignTimeLineAdapter(mActivity ,
            mutableListOf<SignInBean.KcInfoBean.Sj1Bean>(),mBean) }

    override fun initView(savedInstanceState: Bundle?) {

        Activity_SignIn_Recy.verticalManager()

        Activity_SignIn_Recy.adapter = mAdapter

        GlideUtils.loadCircle(mActivity,
                YxsSpUtils.getString("user_photo"), Activity_SignIn_UserPhoto)

        Activity_SignIn_UserName.text = YxsSpUtils.getString("user_nickname")

        // Starts the mRunn loop; it keeps reposting itself every 1000 ms until onDestroy removes
        // it.
        BaseUtils.getHandler().post(mRunn)

        // The stored flag defaults to false when absent, so a missing entry also triggers this
        // warning.
        if (YxsSpUtils.getBoolean("iscangetaddress",false).not()){
            RxToast.error("没有定位权限，移动网络状态下无法打卡。")
        }

    }

    override fun initListener() {

        //返回
        Activity_SignIn_Back.setOnDoubleClickListener {
            finish()
        }

        // A normal click signs in to that row with its xh; the other action refreshes the data
        // with the success toast enabled.
        mAdapter.setOnItemClickListener(object :BaseRecyAdapter.OnItemClick<SignInBean.KcInfoBean.Sj1Bean>{
            override fun click(t: SignInBean.KcInfoBean.Sj1Bean, position: Int) {
                goSignIn(position,t.xh)
            }

            override fun other(t: SignInBean.KcInfoBean.Sj1Bean, position: Int) {
                UpdateAddress(true)
            }
        })

    }

    /**
     * onResume时检查定位和相机权限
     */
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a permission revoked while the screen was in the background is
        // checked again.
        YxsUtils.CheckLocationAndCameraPermission(this)
    }

    override fun initData() {
        // The "bean_name" bundle must exist or the !! throws; its "signdata" string is the JSON
        // for the whole screen.
        mBean = YxsUtils.gsonUtils(intent.getBundleExtra("bean_name")!!.getString("signdata"), SignInBean::class.java) as SignInBean


        md5 = intent.getBundleExtra("bean_name")!!.getString("md5")

        Glide.with(mActivity).load(mBean?.signbg).into(Activity_SignIn_photo!!)


        Activity_SignIn_Name.text = "【学习顾问："+mBean!!.xy_info.ls+"】"
        Activity_SignIn_Study_CompanyName.text = mBean!!.xy_info.company
        Activity_SignIn_Class_Title.text = mBean!!.kc_info.name

        mAdapter.mBean = mBean!!

        // addAll appends the slots to the adapter's initially empty list.
        mAdapter.addAll(mBean?.kc_info?.sj1!!)

    }

    // posi is the tapped adapter position, used only for the row refresh; xh is sent to the
    // server. Without the location flag, sign-in is blocked only when getNetState returns 0.
    fun goSignIn(posi :Int ,xh :String){

        if (YxsSpUtils.getBoolean("iscangetaddress",false).not()){
            if (YxsUtils.getNetState(mActivity)==0){
                RxToast.error("没有定位权限，移动网络状态下无法打卡。")
                return
            }
        }

        // The request is built inside the location callback, so nothing is posted until a fix
        // arrives.
        BDLocationUtils.getInstence().onCreate(object : BDLocationUtils.PositionSucc{
            override fun succ(lat: Double, lon: Double) {

                val defaultHashMap = defaultHashMap(this@SignInActivity)
                defaultHashMap["user_phone"] = YxsSpUtils.getString("user_phone","")
                defaultHashMap["courseid"] = mBean!!.hd_id
                // Sent as "lat,lon", e.g. 31.2 and 121.5 become "31.2,121.5".
                defaultHashMap["position"] = "$lat,$lon"
                defaultHashMap["xh"] = xh

                // The signature passed alongside is the md5 of this same parameter map, so the map
                // must be complete before this call.
                MyOkGoUtils.getInstance().postloadData(
                        mActivity,Urls.FACE_TEACH_SIGN_IN,defaultHashMap,
                        Utils.md5(defaultHashMap),object : MyStringCallBack(){
                    override fun success(response: String?) {
                        val code = YxsUtils.getCode(response!!)


                        // Only code 100 counts as success; any other code, including a server
                        // rejection, shows the generic network error.
                        if (code == 100) {
                            RxToast.success(YxsUtils.getMessage(response!!))

                            // The slot is stamped locally instead of reloading the data from the
                            // server.
                            UpdateSignTime(posi)


                        }else{
                            RxToast.error(UIUtils.getString(R.string.Net_error))
                        }
                    }

                })
            }
        }).start()

    }

    // Walks the slots in order and stamps the first whose start and end strictly enclose the
    // current time; e.g. 09:00–10:00 at 09:30 gets "09:30:00". Exact boundary times and no match
    // leave everything unchanged, and break stops after one slot.
    fun UpdateSignTime(posi :Int){
        for (i in 0 until mBean!!.kc_info.sj1.size){
            val sj1Bean = mBean!!.kc_info.sj1[i]

            val time1 = YxsUtils.getTime(sj1Bean.start_time)
            val time2 = YxsUtils.getTime(sj1Bean.end_time)

            val time3 = System.currentTimeMillis()

            if (time3 > time1 && time3 < time2){

                sj1Bean.sign_time = YxsUtils.FormatTime(System.currentTimeMillis(),"HH:mm:ss",false)

                mBean!!.kc_info.sj1[i] = sj1Bean

                // Refreshes the row at posi, the position that was tapped.
                mAdapter.notifyItemChanged(posi)
                break
            }

        }
    }







    /**
     * 数据更新刷新
     */
    fun UpdateAddress(b :Boolean){
        BDLocationUtils.getInstence().onCreate(object : BDLocationUtils.PositionSucc{
            override fun succ(lat: Double, log: Double) {

                val defaultHashMap = defaultHashMap(this@SignInActivity)

                // Requires md5 from initData; the !! throws if it was not supplied.
                defaultHashMap["qrcodeuid"] = md5!!

                defaultHashMap["position"] = "$lat,$log"

                MyOkGoUtils.getInstance().postloadData(
                        mActivity,Urls.GET_QE_CODE_TYPE,defaultHashMap,
                        Utils.md5(defaultHashMap),object : MyStringCallBack(){
                    override fun success(response: String?) {
                        val code = YxsUtils.getCode(response!!)


                        if (code == 100) {

                            val message = YxsUtils.getMessage(response!!)

                            // Data is replaced only when the message equals this fixed string;
                            // other messages with code 100 change nothing.
                            if (message == "面授签到"){
                                // The whole response body is parsed as a new SignInBean, replacing
                                // the one from the intent.
                                mBean = YxsUtils.gsonUtils(response!!, SignInBean::class.java) as SignInBean
                                mAdapter.mBean = mBean!!
                                mAdapter.updateList(mBean!!.kc_info.sj1)

                                mAdapter.notifyDataSetChanged()

                                if (b) {
                                    RxToast.success("定位成功")
                                }

                            }




                        }else{
                            RxToast.error(UIUtils.getString(R.string.Net_error))
                        }
                    }

                })
            }
        }).start()


    }


    // Reposts itself every 1000 ms in both branches, writing the current HH:mm:ss only when the
    // target view is non-null.
    private val mRunn = object :Runnable{
        override fun run() {
            if (null == Item_TimeLine_time){
                BaseUtils.getHandler().postDelayed(this,1000)
            }else{
                Item_TimeLine_time!!.text = YxsUtils.FormatTime(System.currentTimeMillis(),"HH:mm:ss",false)

                BaseUtils.getHandler().postDelayed(this,1000)
            }
        }
    }
    private var Item_TimeLine_time :TextView ? = null

    override fun onDestroy() {
        super.onDestroy()
        // Removing the callback ends the loop; otherwise the handler would keep running it and
        // holding this activity after destruction.
        BaseUtils.getHandler().removeCallbacks(mRunn)
    }

}

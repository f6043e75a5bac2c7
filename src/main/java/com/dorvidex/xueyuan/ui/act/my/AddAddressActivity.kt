/*
 * A screen that either adds a new shipping address or edits an existing one, chosen by the "type"
 * int in the "bean_name" bundle extra. In edit mode, initData reads the saved address from that
 * same bundle, fills the six input fields and relabels the save button. Tapping the save button
 * sends the request through save() for type 1 or update() for type 2. Both paths read the six
 * fields, check that none is empty and that the phone and email formats are valid, post a signed
 * parameter map, and toast the server's message.
 */
package com.dorvidex.xueyuan.ui.act.my

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.StringUtilss
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.MyAddressBean
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.stringText
import com.dorvidex.xueyuan.utils.Extension.yxsText
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.example.baseutils.utils.YxsUtils

@ContentView(R.layout.act_add_address)
class AddAddressActivity : BaseCoreActivity() {

    /**
     * Any value other than 1 or 2 leaves the form blank and makes the save button do nothing,
     * since neither branch in initData or the listener matches.
     */
    var type=0//1代表新增 2代表修改
    /**
     * Assigned only in initData when type is 2; update() is its only reader and is reached only in
     * that same mode, so add mode never touches it.
     */
    lateinit var bean:MyAddressBean.DataBean

    override fun initView(bundle: Bundle?) {
        // The !! throws if the launching intent has no "bean_name" bundle; a missing "type" key
        // reads as 0, which matches neither mode.
        type = intent.getBundleExtra("bean_name")!!.getInt("type")
        FunctionUtils.setTitleAndFinish(mActivity,UIUtils.getString(R.string.MyShippingAddress))
    }

    override fun initData() {
        if (type==2){
            findViewById<TextView>(R.id.Act_MyAddress_Save).text=UIUtils.getString(R.string.save)
            // Throws if "data" is absent or is not a MyAddressBean.DataBean, so edit mode requires
            // the caller to pass the address being edited.
            bean=(intent.getBundleExtra("bean_name")!!.getSerializable("data") as MyAddressBean.DataBean)
            yxsText(findViewById(R.id.Act_AddAddress_Person),bean.uname)
            yxsText(findViewById(R.id.Act_AddAddress_Phone),bean.utel)
            yxsText(findViewById(R.id.Act_AddAddress_Email),bean.email)
            yxsText(findViewById(R.id.Act_AddAddress_City),bean.city)
            yxsText(findViewById(R.id.Act_AddAddress_Address),bean.address)
            yxsText(findViewById(R.id.Act_AddAddress_CompanyAddress),bean.dw_address)
        }
    }

    override fun initListener() {
        // The current type picks which request is sent; because type is never changed after
        // initView, one screen instance always sends the same kind of request.
        findViewById<TextView>(R.id.Act_MyAddress_Save).setOnDoubleClickListener(){
            if (type==1){
                save()
            }else if (type==2){
                update()
            }
        }
    }

    private fun save(){
        val name=findViewById<EditText>(R.id.Act_AddAddress_Person).stringText()
        val phone=findViewById<EditText>(R.id.Act_AddAddress_Phone).stringText()
        val email=findViewById<EditText>(R.id.Act_AddAddress_Email).stringText()
        val city=findViewById<EditText>(R.id.Act_AddAddress_City).stringText()
        val address=findViewById<EditText>(R.id.Act_AddAddress_Address).stringText()
        val companyAddress=findViewById<EditText>(R.id.Act_AddAddress_CompanyAddress).stringText()
        // An empty field shows Input_Null and sends nothing. The phone is checked before the
        // email, so a form where both are wrong shows only the phone warning.
        if (name.isNotEmpty()&&phone.isNotEmpty()&&email.isNotEmpty()&&city.isNotEmpty()&&address.isNotEmpty()&&companyAddress.isNotEmpty()){
            if (!StringUtilss.isMobile(phone)){
                RxToast.warning(UIUtils.getString(R.string.PhoneFormatError))
                return
            }
            if (!StringUtilss.isEmail(email)){
                RxToast.warning(UIUtils.getString(R.string.EmailFormatError))
                return
            }
            // The map starts with the base parameters from defaultHashMap, then gets the six
            // fields; Utils.md5(map) runs after every put, so its value is derived from the
            // complete map.
            val map = defaultHashMap(this)//基本参数
            map.put("uname",name)
            map.put("utel",phone)
            map.put("email",email)
            map.put("city",city)
            map.put("address",address)
            map.put("dw_address",companyAddress)
            MyOkGoUtils.getInstance().postloadData(mActivity, Urls.ADD_ADDRESS,map,Utils.md5(map),object : MyStringCallBack(){
                // A code of 100 shows the server message as a success toast, and any other code
                // shows it as a warning. The screen stays open in both cases.
                override fun success(string: String) {
                    if (YxsUtils.getCode(string)==100){
                        RxToast.success(YxsUtils.getMessage(string))
                    }else{
                        RxToast.warning(YxsUtils.getMessage(string))
                    }
                    KLog.e("yxs","新增收货地址：${string}")
                }
            })
        }else{
            RxToast.warning(UIUtils.getString(R.string.Input_Null))
        }
    }

    /**
     * Follows the same validation and request steps as save(), but posts to EDIT_ADDRESS and does
     * not log the response.
     */
    private fun update(){
        val name=findViewById<EditText>(R.id.Act_AddAddress_Person).stringText()
        val phone=findViewById<EditText>(R.id.Act_AddAddress_Phone).stringText()
        val email=findViewById<EditText>(R.id.Act_AddAddress_Email).stringText()
        val city=findViewById<EditText>(R.id.Act_AddAddress_City).stringText()
        val address=findViewById<EditText>(R.id.Act_AddAddress_Address).stringText()
        val companyAddress=findViewById<EditText>(R.id.Act_AddAddress_CompanyAddress).stringText()
        if (name.isNotEmpty()&&phone.isNotEmpty()&&email.isNotEmpty()&&city.isNotEmpty()&&address.isNotEmpty()&&companyAddress.isNotEmpty()){
            if (!StringUtilss.isMobile(phone)){
                RxToast.warning(UIUtils.getString(R.string.PhoneFormatError))
                return
            }
            if (!StringUtilss.isEmail(email)){
                RxToast.warning(UIUtils.getString(R.string.EmailFormatError))
                return
            }
            val map = defaultHashMap(this)//基本参数
            // The record id from the loaded bean is the only parameter that save() does not send;
            // it identifies which address the server edits.
            map.put("id",bean.id)
            map.put("uname",name)
            map.put("utel",phone)
            map.put("email",email)
            map.put("city",city)
            map.put("address",address)
            map.put("dw_address",companyAddress)
            MyOkGoUtils.getInstance().postloadData(mActivity, Urls.EDIT_ADDRESS,map,Utils.md5(map),object : MyStringCallBack(){
                override fun success(string: String) {
                    if (YxsUtils.getCode(string)==100){
                        RxToast.success(YxsUtils.getMessage(string))
                    }else{
                        RxToast.warning(YxsUtils.getMessage(string))
                    }
                }
            })
        }else{
            RxToast.warning(UIUtils.getString(R.string.Input_Null))
        }
    }

}

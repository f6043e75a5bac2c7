/*
 * Shows an electronic agreement in an embedded web page and collects a handwritten signature one
 * character of the user's name at a time, then uploads it as a single image. initView reads the
 * contract id and sets up the horizontal list and the drawing dialog. initData requests the
 * agreement, loads its URL and turns the returned name into one list item per character. Tapping
 * an empty item opens the dialog at that index, and closing the dialog copies the drawn bitmaps
 * back into the list. The post button joins the bitmaps side by side, uploads them with the user
 * id, contract id and xid, and returns the result to the caller.
 */
package com.dorvidex.xueyuan.ui.act.my

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.just.agentweb.AgentWeb
import com.lzy.okgo.OkGo
import com.vondear.rxtools.RxImageTool
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.ElectronicAgreementBean
import com.dorvidex.xueyuan.Bean.StringBitmapBean
import com.dorvidex.xueyuan.adapter.my.UserSignatureAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.horizontalManager
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.utils.dialog.UserSignatureDialog
import java.io.File

/**
 * @描述:电子协议签名界面
 */
@ContentView(com.dorvidex.xueyuan.R.layout.act_user_signature)
class UserSignatureActivity : BaseCoreActivity()
{
    private var mAgentWeb: AgentWeb? = null
    /**
     * Starts empty and is filled only after the agreement request succeeds.
     */
    private val mAdapter by lazy { UserSignatureAdapter(mActivity,ArrayList()) }
    private lateinit var mDialog:UserSignatureDialog
    private lateinit var htID:String
    /**
     * Stays empty until the agreement response arrives, and the upload sends whatever value it
     * holds.
     */
    private var xid = ""

    override fun initView( savedInstanceState: Bundle?)
    {
        FunctionUtils.setTitleAndFinish(mActivity,"电子协议")
        // The launching intent must carry a "bean_name" bundle with "htID", or the !! throws here.
        htID = intent.getBundleExtra("bean_name")!!.getString("htID")!!
        mDialog = UserSignatureDialog(mActivity)
        findViewById<RecyclerView>(com.dorvidex.xueyuan.R.id.Act_UserSignature_Recy).horizontalManager()
        findViewById<RecyclerView>(com.dorvidex.xueyuan.R.id.Act_UserSignature_Recy).adapter = mAdapter
    }

    override fun initData()
    {
        requestData()
    }

    override fun initListener()
    {
        findViewById<TextView>(com.dorvidex.xueyuan.R.id.Act_UserSignature_Post).setOnDoubleClickListener {
            // Needs one drawn bitmap per character of the name. For example, a three-character
            // name needs three entries in bitList before anything is uploaded.
            if (mDialog.name.isNotEmpty() && mDialog.bitList.size == mDialog.name.length)
            {
                val list = ArrayList<Bitmap>()
                // Bitmaps are collected in the map's iteration order, and that order sets their
                // left-to-right order in the combined image.
                for (mutableEntry in mDialog.bitList.entries)
                {
                    list.add(mutableEntry.value)
                }

                if (list.isNotEmpty())
                {
                    postBitmap(bitmapSynthetic(list))
                } else RxToast.error("签名尚未书写完毕1～")
            } else RxToast.error("签名尚未书写完毕2～")

        }

        mAdapter.setOnItemClickListener(object :BaseRecyAdapter.OnItemClick<StringBitmapBean>{
            override fun click(bean: StringBitmapBean, position: Int)
            {
                // A position with no drawn bitmap opens the dialog at that index. A position that
                // already has one shows the bitmap enlarged instead.
                if (mDialog.bitList[position] == null)
                {
                    mDialog.index = position
                    mDialog.show()
                }else RxImageTool.showBigImageView(mActivity,mDialog.bitList[position])
            }
            override fun other(bean: StringBitmapBean, position: Int)
            {
                // Removing the entry makes this character count as unwritten again, so the post
                // button check fails until it is redrawn.
                if (mDialog.bitList.containsKey(position))mDialog.bitList.remove(position)
            }
        })

        // Every index still in bitList has its bitmap written into the matching adapter item
        // whenever the dialog closes.
        mDialog.setOnDismissListener {
            mDialog.bitList.keys.forEach {  index ->
                mAdapter.updateItem(index,mAdapter.l[index].apply { bitmap = mDialog.bitList[index] })
            }
        }
    }

    //请求电子协议
    private fun requestData()
    {
        Log.e("yxs","获取的电子协议具体内容：参数$htID")
        loading.showD()
        val map = defaultHashMap()
        map["ht_id"] = htID
        // The request is signed with an md5 of the same parameter map.
        MyOkGoUtils.getInstance().postloadData(Urls.SHIFT_ELECTRONIC_AGREEMENT,map,Utils.md5(map),object :MyStringCallBack(){
            override fun success(body: String)
            {
                Log.e("yxs","获取的电子协议具体内容："+body)
                // Only code 100 builds the page and list. Any other code just dismisses the
                // loading view.
                if (YxsUtils.getCode(body) == 100)
                {
                    val dataBean = ElectronicAgreementBean.objectFromData(body)
                    mAgentWeb = AgentWeb.with(mActivity)
                            .setAgentWebParent(findViewById<LinearLayout>(com.dorvidex.xueyuan.R.id.Act_UserSignature_Lin), ViewGroup.LayoutParams(-1,-1))
                            .useDefaultIndicator().createAgentWeb().ready().go(dataBean.data.url)
                    xid = dataBean.data.xid
                    //请求成功加载WEB  生成Recy  将用户姓名传递给 Dialog
                    val temp:ArrayList<StringBitmapBean> = ArrayList()
                    Log.e("yxs","获取的电子协议具体内容：参数${dataBean.data.name}")
                    // One item per character with no bitmap yet. For example, the name "AB" gives
                    // two items, "A" and "B".
                    dataBean.data.name.toCharArray().forEach {
                        temp.add(StringBitmapBean(it.toString(),null))
                    }
                    mAdapter.updateList(temp)
                    mDialog.name = dataBean.data.name
                }
                loading.dismiss()
            }
        })
    }

    //Bitmap合成
    private fun bitmapSynthetic(list: List<Bitmap>): Bitmap
    {
        // The size comes from the first bitmap only. Each bitmap is drawn at x = w * index, so
        // three 200x300 bitmaps give a 600x300 image with offsets 0, 200 and 400.
        val w: Int = list[0].width // 单张的宽度
        val h: Int = list[0].height // 单张的高度
        val bp = Bitmap.createBitmap(w * list.size, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bp)
        list.forEachIndexed { index, bitmap ->
            canvas.drawBitmap(list[index], (w * index).toFloat(),0f,null)
        }
        canvas.save()
        canvas.restore()
        return bp
    }

    //上传签名文件
    private fun postBitmap(bit:Bitmap)
    {
        loading.showD()
        // The combined bitmap is written to a file so it can be sent as the multipart field
        // "uploadfile".
        val files:List<File> = arrayListOf(YxsUtils.BitmapToFile(mActivity,bit))
        OkGo.post<String>(Urls.POST_SIGNATURE)
                .params("user_id",YxsSpUtils.getString("user_ID")).params("contract_id",htID)
                .params("xid",xid).addFileParams("uploadfile",files)
                .execute(object:MyStringCallBack(){
                    override fun success(body: String)
                    {
                        Log.e("yxs","上传签名文件返回："+body)
                        if (YxsUtils.getCode(body) == 100)
                        {
                            RxToast.success("上传签名成功，请耐心等待审核～")
                            val intent = Intent()
                            intent.putExtra("url",YxsUtils.getMessage(body,"user_pic"))
                            intent.putExtra("status",YxsUtils.getMessage(body,"status"))
                            // Result code 999 hands the signature image URL and review status back
                            // to the caller before finishing.
                            setResult(999,intent)
                            YxsDisplay.finish(mActivity)
                        } else RxToast.error(UIUtils.getString(com.dorvidex.xueyuan.R.string.Net_error))
                        // The cached files are deleted after both success and failure responses.
                        YxsUtils.DeleteCacheFile()
                        loading.dismiss()
                    }
                })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the web view only if the agreement request created one.
        mAgentWeb?.destroy()
    }
}

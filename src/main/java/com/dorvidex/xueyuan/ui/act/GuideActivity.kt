/*
 * Shows three introduction images as a horizontal list that swipes one page at a time, and opens
 * the login screen when any image is tapped. Before loading the images, initData clears the login
 * state and, if the stored sd_write flag is true, deletes files under two directories.
 */
package com.dorvidex.xueyuan.ui.act

import android.os.Bundle
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.YxsSpUtils
import com.vondear.rxtools.RxFileTool
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.GuideAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseStatusBarActivity
import com.dorvidex.xueyuan.utils.Constant.ConstantUtils
import com.dorvidex.xueyuan.utils.Extension.horizontalManager
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.LoginUtils
import com.dorvidex.xueyuan.utils.YxsDisplay

@ContentView(R.layout.act_guide)
class GuideActivity : BaseStatusBarActivity() {

    /**
     * Created empty on first use; initData fills it through updateList.
     */
    private val mAdapter: GuideAdapter by lazy {
        GuideAdapter(mActivity, mutableListOf())
    }
    /**
     * Drawable resource ids, shown in the order they are added.
     */
    private val mImageList = ArrayList<Int>()

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.Act_Guide_Recy).horizontalManager()
        findViewById<RecyclerView>(R.id.Act_Guide_Recy).adapter = mAdapter
        // The snap helper makes each swipe settle on exactly one image, so the list acts as a
        // pager.
        PagerSnapHelper().attachToRecyclerView(findViewById<RecyclerView>(R.id.Act_Guide_Recy))
    }

    override fun initListener() {
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<Int> {
            // The tapped image and its position are ignored, so every image leads to the same
            // login call.
            override fun click(bean: Int, position: Int) {
                YxsDisplay.toLoginActivity(
                    mActivity, true,
                    Bundle().apply {
                        putString("type", "splash")
                    })
            }
        })
    }

    override fun initData() {
        LoginUtils.logout(aCache)
        // Files are deleted only when the stored sd_write flag is true.
        if (YxsSpUtils.getBoolean("sd_write")) {
            RxFileTool.delAllFile(FunctionUtils.getPath(mActivity))
            RxFileTool.delAllFile(ConstantUtils.LAST_VERSION_DOWNLOAD_ADDRESS)
        }
        mImageList.apply {
            add(R.drawable.introduction_one)
            add(R.drawable.introduction_two)
            add(R.drawable.introduction_three)
        }
        mAdapter.updateList(mImageList)
    }
}

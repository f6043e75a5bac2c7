/*
 * Shows the teacher's introduction text, ls_jj, from the host SubjectFamousTeacherDetailsActivity.
 * The root view of the textview layout is cast to TextView. It registers no listeners.
 */
package com.dorvidex.xueyuan.ui.frag.hometab.famousTeacher

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.ui.act.home.SubjectFamousTeacherDetailsActivity

@ContentView(R.layout.textview)
class TeacherDetailsIntroductionFragment : LazyLoadFragment() {

    override fun lazyInitView(view: View, savedInstanceState: Bundle?) {
        (view as TextView).text =
            (mActivity as SubjectFamousTeacherDetailsActivity).bean.ls_jj
    }

    override fun initListener() {
    }
}

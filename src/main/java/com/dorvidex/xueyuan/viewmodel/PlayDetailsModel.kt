/*
 * Holds the shared LiveData state for a course play screen: the current play ID pair, comment
 * count, comment list, course directory and course details. The init block gives every field
 * except the details a default value, so observers read values rather than null before any data
 * loads.
 */
package com.dorvidex.xueyuan.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dorvidex.xueyuan.Bean.ClassDetailsBean
import com.dorvidex.xueyuan.Bean.ClassDetailsCommentsBean
import com.dorvidex.xueyuan.Bean.ClassDetailsDirectionBean

import java.util.ArrayList

class PlayDetailsModel : ViewModel() {
    /*
    全局视频 目录 概要等控制
     */
    //当前播放ID 第一个代表节点ID 第二个代表播放ID
    var nowPlayID=MutableLiveData<String>()
    //评论数
    var commentNum=MutableLiveData<String>()
    //评论列表
    var commentsBean=MutableLiveData<MutableList<ClassDetailsCommentsBean.KcChatBean>>()
    //目录
    var directionBean=MutableLiveData<List<ClassDetailsDirectionBean.KcmlBean>>()
    //课程详细信息
    var bean:MutableLiveData<ClassDetailsBean>?=MutableLiveData()

    init {
        // Both IDs start as -1, joined by a comma, until an item is chosen.
        nowPlayID.value="-1,-1"
        commentNum.value="0"
        commentsBean.value=ArrayList()
        directionBean.value=ArrayList()
    }
}

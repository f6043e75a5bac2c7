package com.dorvidex.xueyuan.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 基础holder，配合baseRecyAdapter使用
 */

class BaseViewHolder (view: View): RecyclerView.ViewHolder(view)

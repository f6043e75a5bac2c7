/*
 * Base adapter for RecyclerView lists of any item type that keeps a caller-supplied mutable list
 * as its data source. Each editing method changes that list first and then sends the matching
 * fine-grained notify call, so row animations line up with the data. Binding is routed through the
 * payload-aware onBindViewHolder into onBindView or onItemChangeBindView, which subclasses
 * implement. Subclasses read the shared onItemClick field from their bind code to report taps.
 */
package com.dorvidex.function.Adapter

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.callback.MoveCallBack

/**
 * recyclerView 基类Adapter
 *
 */
abstract class BaseRecyAdapter<L> (
    var l : MutableList<L>
)  : RecyclerView.Adapter<BaseViewHolder>() , MoveCallBack {
    var canDrag = false
    var canSwipe = false

    override fun getItemCount(): Int {
        return l.size
    }

    /**
     * RecyclerView binds through the three-argument overload below, so this version is left empty.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {}

    public open fun getList():List<L>{
        return l
    }
    /**
     * 重新定义下新列表
     */
    open fun updateList(list : List<L>){
        // The old size is read before clearing, because after clear() the removal range could no
        // longer be known.
        val oldSize = l.size
        this.l.clear()
        notifyItemRangeRemoved(0, oldSize)
        this.l.addAll(list)
        notifyItemRangeInserted(0, list.size)
    }

    /**
     * 添加数据
     */
    open fun add(data : L, index : Int =-1){
        if (index != -1) {
            this.l.add(index, data)
            notifyItemInserted(index)
            notifyItemRangeChanged(index, getItemCount())
        } else {
            this.l.add(data)
            // After the append the new item sits at size-1, which is the position notified; the
            // range change that follows starts at size and so touches no row.
            notifyItemInserted(l.size - 1)
            notifyItemRangeChanged(l.size, getItemCount())
        }
    }

    /**
     * 添加多个数据
     */
    open fun addAll(data : List<L>){
        for (item in data) {
            add(item)
        }
    }

    open fun removeAll(){
        this.l.clear()
        notifyDataSetChanged()
    }

    /**
     * 根据位置获取item
     */
    open fun getItemAtPosition(posi : Int) : L {
        return l[posi]
    }

    /**
     * 更新对应的数据
     */
    open fun updateItem(position : Int , date : L? = null, payload : String = ""){
        // Positions at or past the end are ignored; a null date keeps the current item and only
        // redraws the row.
        if (position >= getItemCount()) {
            return
        }
        if (date != null) {
            this.l[position] = date
        }
        // An empty payload triggers a full rebind through onBindView, while a non-empty payload
        // leads to onItemChangeBindView.
        if (TextUtils.isEmpty(payload)) {
            notifyItemChanged(position)
        } else {
            notifyItemChanged(position, payload)
        }
    }

    /**
     * 删除相应位置的item
     * 返回数据源，表示是否还有数据
     */
    open fun remove(position : Int , isNull : (List<L>)->Unit){
        if (position >= getItemCount()) return
        this.l.removeAt(position)
        notifyItemRemoved(position)
        // Rows after the removed one move up by one, so they are rebound to pick up their new
        // positions; nothing follows when the last row was removed.
        if (position != this.l.size) {
            notifyItemRangeChanged(position, this.l.size - position)
        }
        // The callback gets the remaining list, so the caller can react when it becomes empty.
        isNull(l)
    }

    open fun remove(list : MutableList<Int>,isNull : (List<L>)->Unit){
        // The caller's list is sorted ascending in place, so each earlier removal shifts later
        // targets down by exactly one.
        list.sortWith { o1: Int, o2: Int -> o1.compareTo(o2) }
        for (i in list.indices) {
            // Subtracting the loop index makes up for those shifts: [5, 2, 7] sorts to [2, 5, 7]
            // and removes positions 2, 4, then 5.
            val filePosition: Int = list.get(i) - i
            remove(filePosition){}
        }
        isNull(l)
    }


    open fun isEmpty() : Boolean = l.isEmpty()

    open fun size() : Int = if (l.isNotEmpty()) l.size else 0

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (l.size > 0 && l.size == getItemCount()) {
            // Empty payloads mean a full bind, and any non-empty payload list leads to the
            // partial-update hook.
            if (payloads.isEmpty()) {
                onBindView(holder.itemView, l[position], position)
            } else {
                onItemChangeBindView(holder.itemView, l[position], position, "")
            }
        }
    }

    abstract fun onBindView(itemView : View , bean: L , position : Int)

    open fun onItemChangeBindView(itemView : View , bean: L , position : Int , payload : String) {

    }

    override fun onMove(before: Int, after: Int) {  }

    /**
     * ---------------------------------------------------------------
     * item点击事件
     * ---------------------------------------------------------------
     */
    var onItemClick: OnItemClick<L>? = null

    /**
     * Only click must be implemented; third and other default to doing nothing.
     */
    interface OnItemClick<L> {
        fun click(bean : L , position : Int)
        fun third(bean: L , position: Int) {}
        fun other(bean: L , position: Int) {}
    }

    fun setOnItemClickListener(onItemClick: OnItemClick<L>) {
        this.onItemClick = onItemClick
    }


}

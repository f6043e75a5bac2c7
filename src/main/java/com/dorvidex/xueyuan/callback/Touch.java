/*
 * Drag-to-reorder support for a RecyclerView through ItemTouchHelper, which asks the given
 * BaseRecyAdapter whether drag and swipe are allowed. The item at position 0 cannot be dragged,
 * and nothing can be dropped onto it. Each step of a drag is passed to the adapter's onMove. When
 * the drag ends, the adapter is told to rebind every position between where the drag started and
 * where it last landed.
 */
package com.dorvidex.xueyuan.callback;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvidex.function.Adapter.BaseRecyAdapter;

/**
 * 排序回调
 */
public class Touch extends ItemTouchHelper.Callback {

    private BaseRecyAdapter mAdapter;
    /**
     * Adapter position where the current drag began, recorded when an item is picked up.
     */
    int startPosition;
    /**
     * Latest target position of the current drag, used with startPosition to size the rebind
     * range.
     */
    int endPosition;

    public Touch(BaseRecyAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return mAdapter.getCanSwipe();
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return mAdapter.getCanDrag();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //拖拽
        int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Returning no flags pins position 0, so it can never be picked up.
        if (viewHolder.getAdapterPosition() == 0) {
            return 0;
        }
        return makeMovementFlags(dragFlag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Refusing moves from or onto position 0 keeps the first item fixed even while others pass
        // over it.
        if (viewHolder.getAdapterPosition() == 0 || target.getAdapterPosition() == 0) {
            return false;
        }
        endPosition = target.getAdapterPosition();
        mAdapter.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (viewHolder != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            startPosition = viewHolder.getAdapterPosition();
            endPosition = startPosition;
        }
        // endPosition starts at the drag origin and is updated by onMove to the latest target.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && mAdapter != null) {
            // Example: a drag from 2 to 5 gives min 2 and count 4, so positions 2 through 5 are
            // rebound.
            int min = Math.min(startPosition, endPosition);
            int count = Math.abs(startPosition - endPosition) + 1;
            mAdapter.notifyItemRangeChanged(min, count);
        }
    }
}

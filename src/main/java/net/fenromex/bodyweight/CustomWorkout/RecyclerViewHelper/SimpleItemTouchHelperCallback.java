/*
 * Passes ItemTouchHelper gestures to an ItemTouchHelperAdapter. An up or down drag after a long
 * press becomes onItemMove with the source and target adapter positions. A swipe toward either
 * side becomes onItemDismiss. Holders that implement ItemTouchHelperViewHolder get onItemSelected
 * when a drag or swipe picks them and onItemClear once the helper lets go; other holders move
 * without either call.
 */
package net.fenromex.bodyweight.CustomWorkout.RecyclerViewHelper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Lets a row be dragged up and down (long press) to move it and swiped sideways to dismiss it,
 * passing both to the adapter; a picked row is marked until it is released.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter adapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The first flags are for dragging and the second for swiping. START and END follow the
        // layout direction, so in a right-to-left layout they swap which side is which.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells the helper the move happened, so it keeps dragging from the
        // target's position. The adapter must have moved the item by the time this returns.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // When a gesture ends this runs with the idle state and a null holder, so only a pick
        // reaches onItemSelected; the matching clear happens in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs after the drop or swipe animation, which makes it the place where the mark set by
        // onItemSelected is undone.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
    }
}

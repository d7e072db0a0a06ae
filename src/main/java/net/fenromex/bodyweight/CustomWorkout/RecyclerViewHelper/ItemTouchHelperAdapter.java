package net.fenromex.bodyweight.CustomWorkout.RecyclerViewHelper;

/**
 * An interface for the touch helper to move a row in the recyclerView.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Called when a row moves; onItemDismiss receives the position of a dismissed row.
     */
    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}

package net.fenromex.bodyweight.CustomWorkout.RecyclerViewHelper;

/**
 * An interface for the touch helper to add affect to move the row in the recyclerView.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Starts the move effect on a row; onItemClear ends it.
     */
    void onItemSelected();


    void onItemClear();
}

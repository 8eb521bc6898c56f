/*
 * Long-click listener that forwards the fragment, the item view and the clicked view to the
 * fragment's static toggleItemSelection and returns its result. Returning true tells Android that
 * the long click was consumed.
 */
package unnamed;

import android.view.View;

public final class LongClickHandler implements View.OnLongClickListener {
    public final EPaperMyEditionsFragment fragment;
    public final EPaperItemView itemView;

    public LongClickHandler(EPaperItemView ePaperItemView, EPaperMyEditionsFragment ePaperMyEditionsFragment) {
        this.fragment = ePaperMyEditionsFragment;
        this.itemView = ePaperItemView;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        return EPaperMyEditionsFragment.toggleItemSelection(this.fragment, this.itemView, view);
    }
}

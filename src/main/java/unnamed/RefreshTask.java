/*
 * A Runnable holding a RefreshView and a RecyclerView that, when run, passes both to one of two
 * static RefreshView methods chosen by caseIndex.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import de.jaltetor.one.ui._common.RefreshView;

public final class RefreshTask implements Runnable {
    public final int caseIndex;
    public final RefreshView refreshView;
    public final RecyclerView recyclerView;

    public RefreshTask(RefreshView refreshView, RecyclerView recyclerView, int i) {
        this.caseIndex = i;
        this.refreshView = refreshView;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        int i = this.caseIndex;
        RecyclerView recyclerView = this.recyclerView;
        RefreshView refreshView = this.refreshView;
        // caseIndex 0 calls updateRecyclerView; any other value, not just 1, calls
        // resetRecyclerView.
        switch (i) {
            case 0:
                RefreshView.updateRecyclerView(refreshView, recyclerView);
                return;
            default:
                RefreshView.resetRecyclerView(refreshView, recyclerView);
                return;
        }
    }
}

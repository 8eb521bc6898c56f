/*
 * Routes a click on a podcast item to the static onItemClick of one of two PodcastAdapter view
 * holders. It passes along the podcast, the adapter, the callback and the clicked view.
 */
package unnamed;

import android.view.View;

import de.jaltetor.one.data.models.helpscout.PodcastUiVO;

public final class PodcastClickListener implements View.OnClickListener {

    public final int actionType;
    public final PodcastUiVO podcast;
    public final PodcastAdapter actions;
    public final Callback callback;

    public PodcastClickListener(PodcastUiVO podcast, PodcastAdapter actions, Callback callback, int actionType) {
        this.actionType = actionType;
        this.podcast = podcast;
        this.actions = actions;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        int actionType = this.actionType;
        Callback callback = this.callback;
        PodcastAdapter actions = this.actions;
        PodcastUiVO podcast = this.podcast;

        // Action type 0 uses FullViewHolder and returns early; every other value falls through to
        // CompactViewHolder.
        switch (actionType) {
            case 0:
                PodcastAdapter.FullViewHolder.onItemClick(podcast, actions, callback, view);
                return;
        }

        PodcastAdapter.CompactViewHolder.onItemClick(podcast, actions, callback, view);
    }
}

/*
 * Holds the views of the podcast player layout together with the PodcastPlayerView that contains
 * them, so callers reach the title, subtitle and player controls as fields instead of searching
 * the hierarchy. The constructor is the only way to fill it, and getRoot hands back the same
 * container it was given.
 */
package unnamed;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.media3.ui.PlayerControlView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of podcast_player_view, merged into PodcastPlayerView (which looks them up itself).
 */
public final class PodcastPlayerViewBinding implements ViewBinding {

    @NonNull
    private final PodcastPlayerView rootView;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;
    @NonNull
    public final PlayerControlView playerView;

    /**
     * Takes views the caller already has; nothing is inflated or looked up here.
     */
    public PodcastPlayerViewBinding(@NonNull PodcastPlayerView rootView, @NonNull TextView subtitle,
            @NonNull TextView title, @NonNull PlayerControlView playerView) {
        this.rootView = rootView;
        this.subtitle = subtitle;
        this.title = title;
        this.playerView = playerView;
    }

    @Override
    @NonNull
    public PodcastPlayerView getRoot() {
        return rootView;
    }
}

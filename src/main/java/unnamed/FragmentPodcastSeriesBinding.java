/*
 * Holds the four views of a podcast series screen and returns the constraint layout as the
 * binding's root. There is no inflate method, so the public constructor is the only way to build
 * one.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import de.jaltetor.one.ui._common.RefreshView;

/**
 * Views of fragment_podcast_series (PodcastSeriesFragment looks them up itself).
 */
public final class FragmentPodcastSeriesBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final RecyclerView podcastSeriesRecycler;
    @NonNull
    public final RefreshView podcastSeriesProgress;
    @NonNull
    public final SwipeRefreshLayout podcastSeriesSwipeRefresh;

    public FragmentPodcastSeriesBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView podcastSeriesRecycler,
            @NonNull RefreshView podcastSeriesProgress, @NonNull SwipeRefreshLayout podcastSeriesSwipeRefresh) {
        this.rootView = rootView;
        this.podcastSeriesRecycler = podcastSeriesRecycler;
        this.podcastSeriesProgress = podcastSeriesProgress;
        this.podcastSeriesSwipeRefresh = podcastSeriesSwipeRefresh;
    }

    /**
     * The root is also a public field here, so getRoot() and rootView return the same layout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}

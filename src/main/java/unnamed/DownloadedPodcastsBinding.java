/*
 * Inflates the downloaded_podcasts layout, whose root must be a FrameLayout, and binds its
 * RecyclerView and empty-state text. The static inflate method is the only way to build the
 * binding, because the constructor is private. Callers then reach the views through the public
 * final fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import de.jaltetor.one.R;

/**
 * Views of downloaded_podcasts, the downloads tab.
 */
public final class DownloadedPodcastsBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView emptyState;

    private DownloadedPodcastsBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView,
            @NonNull TextView emptyState) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.emptyState = emptyState;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DownloadedPodcastsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached, so parent only supplies layout params to the root.
        View root = inflater.inflate(R.layout.downloaded_podcasts, parent, false);
        // attachToParent may be true only with a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast requires the layout's root to be a FrameLayout; otherwise a ClassCastException
        // is thrown.
        return new DownloadedPodcastsBinding((FrameLayout) root, root.findViewById(R.id.recyclerView),
                root.findViewById(R.id.emptyState));
    }
}

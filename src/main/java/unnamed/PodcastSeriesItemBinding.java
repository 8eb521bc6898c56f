/*
 * Inflates one series grid cell and keeps its image and time label next to the root LinearLayout.
 * inflate creates the view, adds it to the parent only when asked, finds both children by id and
 * passes all three to the private constructor. That makes inflate the only way to build an
 * instance.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.jaltetor.one.R;

/**
 * Views of podcast_series_item, one cell of the series grid.
 */
public final class PodcastSeriesItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView time;

    private PodcastSeriesItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView image, @NonNull TextView time) {
        this.rootView = rootView;
        this.image = image;
        this.time = time;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PodcastSeriesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false still applies the parent's layout params without
        // adding the view; adding happens just below, and only when the caller asked for it.
        View root = inflater.inflate(R.layout.podcast_series_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast throws ClassCastException if the layout's root is anything but a LinearLayout,
        // since getRoot promises that type.
        return new PodcastSeriesItemBinding((LinearLayout) root, root.findViewById(R.id.image), root.findViewById(R.id.time));
    }
}

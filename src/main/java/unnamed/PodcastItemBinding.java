/*
 * Holds the views of one podcast_item row. inflate builds the row without attaching it, adds it to
 * the parent if asked, then looks up each child by id under the root. The views are kept in final
 * fields, and getRoot returns the LinearLayout root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.jaltetor.one.R;

/**
 * Views of podcast_item, one episode row (series episodes and downloads).
 */
public final class PodcastItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView time;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView description;
    @NonNull
    public final TextView publishInfo;
    @NonNull
    public final ProgressBar downloadProgress;
    @NonNull
    public final PodcastPlayButton playButton;
    @NonNull
    public final ImageView downloadButton;

    /**
     * Private, so inflate is the only way to build a binding.
     */
    private PodcastItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView image, @NonNull TextView time,
            @NonNull TextView title, @NonNull TextView description, @NonNull TextView publishInfo,
            @NonNull ProgressBar downloadProgress, @NonNull PodcastPlayButton playButton,
            @NonNull ImageView downloadButton) {
        this.rootView = rootView;
        this.image = image;
        this.time = time;
        this.title = title;
        this.description = description;
        this.publishInfo = publishInfo;
        this.downloadProgress = downloadProgress;
        this.playButton = playButton;
        this.downloadButton = downloadButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PodcastItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent lets the layout_ attributes become the parent's kind of LayoutParams.
        // Using false keeps the return value as the row itself and not the parent.
        View root = inflater.inflate(R.layout.podcast_item, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must not be null, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        // The cast needs podcast_item's root to be a LinearLayout, or it throws a
        // ClassCastException. Each id must exist under that root for the @NonNull fields to hold.
        return new PodcastItemBinding((LinearLayout) root, root.findViewById(R.id.image), root.findViewById(R.id.time),
                root.findViewById(R.id.title), root.findViewById(R.id.description),
                root.findViewById(R.id.publishInfo), root.findViewById(R.id.downloadProgress),
                root.findViewById(R.id.playButton), root.findViewById(R.id.downloadButton));
    }
}

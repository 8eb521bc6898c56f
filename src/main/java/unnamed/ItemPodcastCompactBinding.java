/*
 * Inflates item_podcast_compact and caches its child views in the same way as ItemPodcastBinding,
 * but without the audio and download labels and with an extra text view. inflate() inflates
 * detached, attaches only on request, and passes each view found by id to the private constructor.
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
 * Views of item_podcast_compact, the first episode row of PodcastAdapter; its date, text and info label are optional.
 */
public final class ItemPodcastCompactBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivAudioPreview;
    @NonNull
    public final TextView tvDuration;
    @NonNull
    public final TextView tvItemTitle;
    @NonNull
    public final TextView tvDescription;
    /**
     * These three fields are nullable because findViewById yields null when the inflated layout
     * lacks the id, so callers must check them before each use.
     */
    @Nullable
    public final TextView tvPubDate;
    @Nullable
    public final TextView tvText;
    @Nullable
    public final TextView tvInfoLabel;
    @NonNull
    public final PodcastPlayButton podcastPlayButton;
    @NonNull
    public final ImageView ivDownload;
    @NonNull
    public final ProgressBar downloadBar;

    /**
     * Private, so instances come only from inflate().
     */
    private ItemPodcastCompactBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivAudioPreview,
            @NonNull TextView tvDuration,
            @NonNull TextView tvItemTitle,
            @NonNull TextView tvDescription,
            @Nullable TextView tvPubDate,
            @Nullable TextView tvText,
            @Nullable TextView tvInfoLabel,
            @NonNull PodcastPlayButton podcastPlayButton,
            @NonNull ImageView ivDownload,
            @NonNull ProgressBar downloadBar) {
        this.rootView = rootView;
        this.ivAudioPreview = ivAudioPreview;
        this.tvDuration = tvDuration;
        this.tvItemTitle = tvItemTitle;
        this.tvDescription = tvDescription;
        this.tvPubDate = tvPubDate;
        this.tvText = tvText;
        this.tvInfoLabel = tvInfoLabel;
        this.podcastPlayButton = podcastPlayButton;
        this.ivDownload = ivDownload;
        this.downloadBar = downloadBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPodcastCompactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false lets inflate return the row itself, and attachToParent set to true then
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.item_podcast_compact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The order must match the constructor: tvPubDate, tvText and tvInfoLabel sit between
        // tvDescription and podcastPlayButton.
        return new ItemPodcastCompactBinding((LinearLayout) root,
                root.findViewById(R.id.ivAudioPreview),
                root.findViewById(R.id.tvDuration),
                root.findViewById(R.id.tvItemTitle),
                root.findViewById(R.id.tvDescription),
                root.findViewById(R.id.tvPubDate),
                root.findViewById(R.id.tvText),
                root.findViewById(R.id.tvInfoLabel),
                root.findViewById(R.id.podcastPlayButton),
                root.findViewById(R.id.ivDownload),
                root.findViewById(R.id.downloadBar));
    }
}

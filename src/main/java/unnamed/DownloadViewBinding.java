/*
 * Inflates download_view into a given parent and binds its premium icon, title and download
 * button. Unlike a detached binding, the root it reports is the parent passed in, because the
 * layout's views are added to that parent and looked up there.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.jaltetor.one.R;

/**
 * Views of download_view, merged into DownloadView.
 */
public final class DownloadViewBinding implements ViewBinding {

    @NonNull
    private final ViewGroup rootView;
    @NonNull
    public final ImageView premiumIcon;
    @NonNull
    public final TextView docilesTitle;
    @NonNull
    public final Button downloadBtn;

    private DownloadViewBinding(@NonNull ViewGroup rootView, @NonNull ImageView premiumIcon,
            @NonNull TextView docilesTitle, @NonNull Button downloadBtn) {
        this.rootView = rootView;
        this.premiumIcon = premiumIcon;
        this.docilesTitle = docilesTitle;
        this.downloadBtn = downloadBtn;
    }

    /**
     * Returns the parent given to inflate, not a view created from the layout.
     */
    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static DownloadViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // With a non-null parent this call attaches the inflated views to it, so the return value
        // is not needed. Calling inflate twice on one parent adds the views twice, and the lookups
        // below then return the first match.
        inflater.inflate(R.layout.download_view, parent);
        return new DownloadViewBinding(parent, parent.findViewById(R.id.premiumIcon),
                parent.findViewById(R.id.docilesTitle), parent.findViewById(R.id.downloadBtn));
    }
}

/*
 * Inflates header_item and keeps its root linear layout plus the image and two text views, so the
 * series header can be bound without repeated lookups. inflate() always inflates detached, adds
 * the root to parent only when asked, then looks each child up by id.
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
 * Views of header_item, the series header above its episodes.
 */
public final class HeaderItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView time;

    private HeaderItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView image, @NonNull TextView title,
            @NonNull TextView time) {
        this.rootView = rootView;
        this.image = image;
        this.title = title;
        this.time = time;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than the parent;
        // attachToParent set to true requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.header_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast requires header_item's root to be a LinearLayout, and the ids must be passed in
        // the constructor's order of image, title, time.
        return new HeaderItemBinding((LinearLayout) root, root.findViewById(R.id.image), root.findViewById(R.id.title),
                root.findViewById(R.id.time));
    }
}

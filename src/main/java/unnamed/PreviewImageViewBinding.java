/*
 * Groups the views of the preview image layout with the PreviewImageView that holds them: a
 * divider, the image, its caption text and a web view. Callers build it from views they already
 * have, and getRoot returns that container unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.jaltetor.one.ui._common.WiWoWebView;

/**
 * Views of preview_image_view, merged into PreviewImageView (which looks them up itself).
 */
public final class PreviewImageViewBinding implements ViewBinding {

    @NonNull
    private final PreviewImageView rootView;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView previewImage;
    @NonNull
    public final TextView previewText;
    @NonNull
    public final WiWoWebView previewWebView;

    /**
     * Each view is stored as passed into a final field, so the binding points at the same views
     * for its whole lifetime.
     */
    public PreviewImageViewBinding(@NonNull PreviewImageView rootView, @NonNull View divider,
            @NonNull ImageView previewImage, @NonNull TextView previewText, @NonNull WiWoWebView previewWebView) {
        this.rootView = rootView;
        this.divider = divider;
        this.previewImage = previewImage;
        this.previewText = previewText;
        this.previewWebView = previewWebView;
    }

    @Override
    @NonNull
    public PreviewImageView getRoot() {
        return rootView;
    }
}

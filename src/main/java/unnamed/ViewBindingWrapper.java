/*
 * View binding that reports the gallery view as its root, while the second view is stored but
 * getRoot never returns it.
 */
package unnamed;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ViewBindingWrapper implements ViewBinding {
    public final TeaserNewstickerGalleryView contentRoot;
    public final View rootView;

    public ViewBindingWrapper(TeaserNewstickerGalleryView contentRoot, View view) {
        this.contentRoot = contentRoot;
        this.rootView = view;
    }

    @Override
    public final View getRoot() {
        // Returns contentRoot, not rootView.
        return this.contentRoot;
    }
}

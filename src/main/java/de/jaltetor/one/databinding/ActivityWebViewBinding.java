/*
 * Binds the views of layout "activity_web_view". inflate builds the layout without a parent, casts
 * its root to LinearLayout, and resolves the toolbar, close button, web view and Compose view by
 * id, so an activity gets all five views from one call. getRoot returns that LinearLayout.
 */
package de.jaltetor.one.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import de.jaltetor.one.R;
import de.jaltetor.one.ui._common.ToolbarView;
import de.jaltetor.one.ui._common.WiWoWebView;

public final class ActivityWebViewBinding implements ViewBinding {

    public final LinearLayout rootView;
    public final ToolbarView toolbar;
    public final ImageButton closeButton;
    public final WiWoWebView webView;
    public final ComposeView composeView;

    private ActivityWebViewBinding(LinearLayout rootView, ToolbarView toolbar, ImageButton closeButton,
            WiWoWebView webView, ComposeView composeView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.closeButton = closeButton;
        this.webView = webView;
        this.composeView = composeView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityWebViewBinding inflate(LayoutInflater inflater) {
        // The layout is inflated unattached, so the caller must attach getRoot() itself. A root
        // that is not a LinearLayout throws ClassCastException.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_web_view, null, false);
        // Each child is found by id inside the new root; an id absent from the layout leaves its
        // field null.
        return new ActivityWebViewBinding(root, root.findViewById(R.id.toolbar), root.findViewById(R.id.closeButton),
                root.findViewById(R.id.webView), root.findViewById(R.id.composeView));
    }
}

/*
 * Inflates the web view fragment layout without attaching it, and exposes its LinearLayout root
 * together with the toolbar, close button and web view found inside it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import de.jaltetor.one.R;
import de.jaltetor.one.ui._common.ToolbarView;
import de.jaltetor.one.ui._common.WiWoWebView;

/**
 * View binding of fragment_web_view (WebViewFragment): toolbar, close button and the web view.
 */
public final class WebViewBinding implements ViewBinding {

    public final LinearLayout rootView;
    public final ToolbarView toolbar;
    public final ImageButton closeButton;
    public final WiWoWebView webView;

    private WebViewBinding(LinearLayout rootView, ToolbarView toolbar, ImageButton closeButton, WiWoWebView webView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.closeButton = closeButton;
        this.webView = webView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static WebViewBinding inflate(LayoutInflater inflater) {
        // With no parent, the XML root's layout params are dropped and nothing is attached; the
        // cast throws ClassCastException if the layout's root is not a LinearLayout.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_web_view, null, false);
        return new WebViewBinding(root, root.findViewById(R.id.toolbar), root.findViewById(R.id.closeButton),
                root.findViewById(R.id.webView));
    }
}

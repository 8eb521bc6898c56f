/*
 * Binds the views of layout "activity". inflate builds the layout with no parent, casts its root
 * to FrameLayout, and looks up three children by id, so the caller receives one object holding the
 * root and its content container and two Compose views. getRoot returns the same FrameLayout the
 * lookups ran against.
 */
package de.jaltetor.one.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import de.jaltetor.one.R;

public final class ActivityBinding implements ViewBinding {

    public final FrameLayout rootView;
    public final FrameLayout contentContainer;
    public final ComposeView loadingView;
    public final ComposeView composeView;

    private ActivityBinding(FrameLayout rootView, FrameLayout contentContainer, ComposeView loadingView,
            ComposeView composeView) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.loadingView = loadingView;
        this.composeView = composeView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with a null parent and not attached, so the caller must place
        // getRoot() into a window or container itself. A layout whose root is not a FrameLayout
        // throws ClassCastException here.
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.activity, null, false);
        // A child whose id is missing from the layout comes back from findViewById as null, and
        // that field stays null.
        return new ActivityBinding(root, root.findViewById(R.id.contentContainer), root.findViewById(R.id.loadingView),
                root.findViewById(R.id.composeView));
    }
}

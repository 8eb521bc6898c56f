/*
 * Binds the toolbar's views after inflating layout "view_toolbar" directly into a caller-supplied
 * parent. Because the children are added to the parent instead of a root of their own, rootView is
 * the parent, and all six views are looked up from it.
 */
package de.jaltetor.one.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import de.jaltetor.one.R;

public final class ViewToolbarBinding implements ViewBinding {

    public final ViewGroup rootView;
    public final ImageButton backButton;
    public final TextView titleView;
    public final ImageButton closeButton;
    public final ImageButton laneToggleButton;
    public final ImageButton searchButton;
    public final ImageButton settingsButton;

    private ViewToolbarBinding(ViewGroup rootView, ImageButton backButton, TextView titleView, ImageButton closeButton,
            ImageButton laneToggleButton, ImageButton searchButton, ImageButton settingsButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.titleView = titleView;
        this.closeButton = closeButton;
        this.laneToggleButton = laneToggleButton;
        this.searchButton = searchButton;
        this.settingsButton = settingsButton;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    /** Inflates the merge layout into parent. */
    public static ViewToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Passing a non-null parent with no attach flag attaches the inflated views to parent. A
        // merge layout cannot be inflated without a parent, so parent must not be null.
        inflater.inflate(R.layout.view_toolbar, parent);
        // Lookups run on parent, since the merged children now live there. The close button's id
        // is toolbarCloseButton, not closeButton.
        return new ViewToolbarBinding(parent, parent.findViewById(R.id.backButton), parent.findViewById(R.id.titleView),
                parent.findViewById(R.id.toolbarCloseButton), parent.findViewById(R.id.laneToggleButton),
                parent.findViewById(R.id.searchButton), parent.findViewById(R.id.settingsButton));
    }
}

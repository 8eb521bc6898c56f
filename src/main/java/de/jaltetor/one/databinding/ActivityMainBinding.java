/*
 * Binds the views of layout "activity_main". inflate builds the layout unattached, casts its root
 * to DrawerLayout, and finds the toolbar, view container and settings list inside it. The drawer
 * root is exposed twice, as rootView and as drawerLayout.
 */
package de.jaltetor.one.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import de.jaltetor.one.R;
import de.jaltetor.one.ui._common.ToolbarView;
import de.jaltetor.one.ui.settings.SettingsNavView;

public final class ActivityMainBinding implements ViewBinding {

    public final DrawerLayout rootView;
    public final DrawerLayout drawerLayout;
    public final ToolbarView toolbar;
    public final FrameLayout viewContainer;
    public final SettingsNavView settingsNavView;

    private ActivityMainBinding(DrawerLayout rootView, ToolbarView toolbar, FrameLayout viewContainer,
            SettingsNavView settingsNavView) {
        this.rootView = rootView;
        // drawerLayout is the same object as rootView, since the layout's root is the drawer
        // itself.
        this.drawerLayout = rootView;
        this.toolbar = toolbar;
        this.viewContainer = viewContainer;
        this.settingsNavView = settingsNavView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with a null parent and left unattached, so the caller must attach
        // getRoot(). A root that is not a DrawerLayout throws ClassCastException.
        DrawerLayout root = (DrawerLayout) inflater.inflate(R.layout.activity_main, null, false);
        // The three children are looked up inside the inflated root by their ids; a missing id
        // leaves that field null.
        return new ActivityMainBinding(root, root.findViewById(R.id.toolbar), root.findViewById(R.id.viewContainer),
                root.findViewById(R.id.settingsNavView));
    }
}

/*
 * View binding over a SettingsNavView that exposes its back button; getRoot returns the
 * SettingsNavView passed to the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import de.jaltetor.one.ui.settings.SettingsNavView;

public final class SettingsNavViewBinding implements ViewBinding {
    /**
     * Assigned directly from the constructor argument; this class performs no view lookup.
     */
    public final ImageButton backButton;
    public final SettingsNavView root;

    public SettingsNavViewBinding(SettingsNavView settingsNavView, ImageButton imageButton, ComposeView composeView) {
        this.root = settingsNavView;
        this.backButton = imageButton;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}

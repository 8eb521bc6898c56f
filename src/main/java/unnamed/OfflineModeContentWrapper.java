/*
 * Composable lambda bound to an OfflineModeActivity: kind 0 renders composeContent, and any other
 * kind composeBody, each receiving the composer and changed flags cast from Object.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import de.jaltetor.one.ui.settings.offlinemode.ui.OfflineModeActivity;

public final class OfflineModeContentWrapper implements ComposableContent {
    public final int kind;
    /**
     * The same activity instance is passed to whichever static entry kind selects.
     */
    public final OfflineModeActivity activity;

    public OfflineModeContentWrapper(OfflineModeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return switch (kind) {
            case 0 -> OfflineModeActivity.composeContent(activity, (Composer) composer, (Integer) changed);
            default -> OfflineModeActivity.composeBody(activity, (Composer) composer, (Integer) changed);
        };
    }
}

/*
 * Adapts a stored Callback and changed-flag value into a ComposableContent whose invoke picks one
 * of five composable entry points by kind, casting the composer and changed arguments as it
 * forwards them.
 */
package unnamed;

import androidx.activity.compose.ReportDrawnKt;
import androidx.compose.runtime.Composer;

import de.jaltetor.one.ui.settings.detail.SettingsDetailScreenKt;
import de.jaltetor.one.ui.settings.privacy.ui.PrivacySettingsScreenKt;

public final class ComposableLambdaWrapper implements ComposableContent {
    /**
     * 0 goes to ScreenContent.render, 1 to the privacy settings screen, 2 and 3 to ReportDrawnKt,
     * and any other value to the settings detail wrapper.
     */
    public final int kind;
    public final Callback content;
    public final int changedFlags;

    public ComposableLambdaWrapper(int changedFlags, int kind, Callback content) {
        this.kind = kind;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Casting changed to Integer throws ClassCastException if a caller passes another type.
        return switch (kind) {
            case 0 -> ScreenContent.render(content, changedFlags, (Composer) composer, (Integer) changed);
            case 1 -> PrivacySettingsScreenKt.showPrivacySettingsScreen(content, changedFlags, (Composer) composer, (Integer) changed);
            case 2 -> ReportDrawnKt.c(content, changedFlags, (Composer) composer, (Integer) changed);
            case 3 -> ReportDrawnKt.g(content, changedFlags, (Composer) composer, (Integer) changed);
            default -> SettingsDetailScreenKt.SettingsDetailScreenWrapper(content, changedFlags, (Composer) composer, (Integer) changed);
        };
    }
}

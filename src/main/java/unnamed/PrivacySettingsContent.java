/*
 * Composable content that passes the captured PrivacySettingsActivity, the Composer and the
 * unboxed int argument to PrivacySettingsActivity.h0 when kind is 0, and to
 * PrivacySettingsActivity.f0 otherwise.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import de.jaltetor.one.ui.settings.privacy.ui.PrivacySettingsActivity;

public final class PrivacySettingsContent implements ComposableContent {
    public final int kind;
    public final PrivacySettingsActivity activity;

    public PrivacySettingsContent(PrivacySettingsActivity privacySettingsActivity, int i) {
        this.kind = i;
        this.activity = privacySettingsActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        PrivacySettingsActivity privacySettingsActivity = this.activity;
        // Both arguments are cast before the switch, so a wrong argument type fails whatever the
        // kind.
        Composer composer = (Composer) obj;
        int iIntValue = ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                return PrivacySettingsActivity.h0(privacySettingsActivity, composer, iIntValue);
            default:
                return PrivacySettingsActivity.f0(privacySettingsActivity, composer, iIntValue);
        }
    }
}

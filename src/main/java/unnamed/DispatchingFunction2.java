/*
 * Two-argument function holding one Callback and a kind; invoke forwards the Callback and both
 * arguments to one of ten targets chosen by kind.
 */
package unnamed;

import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent;
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.material.DismissValue;
import androidx.compose.material.SwipeToDismissKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;

import de.jaltetor.one.ui.search.ui.SearchScreenKt;
import de.jaltetor.one.ui.settings.detail.SettingsDetailScreenKt;
import de.jaltetor.one.ui.settings.privacy.ui.PrivacySettingsScreenKt;

public final class DispatchingFunction2 implements ComposableContent {
    public final int kind;
    public final Callback argument;

    public DispatchingFunction2(Callback c, int k) {
        this.kind = k;
        this.argument = c;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        int k = this.kind;
        Callback c = this.argument;
        // Kinds 0 to 6 expect a Composer and a boxed Integer, except kind 1, which takes a
        // LazyGridItemSpanScope. Kind 7 expects two DismissValue arguments, and kind 8 and all
        // others pass a unchecked and cast b to ApplierNode.
        switch (k) {
            case 0: return ComposeLambdas.callbackContent(c, (Composer) a, (Integer) b);
            case 1: return LazyGridIntervalContent.h(c, (LazyGridItemSpanScope) a, (Integer) b);
            case 2: return ComposeSlots.slotContent(c, (Composer) a, (Integer) b);
            case 3: return PrivacySettingsScreenKt.privacyContent(c, (Composer) a, (Integer) b);
            case 4: return SearchScreenKt.searchContent(c, (Composer) a, (Integer) b);
            case 5: return SettingsDetailScreenKt.detailContent(c, (Composer) a, (Integer) b);
            case 6: return ComposeHosts.hostContent(c, (Composer) a, (Integer) b);
            case 7: return SwipeToDismissKt.g(c, (DismissValue) a, (DismissValue) b);
            case 8: return Updater.b(c, a, (ApplierNode) b);
            // Reached for every kind outside 0 to 8, including negatives.
            default: return Updater.a(c, a, (ApplierNode) b);
        }
    }
}

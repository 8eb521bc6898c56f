/*
 * Binds an owner function and a callback, and on invoke routes the argument to one of several
 * handlers chosen by kind. Kinds 0, 3 and the default treat the argument as a String, kind 1 as a
 * SettingsItem and kind 2 as a CacheDrawScope. Each path returns whatever its handler returns.
 */
package unnamed;

import androidx.compose.material3.ToggleFloatingActionButtonDefaults;
import androidx.compose.ui.draw.CacheDrawScope;
import de.jaltetor.one.ui.settings.host.SettingsHostKt;

public final class DispatchFunction implements Callback {
    public final Function0 owner;
    public final int kind;
    public final Callback function;

    /**
     * This two-argument form always selects kind 2, the draw-scope path.
     */
    public DispatchFunction(Function0 maybeIdentityCount, Callback arg) {
        this.kind = 2;

        this.function = arg;
        this.owner = maybeIdentityCount;
    }

    @Override
    public final Object invoke(Object arg) {
        int kind = this.kind;
        Callback function = this.function;

        return switch (kind) {
            case 0 -> {
                String string = (String) arg;
                yield StringInputHandlers.m(this.owner, function, string);
            }
            case 1 -> {
                SettingsItem item = (SettingsItem) arg;
                yield SettingsHostKt.handleSettingsItem(this.owner, function, item);
            }
            case 2 -> {
                CacheDrawScope cacheDrawScope = (CacheDrawScope) arg;
                // This handler takes the callback first and the owner second, the reverse of the
                // order used on the other paths.
                yield ToggleFloatingActionButtonDefaults.g(this.function, this.owner, cacheDrawScope);
            }
            case 3 -> {
                String string = (String) arg;
                yield StringActionHandlers.i(this.owner, function, string);
            }
            // Any kind other than 0 to 3 lands here, so an unexpected kind still treats the
            // argument as a String.
            default -> {
                String string = (String) arg;
                yield StringActionHandlers.k(this.owner, function, string);
            }
        };
    }

    /**
     * General form: the caller picks the route with the first argument.
     */
    public DispatchFunction(int $trigger, Function0 $export, Callback $state) {
        this.kind = $trigger;

        this.owner = $export;
        this.function = $state;
    }
}

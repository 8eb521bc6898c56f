/*
 * Adapts two static functions of ExitAlwaysFloatingToolbarScrollBehavior to one-argument
 * callbacks, each bound to a fixed behavior and ToolbarState.
 */
package unnamed;

import androidx.compose.material3.ExitAlwaysFloatingToolbarScrollBehavior;
import androidx.compose.ui.layout.LayoutCoordinates;

public final class ScrollBehaviorCallback implements Callback {
    public final int id;
    public final ExitAlwaysFloatingToolbarScrollBehavior scrollBehavior;
    public final ToolbarState state;

    public ScrollBehaviorCallback(ExitAlwaysFloatingToolbarScrollBehavior exitAlwaysBeh, ToolbarState s, int id) {
        this.id = id;
        this.scrollBehavior = exitAlwaysBeh;
        this.state = s;
    }

    @Override
    public final Object invoke(Object obj) {
        // Id 0 treats the argument as a Float and calls c. Every other id treats it as
        // LayoutCoordinates and calls a, so a mismatched argument throws ClassCastException.
        switch(this.id) {
            case 0: {
                return ExitAlwaysFloatingToolbarScrollBehavior.c(this.scrollBehavior, this.state, (Float) obj);
            }
            default: {
                return ExitAlwaysFloatingToolbarScrollBehavior.a(this.scrollBehavior, this.state, (LayoutCoordinates) obj);
            }
        }
    }
}

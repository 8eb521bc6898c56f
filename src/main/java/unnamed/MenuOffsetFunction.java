/*
 * Callback that forwards a GraphicsLayerScope to one of two menu functions. With it go the
 * captured expanded flag, transition state, anchor state and two offset states.
 */
package unnamed;

import androidx.compose.animation.core.MutableTransitionState;
import androidx.compose.material3.AndroidMenu_androidKt;
import androidx.compose.material3.MenuKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.GraphicsLayerScope;

public final class MenuOffsetFunction implements Callback {
    public final int switchIndex;

    /**
     * A plain boolean fixed at construction; reflecting a new expanded value needs a new instance.
     */
    public final boolean expanded;
    public final MutableTransitionState transitionState;
    /**
     * The state objects themselves are captured, not snapshots of their values, so the target
     * receives the live holders each time invoke runs.
     */
    public final MutableState anchor;
    public final State offsetX;
    public final State offsetY;

    public MenuOffsetFunction(
            boolean expanded,
            MutableTransitionState transitionState,
            MutableState anchor,
            State offsetX,
            State offsetY,
            int switchIndex
    ) {
        this.switchIndex = switchIndex;

        this.expanded = expanded;
        this.transitionState = transitionState;
        this.anchor = anchor;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final Object invoke(Object obj) {
        Object result;

        // Index 0 uses the AndroidMenu_androidKt variant and every other value uses MenuKt.B; both
        // receive identical arguments in the same order.
        switch (this.switchIndex) {
            case 0:
                // A non-GraphicsLayerScope argument throws ClassCastException at the cast.
                result = AndroidMenu_androidKt.b(
                        this.expanded, this.transitionState, this.anchor, this.offsetX, this.offsetY,
                        (GraphicsLayerScope) obj
                );
                break;

            default:
                result = MenuKt.B(
                        this.expanded, this.transitionState, this.anchor, this.offsetX, this.offsetY,
                        (GraphicsLayerScope) obj
                );
        }

        return result;
    }
}

/*
 * Callback bound to a TooltipScope. Given a MeasureScope, it returns TooltipKt.p for selector 0,
 * or TooltipKt.m for any other selector.
 */
package unnamed;

import androidx.compose.material3.TooltipKt;
import androidx.compose.material3.TooltipScope;
import androidx.compose.ui.layout.MeasureScope;

public final class TooltipPlacementFunction implements Callback {
    public final int selector;
    public final TooltipScope scope;

    public TooltipPlacementFunction(TooltipScope tooltipScope, int i) {
        this.selector = i;
        this.scope = tooltipScope;
    }

    @Override // unnamed.Callback
    public final Object invoke(Object obj) {
        int i = this.selector;
        TooltipScope tooltipScope = this.scope;
        // The cast runs before the switch, so a non-null argument of the wrong type fails for
        // every selector.
        MeasureScope measureScope = (MeasureScope) obj;
        switch (i) {
            case 0:
                return TooltipKt.p(tooltipScope, measureScope);
            default:
                return TooltipKt.m(tooltipScope, measureScope);
        }
    }
}

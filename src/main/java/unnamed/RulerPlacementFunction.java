/*
 * Callback that stores rulers, a start offset, an end offset and a measurable. When invoked with a
 * placement scope, it forwards all of them to one of two RulerAlignmentKt functions, picked by a
 * selector fixed at construction.
 */
package unnamed;

import androidx.compose.foundation.layout.RulerAlignmentKt;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.layout.RectRulers;

public final class RulerPlacementFunction implements Callback {
    public final int selector;
    public final int endOffset;
    public final RectRulers rulers;
    public final Measurable measurable;
    public final int startOffset;

    /**
     * The selector is final, so an instance takes the same branch on every call. The parameters
     * arrive in a different order than the fields are declared.
     */
    public RulerPlacementFunction(RectRulers rectRulers, int startOffset, int endOffset, Measurable measurable, int selector) {
        this.selector = selector;
        this.rulers = rectRulers;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.measurable = measurable;
    }

    @Override // unnamed.Callback
    public final Object invoke(Object obj) {
        Measurable measurable = this.measurable;
        RectRulers rectRulers = this.rulers;
        int endOffset = this.endOffset;
        int startOffset = this.startOffset;
        // Selector 0 calls c; any other value, negative or positive, calls b with the same
        // arguments.
        switch (this.selector) {
            case 0:
                // A non-null argument that is not a Placeable.PlacementScope throws
                // ClassCastException here.
                Placeable.PlacementScope placementScope = (Placeable.PlacementScope) obj;
                return RulerAlignmentKt.c(rectRulers, startOffset, endOffset, measurable, placementScope);
            default:
                Placeable.PlacementScope placementScope2 = (Placeable.PlacementScope) obj;
                return RulerAlignmentKt.b(rectRulers, startOffset, endOffset, measurable, placementScope2);
        }
    }
}

/*
 * Supplies a threshold computed from a Density for one of several Compose sheet, drawer or drag
 * components, boxed as a Float. The kind chosen at construction picks the library function. The
 * stored density is its only input, and the function is called again on every invoke.
 */
package unnamed;

import androidx.compose.foundation.gestures.AnchoredDraggableKt;
import androidx.compose.material.BottomDrawerState;
import androidx.compose.material.BottomSheetState;
import androidx.compose.material.ModalBottomSheetState;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.SwipeToDismissBoxState;
import androidx.compose.ui.unit.Density;

public final class DensityThresholdSupplier implements Function0
{
    public final int kind;
    public final Density density;

    public DensityThresholdSupplier(Density density, int kind)
    {
        this.kind = kind;
        this.density = density;
    }

    @Override
    public final Object invoke()
    {
        // Kinds 0 to 5 each call a different function. Kinds 4 and 5 both use SheetState, but
        // through different functions.
        switch(kind)
        {
            case 0:
            {
                return Float.valueOf(AnchoredDraggableKt.d(density));
            }
            case 1:
            {
                return Float.valueOf(BottomDrawerState.c(density));
            }
            case 2:
            {
                return Float.valueOf(BottomSheetState.b(density));
            }
            case 3:
            {
                return Float.valueOf(ModalBottomSheetState.a(density));
            }
            case 4:
            {
                return Float.valueOf(SheetState.d(density));
            }
            case 5:
            {
                return Float.valueOf(SheetState.c(density));
            }
            case 6:
            {
                SheetState.Companion companion = null;
                return Float.valueOf(companion.a(density));
            }
            case 7:
            {
                SheetState.Companion companion = null;
                return Float.valueOf(companion.c(density));
            }
        }
        // Any kind not matched above, such as 8, falls through to the swipe-to-dismiss threshold.
        return Float.valueOf(SwipeToDismissBoxState.a(density));
    }
}

/*
 * Function0 that, when invoked, passes the sheet state and its expand, collapse and hide animation
 * specs to a material3 helper and returns that helper's result. Kind 0 uses
 * BottomSheetScaffoldKt.p; every other kind uses ModalBottomSheetKt.A.
 */
package unnamed;

import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.material3.BottomSheetScaffoldKt;
import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.SheetState;

public final class SheetAnimationInvoker implements Function0 {
    public final FiniteAnimationSpec collapseSpec;
    public final FiniteAnimationSpec expandSpec;
    public final SheetState sheetState;
    public final int kind;
    public final FiniteAnimationSpec hideSpec;

    /**
     * The parameter order differs from the field order; the specs are stored by name.
     */
    public SheetAnimationInvoker(SheetState sheetState, FiniteAnimationSpec expandSpec, FiniteAnimationSpec collapseSpec, FiniteAnimationSpec hideSpec, int kind) {
        this.kind = kind;
        this.sheetState = sheetState;
        this.expandSpec = expandSpec;
        this.collapseSpec = collapseSpec;
        this.hideSpec = hideSpec;
    }

    @Override
    public final Object invoke() {
        // Any non-zero kind, including negatives, selects the modal sheet helper.
        switch (this.kind) {
            case 0:
                return BottomSheetScaffoldKt.p(this.sheetState, this.expandSpec, this.collapseSpec, this.hideSpec);
            default:
                return ModalBottomSheetKt.A(this.sheetState, this.expandSpec, this.collapseSpec, this.hideSpec);
        }
    }
}

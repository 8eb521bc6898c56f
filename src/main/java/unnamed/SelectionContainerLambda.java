/*
 * Captures a selection manager, a registrar and content so that one object can run either of two
 * SelectionContainerKt composables with the Composer and int given to invoke. Both calls take the
 * same three fields in the same order; only kind differs.
 */
package unnamed;

import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.foundation.text.selection.SelectionManager;
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl;
import androidx.compose.runtime.Composer;

public final class SelectionContainerLambda implements ComposableContent {
    // selects which composable body invoke() runs
    public final int kind;

    public final SelectionManager selectionManager;
    public final SelectionRegistrarImpl registrar;
    public final ComposableContent content;

    /**
     * Sets kind 0 and so selects k; the other constructor differs only in parameter order, which
     * alone decides the kind.
     */
    public SelectionContainerLambda(SelectionManager selectionManager, SelectionRegistrarImpl registrar, ComposableContent content) {
        this.kind = 0;
        this.selectionManager = selectionManager;
        this.registrar = registrar;
        this.content = content;
    }

    public SelectionContainerLambda(SelectionRegistrarImpl registrar, ComposableContent content, SelectionManager selectionManager) {
        this.kind = 1;
        this.registrar = registrar;
        this.content = content;
        this.selectionManager = selectionManager;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch (kind) {
            case 0:
                // arg1 must be an Integer, because it is unboxed before the call.
                return SelectionContainerKt.k(this.selectionManager, this.registrar, this.content, (Composer) arg0, ((Integer) arg1).intValue());
            default:
                return SelectionContainerKt.d(this.selectionManager, this.registrar, this.content, (Composer) arg0, ((Integer) arg1).intValue());
        }
    }
}

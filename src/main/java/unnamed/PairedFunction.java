/*
 * Combines two stored Callbacks into one. invoke passes both of them plus its argument to one of
 * five static targets chosen by the selector, and returns that target's result. Selectors 0 to 3
 * pass the argument on as an Object. Any other value, negative included, lands on the default,
 * which requires a TraversableNode.
 */
package unnamed;

import androidx.compose.foundation.text.contextmenu.modifier.TextContextMenuModifierKt;
import androidx.compose.runtime.snapshots.SnapshotKt;
import androidx.compose.runtime.snapshots.tooling.SnapshotObserverKt;
import androidx.compose.ui.node.TraversableNode;

public final class PairedFunction implements Callback {
    public final int selector;
    public final Callback first;
    public final Callback second;

    public PairedFunction(Callback callback, Callback callback2, int selector) {
        this.selector = selector;
        this.first = callback;
        this.second = callback2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (selector) {
            case 0:
                return CallbackChain.invokeChained(first, second,obj);
            case 1:
                return SnapshotKt.c(first,second,obj);
            case 2:
                return SnapshotKt.d(first, second,obj);
            case 3:
                return SnapshotObserverKt.b(first,second,obj);
            default:
                return TextContextMenuModifierKt.a(first,second,(TraversableNode)obj);
        }
    }
}

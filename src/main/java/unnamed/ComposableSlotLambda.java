/*
 * One lambda class serves three composable slot bodies, chosen by index. invoke casts its three
 * untyped arguments and forwards them, with the captured content, to a lazy-list item body or to
 * one of two movable-content helpers.
 */
package unnamed;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MovableContentKt;

public final class ComposableSlotLambda implements ComposableLambda4 {
    public final SlotContent content;
    public final int index;

    public ComposableSlotLambda(SlotContent slotContent, int i) {
        this.index = i;
        this.content = slotContent;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Index 0 treats the first argument as a LazyItemScope, while every other index treats it
        // as a KeyValuePair. Index 1 goes to helper k and any other value to helper a. A
        // mismatched argument type fails with ClassCastException.
        switch (this.index) {
            case 0: {
                LazyItemScope $this$items = (LazyItemScope) obj;
                Composer $composer = (Composer) obj2;
                // The third argument must be a boxed Integer; it is unboxed to the int change
                // mask.
                int $changed = ((Integer) obj3).intValue();
                return LazyListScope.b(this.content, $this$items, $composer, $changed);
            }
            case 1: {
                KeyValuePair $dstr$provider$invalid = (KeyValuePair) obj;
                Composer composer = (Composer) obj2;
                int $changed = ((Integer) obj3).intValue();
                return MovableContentKt.k(this.content, $dstr$provider$invalid, composer, $changed);
            }
            default: {
                KeyValuePair $dstr$provider$invalid = (KeyValuePair) obj;
                Composer composer = (Composer) obj2;
                int $changed = ((Integer) obj3).intValue();
                return MovableContentKt.a(this.content, $dstr$provider$invalid, composer, $changed);
            }
        }
    }
}

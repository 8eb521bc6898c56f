/*
 * Bundles a target object and an int index so that a one-argument callback can later call one of
 * four static helpers with them. The kind picks the helper: 0 calls AmbiguousColumnResolver.a with
 * a list, 1 calls LazyGridState.b and 2 calls LazyListState.d with a NestedPrefetchScope, and any
 * other kind calls SnapshotStateList.g with a collection.
 */
package unnamed;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.lazy.layout.NestedPrefetchScope;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.room.AmbiguousColumnResolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class DispatchFunction2 implements Callback {
    public final int kind;
    public final int index;
    public final Object target;

    public DispatchFunction2(Object target, int i, int i2) {
        this.kind = i2;
        this.target = target;
        this.index = i;
    }

    /**
     * Always uses kind 3, which lands in the default branch, so the target must be a collection.
     */
    public DispatchFunction2(int i, Collection collection) {
        this.kind = 3;
        this.index = i;
        this.target = collection;
    }

    @Override // unnamed.Callback
    public final Object invoke(Object argument) {
        int i = this.kind;
        Object target = this.target;
        int i2 = this.index;
        Object value = argument;
        switch (i) {
            case 0:
                // The casts rely on the kind; a target or argument of the wrong type throws
                // ClassCastException.
                return AmbiguousColumnResolver.a((ArrayList) target, i2, (List) value);
            case 1:
                return LazyGridState.b((LazyGridState) target, i2, (NestedPrefetchScope) value);
            case 2:
                return LazyListState.d((LazyListState) target, i2, (NestedPrefetchScope) value);
            default:
                return SnapshotStateList.g(i2, (Collection) target, (List) value);
        }
    }
}

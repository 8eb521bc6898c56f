/*
 * Zero-argument action that passes its stored snapshot state list to
 * CollectionUtils.resetStateList, then returns Unit.INSTANCE.
 */
package unnamed;

import androidx.compose.runtime.snapshots.SnapshotStateList;

public final class StateListResetAction implements Function0 {
    public final int selector;
    public final SnapshotStateList list;

    public StateListResetAction(SnapshotStateList snapshotStateList, int i) {
        this.selector = i;
        this.list = snapshotStateList;
    }

    @Override
    public final Object invoke() {
        // Both branches make the same call, so the result does not depend on the selector.
        switch (this.selector) {
            case 0:
                CollectionUtils.resetStateList(this.list);
                return Unit.INSTANCE;
            default:
                CollectionUtils.resetStateList(this.list);
                return Unit.INSTANCE;
        }
    }
}

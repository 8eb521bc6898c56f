/*
 * A callback that passes its int state and the incoming value to a Compose helper chosen by kind.
 * Kinds 0 and 1 expect an Integer, which is unboxed, so a null value throws. Kinds 2 to 4 expect
 * an IntSize.
 */
package unnamed;

import androidx.compose.material.ExposedDropdownMenu_androidKt;
import androidx.compose.material3.NavigationBarKt;
import androidx.compose.material3.NavigationItemKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.unit.IntSize;

public final class StateIntSizeFunction implements Callback {
    public final int kind;
    public final MutableIntState state;

    public StateIntSizeFunction(MutableIntState mutableIntState, int i) {
        this.kind = i;
        this.state = mutableIntState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return ExposedDropdownMenu_androidKt.f(this.state, ((Integer) obj).intValue());
            case 1:
                return ExposedDropdownMenu_androidKt.c(this.state, ((Integer) obj).intValue());
            case 2:
                return NavigationBarKt.j(this.state, (IntSize) obj);
            case 3:
                return NavigationItemKt.f(this.state, (IntSize) obj);
            default:
                return NavigationItemKt.l(this.state, (IntSize) obj);
        }
    }
}

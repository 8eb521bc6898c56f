/*
 * Routes a one-argument Callback call to one of six functions, picked by switchIndex. Each
 * function receives the captured CapturedState first and then the argument, cast to the type that
 * function takes.
 */
package unnamed;

import androidx.compose.foundation.layout.FlowLayoutKt;
import androidx.compose.material3.LabelKt;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.layout.Placeable;
import androidx.navigation.NavGraphNavigator;
import androidx.room.AmbiguousColumnResolver;

import java.util.List;

public final class DelegatingFunction implements Callback {
    public final int switchIndex;
    /**
     * Passed as the first argument in every branch.
     */
    public final CapturedState target;

    public DelegatingFunction(CapturedState target, int switchIndex) {
        this.switchIndex = switchIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        Object result;

        int switchIndex = this.switchIndex;
        CapturedState target = this.target;

        // Indexes 0 to 4 select fixed targets; 5 and any other value, including negatives, reach
        // StateCallbacks.onValue. A mismatched argument type throws ClassCastException at the
        // cast.
        switch (switchIndex) {
            case 0:
                result = AmbiguousColumnResolver.c(target, (List) obj);
                break;

            case 1:
                result = FlowLayoutKt.d(target, (Placeable) obj);
                break;

            case 2:
                result = FlowLayoutKt.f(target, (Placeable) obj);
                break;

            case 3:
                result = LabelKt.e(target, (LayoutCoordinates) obj);
                break;

            case 4:
                result = NavGraphNavigator.c(target, (String) obj);
                break;

            default:
                result = StateCallbacks.onValue(target, (StateValue) obj);
                break;
        }

        return result;
    }
}

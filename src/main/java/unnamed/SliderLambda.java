/*
 * A slider state callback in which kind picks one of three SliderKt functions to apply to the
 * state and the argument.
 */
package unnamed;

import androidx.compose.material3.SliderKt;
import androidx.compose.material3.SliderState;
import androidx.compose.ui.unit.IntSize;

public final class SliderLambda implements UnaryCallback {

    public final int kind;
    public final SliderState state;

    public SliderLambda(SliderState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object argument) {
        // Kinds 0 and 1 expect a Float argument and every other kind an IntSize; a wrong type
        // throws ClassCastException.
        return switch (this.kind) {
            case 0 -> SliderKt.H(this.state, (Float) argument);
            case 1 -> SliderKt.K(this.state, (Float) argument);
            default -> SliderKt.Q(this.state, (IntSize) argument);
        };
    }
}

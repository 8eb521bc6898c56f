/*
 * Keyboard-action callback bound to a time-picker state. invoke casts its argument to
 * KeyboardActionScope and passes it with the state to TimePickerKt.p for kind 0, or to
 * TimePickerKt.P for any other kind, and returns that result.
 */
package unnamed;

import androidx.compose.foundation.text.KeyboardActionScope;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.material3.TimePickerState;

public final class TimePickerActionLambda implements Callback {
    public final int kind;
    public final TimePickerState state;

    public TimePickerActionLambda(int i, TimePickerState timePickerState) {
        this.kind = i;
        this.state = timePickerState;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        TimePickerState timePickerState = this.state;
        KeyboardActionScope it = (KeyboardActionScope) obj;
        switch (i) {
            case 0:
                return TimePickerKt.p(timePickerState, it);
            default:
                return TimePickerKt.P(timePickerState, it);
        }
    }
}

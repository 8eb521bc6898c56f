/*
 * Binds a DateRangePickerState into a one-argument Callback that forwards to a DateRangePickerKt
 * function: kind 0 expects a DisplayMode argument and calls x, any other kind expects a Long and
 * calls h. Passing the other type throws ClassCastException.
 */
package unnamed;

import androidx.compose.material3.DateRangePickerKt;
import androidx.compose.material3.DateRangePickerState;
import androidx.compose.material3.DisplayMode;

public final class DateRangePickerDispatcher implements Callback {
    public final int kind;
    public final DateRangePickerState state;

    @Override
    public Object invoke(Object arg) {
        switch (kind) {
            case 0:
                return DateRangePickerKt.x(state, (DisplayMode) arg);
            default:
                return DateRangePickerKt.h(state, (Long) arg);
        }
    }

    public DateRangePickerDispatcher(DateRangePickerState state, int kind) {
        this.kind = kind;
        this.state = state;
    }
}

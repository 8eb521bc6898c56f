/*
 * Holds a state holder and a selected date and forwards each date passed to it to one of two
 * date-range input helpers, chosen by index.
 */
package unnamed;

import androidx.compose.material3.DateRangeInputKt;

public final class DateRangeLambda implements Callback {
    public final int index;
    public final ComposableContent stateHolder;
    public final Long selectedDate;

    public DateRangeLambda(ComposableContent stateHolder, Long selectedDate, int i) {
        this.index = i;
        this.stateHolder = stateHolder;
        this.selectedDate = selectedDate;
    }

    @Override
    public final Object invoke(Object obj) {
        // Index 0 routes to helper c and every other index to helper i. Both get the same captured
        // values plus the entered date, which may be null because it is a boxed Long.
        switch (this.index) {
            case 0:
                Long enteredDate = (Long) obj;
                return DateRangeInputKt.c(this.stateHolder, this.selectedDate, enteredDate);
            default:
                Long enteredDate2 = (Long) obj;
                return DateRangeInputKt.i(this.stateHolder, this.selectedDate, enteredDate2);
        }
    }
}

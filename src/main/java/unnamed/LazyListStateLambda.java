/*
 * Producer that evaluates one of four static functions over a captured TaskScope and
 * LazyListState, chosen by kind. Kinds 0 and 1 return the result of DatePickerKt.H or
 * DatePickerKt.V unchanged. Kind 2 and any other value box the boolean from DateRangePickerKt.e or
 * DateRangePickerKt.b.
 */
package unnamed;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.DateRangePickerKt;

public final class LazyListStateLambda implements Producer {
    public final int kind;
    public final LazyListState listState;
    public final TaskScope owner;

    public LazyListStateLambda(TaskScope taskScope, LazyListState lazyListState, int i) {
        this.kind = i;
        this.owner = taskScope;
        this.listState = lazyListState;
    }

    /**
     * The two constructors differ only in parameter order and fill the same fields, so either
     * gives the same object.
     */
    public LazyListStateLambda(LazyListState lazyListState, TaskScope taskScope, int i) {
        this.kind = i;
        this.listState = lazyListState;
        this.owner = taskScope;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        LazyListState lazyListState = this.listState;
        TaskScope taskScope = this.owner;
        boolean z;
        switch (i) {
            case 0:
                return DatePickerKt.H(taskScope, lazyListState);
            case 1:
                return DatePickerKt.V(taskScope, lazyListState);
            case 2:
                z = DateRangePickerKt.e(taskScope, lazyListState);
                break;
            default:
                z = DateRangePickerKt.b(taskScope, lazyListState);
                break;
        }
        // Only the two DateRangePickerKt branches reach this boxing.
        return Boolean.valueOf(z);
    }
}

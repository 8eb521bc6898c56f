/*
 * Holds a receiver, flags, a Modifier, a long seed and two change masks, and passes them to a
 * static function when invoked with a Composer and a boxed int. When kind is 0, the receiver is
 * cast to DatePickerDefaults and DatePickerDefaults.c is called. For any other kind, it is cast to
 * DateRangePickerDefaults and DateRangePickerDefaults.a is called. The Composer and int follow the
 * captured values in the call.
 */
package unnamed;

import androidx.compose.material3.DatePickerDefaults;
import androidx.compose.material3.DateRangePickerDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class DatePickerComposable implements ComposableContent {
    public final int kind;
    public final Object receiver;
    public final int flags;
    public final Modifier modifier;
    public final long seed;
    public final int changed;
    public final int changedAux;

    /**
     * kind comes from the last constructor parameter, not the first; a receiver that doesn't match
     * the chosen kind fails with a ClassCastException in invoke.
     */
    public DatePickerComposable(Object obj, int i, Modifier modifier, long j, int i2, int i3, int i4) {
        this.kind = i4;
        this.receiver = obj;
        this.flags = i;
        this.modifier = modifier;
        this.seed = j;
        this.changed = i2;
        this.changedAux = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Object obj3 = this.receiver;
        switch (i) {
            case 0:
                DatePickerDefaults datePickerDefaults = (DatePickerDefaults) obj3;
                Composer composer = (Composer) obj;
                // The second invoke argument must be a boxed Integer; it is unboxed before the
                // call.
                int intValue = ((Integer) obj2).intValue();
                return DatePickerDefaults.c(datePickerDefaults, flags, modifier, seed, changed, changedAux, composer, intValue);
            default:
                DateRangePickerDefaults dateRangePickerDefaults = (DateRangePickerDefaults) obj3;
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return DateRangePickerDefaults.a(dateRangePickerDefaults, flags, modifier, seed, changed, changedAux, composer2, intValue2);
        }
    }
}

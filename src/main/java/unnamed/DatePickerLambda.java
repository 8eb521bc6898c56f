/*
 * A callback holding selectable dates and a locale that turns a list argument into a result
 * through either the date picker companion or the date range picker companion, depending on kind.
 */
package unnamed;

import androidx.compose.material3.DatePickerStateImpl;
import androidx.compose.material3.DateRangePickerStateImpl;
import androidx.compose.material3.SelectableDates;

import java.util.List;
import java.util.Locale;

public final class DatePickerLambda implements UnaryCallback {

    public final int kind;
    public final SelectableDates dates;
    public final Locale locale;

    public DatePickerLambda(SelectableDates dates, Locale locale, int kind) {
        this.kind = kind;
        this.dates = dates;
        this.locale = locale;
    }

    @Override
    public final Object invoke(Object argument) {
        // Kind 0 goes to the single-date companion and every other value, not only 1, to the range
        // companion; an argument that is not a List fails the cast with ClassCastException.
        return switch (this.kind) {
            case 0 -> {
                Locale locale = this.locale;
                List list = (List) argument;
                yield ((DatePickerStateImpl.Companion) null).b(this.dates, locale, list);
            }
            default -> {
                Locale locale = this.locale;
                List list = (List) argument;
                yield ((DateRangePickerStateImpl.Companion) null).b(this.dates, locale, list);
            }
        };
    }
}

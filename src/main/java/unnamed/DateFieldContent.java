/*
 * Composable content that shows one of three date-entry pieces, chosen by classId, and passes them
 * the same text, hint, composer and int.
 */
package unnamed;

import androidx.compose.material3.DateInputKt;
import androidx.compose.material3.DateRangeInputKt;
import androidx.compose.runtime.Composer;

public final class DateFieldContent implements ComposableContent {
    public final int classId;
    public final String hint;
    public final String text;

    public DateFieldContent(String str, String str2, int i) {
        // The argument order differs from the field order: the first string becomes text and the
        // second becomes hint.
        this.classId = i;
        this.text = str;
        this.hint = str2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        // 0 selects DateInputKt.b and 1 selects DateRangeInputKt.d. Any other value, negative ones
        // included, falls through to DateRangeInputKt.k.
        switch (this.classId) {
            case 0:
                return DateInputKt.b(this.text, this.hint, composer, intValue);
            case 1:
                return DateRangeInputKt.d(this.text, this.hint, composer, intValue);
            default:
                return DateRangeInputKt.k(this.text, this.hint, composer, intValue);
        }
    }
}

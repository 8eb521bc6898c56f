/*
 * Callback that holds an int argument and a selector, both fixed at construction. On invoke, the
 * selector picks one of fourteen static functions. That function receives the stored int plus the
 * invocation argument, cast to the type it expects.
 */
package unnamed;

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemInfo;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureResultKt;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.room.support.AutoClosingRoomOpenHelper;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.work.impl.model.WorkSpecDao_Impl;

public final class SelectorFunction implements Callback {
    public final int selector;
    public final int argument;

    /**
     * The argument comes first and the selector second. For example, new SelectorFunction(5,
     * 0).invoke(7) calls ValueMapper2.mapValue(5, 7).
     */
    public SelectorFunction(int argument, int selector) {
        this.selector = selector;
        this.argument = argument;
    }

    @Override // unnamed.Callback
    public final Object invoke(Object obj) {
        int i = this.argument;
        // Each case casts the argument to its target's parameter type. A mismatched non-null
        // argument throws ClassCastException, and a null passes through the cast unchanged.
        switch (this.selector) {
            case 0:
                return ValueMapper2.mapValue(i, (Integer) obj);
            case 1:
                // Selectors 1 to 3 all expect a SupportSQLiteDatabase but call different
                // AutoClosingSupportSQLiteDatabase methods.
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.v(i, (SupportSQLiteDatabase) obj);
            case 2:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.K(i, (SupportSQLiteDatabase) obj);
            case 3:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.N(i, (SupportSQLiteDatabase) obj);
            case 4:
                return DatePickerKt.c(i, (Integer) obj);
            case 5:
                return DatePickerKt.s0(i, (Integer) obj);
            case 6:
                return HmgAnnotatedTextView.trimOrderedList(i, (String) obj);
            case 7:
                return ImageLoaderOptionsKt.createRequest(i, (ImageLoaderOptions) obj);
            case 8:
                return ImageLoaderOptionsKt.createRequestFallback(i, (ImageLoaderOptions) obj);
            case 9:
                return LazyStaggeredGridMeasureResultKt.a(i, (LazyStaggeredGridItemInfo) obj);
            case 10:
                return TimePickerKt.A(i, (SemanticsPropertyReceiver) obj);
            case 11:
                return TimePickerKt.x(i, (SemanticsPropertyReceiver) obj);
            case 12:
                return WorkSpecDao_Impl.g(i, (SQLiteConnection) obj);
            // Selector 13, and any value outside 0 to 12 including negatives, lands here and calls
            // WorkSpecDao_Impl.C.
            default:
                return WorkSpecDao_Impl.C(i, (SQLiteConnection) obj);
        }
    }
}

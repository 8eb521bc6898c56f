/*
 * Captures everything one date picker content call needs and replays it later as a two-argument
 * function. A Compose runtime calls invoke with a Composer and a boxed change mask. The stored
 * picker state, calendar, formatting, colors, focus and dismiss callback are then passed on to
 * DatePickerKt.C.
 */
package unnamed;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerFormatter;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.SelectableDates;
import androidx.compose.material3.internal.CalendarDate;
import androidx.compose.material3.internal.CalendarModel;
import androidx.compose.material3.internal.CalendarMonth;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusManager;

public final class DatePickerContent implements BinaryFunction {
   public final LazyListState listState;
   public final UiScope scope;
   public final CalendarModel calendarModel;
   public final CalendarMonth displayedMonth;
   public final Callback contentState;
   public final CalendarDate selectedDate;
   public final Long selectedDateMillis;
   public final DatePickerFormatter formatter;
   public final SelectableDates selectableDates;
   public final DatePickerColors colors;
   public final FocusManager focusManager;
   public final NullaryFunction onDismiss;

   /**
    * The parameter order differs from the field order, so callers must follow this signature
    * rather than the field list.
    */
   public DatePickerContent(NullaryFunction onDismiss, Callback contentState, UiScope scope, LazyListState listState, DatePickerColors colors, DatePickerFormatter formatter, SelectableDates selectableDates, CalendarDate selectedDate, CalendarModel calendarModel, CalendarMonth displayedMonth, FocusManager focusManager, Long selectedDateMillis) {
      this.listState = listState;
      this.scope = scope;
      this.calendarModel = calendarModel;
      this.displayedMonth = displayedMonth;
      this.contentState = contentState;
      this.selectedDate = selectedDate;
      this.selectedDateMillis = selectedDateMillis;
      this.formatter = formatter;
      this.selectableDates = selectableDates;
      this.colors = colors;
      this.focusManager = focusManager;
      this.onDismiss = onDismiss;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int changed = ((Integer)changedArg).intValue();
      // All twelve captured values go out in field order, followed by the composer and the unboxed
      // change flags. The result of DatePickerKt.C is returned unchanged.
      return DatePickerKt.C(this.listState, this.scope, this.calendarModel, this.displayedMonth, this.contentState, this.selectedDate, this.selectedDateMillis, this.formatter, this.selectableDates, this.colors, this.focusManager, this.onDismiss, composer, changed);
   }
}

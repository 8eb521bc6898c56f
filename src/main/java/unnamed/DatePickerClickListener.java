/*
 * Click listener that sends a click to one of three picker actions, chosen once by caseIndex.
 */
package unnamed;

import android.view.View;

import com.google.android.material.datepicker.MaterialDatePicker;

public final class DatePickerClickListener implements View.OnClickListener {

	public final int caseIndex;
	public final MaterialDatePicker picker;

	public DatePickerClickListener(MaterialDatePicker picker, int caseIndex) {
		this.caseIndex = caseIndex;
		this.picker = picker;
	}

	@Override
	public void onClick(View view) {
		// Case 0 calls MaterialDatePicker.q, 1 the positive-button handler, and any other value
		// the negative-button handler.
		switch(caseIndex) {
			case 0:
				MaterialDatePicker.q(picker, view);
				return;
			case 1:
				picker.onPositiveButtonClick(view);
				return;
			default:
				picker.onNegativeButtonClick(view);
		}
	}
}

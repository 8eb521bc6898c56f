/*
 * View binding for an input dialog that exposes only its root layout and its text field.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogInputBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final TextInputEditText editText;

    public DialogInputBinding(
            ConstraintLayout rootView,
            MaterialButton cancelBtn,
            MaterialButton okBtn,
            TextView text,
            TextInputEditText editText) {
        // The cancel button, OK button and text view are accepted by the constructor but not kept,
        // so callers can reach only rootView and editText.
        this.rootView = rootView;
        this.editText = editText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

}

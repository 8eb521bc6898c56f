/*
 * A keyboard action handler that hands its callback, its text state and the incoming action to one
 * of two search bar helpers. Kind 0 uses one helper, and every other kind uses the other.
 */
package unnamed;

import androidx.compose.foundation.text.input.KeyboardActionHandler;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.material3.SearchBarDefaults;

public final class SearchBarKeyboardActionHandler implements KeyboardActionHandler {
    public final int kind;
    public final Callback mapper;
    public final TextFieldState textState;

    public SearchBarKeyboardActionHandler(Callback callback, TextFieldState textFieldState, int i) {
        this.kind = i;
        this.mapper = callback;
        this.textState = textFieldState;
    }

    @Override // androidx.compose.foundation.text.input.KeyboardActionHandler
    public final void onKeyboardAction(Function0 function0) {
        switch (this.kind) {
            case 0:
                SearchBarDefaults.y(this.mapper, this.textState, function0);
                return;
            default:
                SearchBarDefaults.i(this.mapper, this.textState, function0);
                return;
        }
    }
}

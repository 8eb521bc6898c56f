/*
 * Callback that takes a SemanticsPropertyReceiver and passes it, with the captured enabled flag,
 * RangeSliderState and ChangeCallback, to SliderKt.m when kind is 0 and to SliderKt.a otherwise.
 */
package unnamed;

import androidx.compose.material3.RangeSliderState;
import androidx.compose.material3.SliderKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

public final class RangeSliderSemantics implements Callback {
    public final int kind;
    public final boolean enabled;
    public final RangeSliderState state;
    public final ChangeCallback onChange;

    /**
     * kind is the last constructor parameter; the three captured values stay the same for the
     * instance's lifetime.
     */
    public RangeSliderSemantics(boolean z, RangeSliderState rangeSliderState, ChangeCallback changeCallback, int i) {
        this.kind = i;
        this.enabled = z;
        this.state = rangeSliderState;
        this.onChange = changeCallback;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        ChangeCallback changeCallback = this.onChange;
        RangeSliderState rangeSliderState = this.state;
        boolean z = this.enabled;
        // The single invoke argument must be a SemanticsPropertyReceiver, and it is cast before
        // the branch is chosen.
        SemanticsPropertyReceiver semanticsPropertyReceiver = (SemanticsPropertyReceiver) obj;
        switch (i) {
            case 0:
                return SliderKt.m(z, rangeSliderState, changeCallback, semanticsPropertyReceiver);
            default:
                return SliderKt.a(z, rangeSliderState, changeCallback, semanticsPropertyReceiver);
        }
    }
}

/*
 * Holds the arguments of a Material 3 slider call so it can run later as two-argument composable
 * content. invoke takes a Composer and an Integer, then forwards every stored value to
 * SliderDefaults.v, SliderDefaults.g or SliderDefaults.u depending on kind. The state is stored as
 * Object and cast back on invoke. It must therefore match the kind: a SliderState for kinds 0 and
 * 1, and a RangeSliderState otherwise.
 */
package unnamed;

import androidx.compose.material3.RangeSliderState;
import androidx.compose.material3.SliderColors;
import androidx.compose.material3.SliderDefaults;
import androidx.compose.material3.SliderState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class SliderDefaultsLambda implements ComposableContent {
    public final int kind;
    public final SliderDefaults defaults;
    public final Object state;
    public final Modifier modifier;
    public final boolean enabled;
    public final SliderColors colors;
    public final ComposableContent valueChangeCallback;
    public final ComposableLambda4 steps;
    public final float startValue;
    public final float minValue;
    public final float maxValue;
    public final int stepCount;
    public final int styleFlags;

    /**
     * Fixes kind at 0 and is typed to take a SliderState. In this constructor startVal comes after
     * the two callbacks, while in the other it comes directly after the state.
     */
    public SliderDefaultsLambda(
        SliderDefaults defaults,
        SliderState state,
        Modifier modifier,
        boolean enableFlag,
        SliderColors sliderColors,
        ComposableContent onStopTrackingTouch,
        ComposableLambda4 onValueChange,
        float startVal,
        float minValue,
        float maxValue,
        int stepCount,
        int styleFlags
    ) {
        this.kind = 0;
        this.defaults = defaults;
        this.state = state;
        this.modifier = modifier;
        this.enabled = enableFlag;
        this.colors = sliderColors;
        this.valueChangeCallback = onStopTrackingTouch;
        this.steps = onValueChange;
        this.startValue = startVal;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.stepCount = stepCount;
        this.styleFlags = styleFlags;
    }

    /**
     * Takes the state as Object and the kind explicitly, so the caller must pair kind 0 or 1 with
     * a SliderState and any other kind with a RangeSliderState.
     */
    public SliderDefaultsLambda(
        SliderDefaults defaults,
        Object state,
        float startVal,
        Modifier modifier,
        boolean enableFlag,
        SliderColors sliderColors,
        ComposableContent onStopTrackingTouch,
        ComposableLambda4 onValueChange,
        float minValue,
        float maxValue,
        int stepCount,
        int styleFlags,
        int kind
    ) {
        this.kind = kind;
        this.defaults = defaults;
        this.state = state;
        this.startValue = startVal;
        this.modifier = modifier;
        this.enabled = enableFlag;
        this.colors = sliderColors;
        this.valueChangeCallback = onStopTrackingTouch;
        this.steps = onValueChange;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.stepCount = stepCount;
        this.styleFlags = styleFlags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int kind = this.kind;
        Object state = this.state;

        switch (kind) {
            case 0: {
                SliderState sliderState = (SliderState) state;
                Composer composer = (Composer) p0;
                // Unboxing p1 throws NullPointerException if it is null, and a non-Integer p1 or
                // non-Composer p0 fails with ClassCastException; the same holds in every branch.
                int intValue = (Integer) p1;

                // All three branches forward arguments in the same order: defaults, state,
                // startValue, modifier, enabled, colors, the two callbacks, minValue, maxValue,
                // stepCount, styleFlags, composer, then the int.
                return SliderDefaults.v(defaults, sliderState, startValue, modifier, enabled, colors, valueChangeCallback, steps, minValue, maxValue, stepCount, styleFlags, composer, intValue);
            }
            case 1: {
                SliderState sliderState2 = (SliderState) state;
                Composer composer = (Composer) p0;
                int intValue = (Integer) p1;

                return SliderDefaults.g(defaults, sliderState2, startValue, modifier, enabled, colors, valueChangeCallback, steps, minValue, maxValue, stepCount, styleFlags, composer, intValue);
            }
            // Any kind other than 0 or 1, including negatives, takes the range-slider branch.
            default: {
                RangeSliderState rangeSliderState = (RangeSliderState) state;
                Composer composer = (Composer) p0;
                int intValue = (Integer) p1;

                return SliderDefaults.u(defaults, rangeSliderState, startValue, modifier, enabled, colors, valueChangeCallback, steps, minValue, maxValue, stepCount, styleFlags, composer, intValue);
            }
        }
    }
}

/*
 * Adapts a two-argument ComposableContent call into one of two ChipKt functions, chosen by the
 * switchIndex fixed at construction. The captured content, colors, enabled flag and interaction
 * source pass through unchanged. The first argument is cast to Composer and the second is unboxed
 * to an int.
 */
package unnamed;

import androidx.compose.material.ChipColors;
import androidx.compose.material.ChipKt;
import androidx.compose.runtime.Composer;

public final class ChipFunction2 implements ComposableContent {
    public final int switchIndex;
    public final ComposableContent content;
    public final ChipColors colors;
    public final boolean enabled;
    public final ComposableLambda4 interactionSource;

    public ChipFunction2(ComposableContent content, ChipColors colors, boolean enabled, ComposableLambda4 interactionSource, int switchIndex) {
        this.switchIndex = switchIndex;
        this.content = content;
        this.colors = colors;
        this.enabled = enabled;
        this.interactionSource = interactionSource;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        Object result;

        // Index 0 selects ChipKt.h; every other value, including negatives, falls through to
        // ChipKt.b.
        switch (this.switchIndex) {
            case 0:
                // A wrong argument type throws ClassCastException at the cast, and a null o2
                // throws NullPointerException when it is unboxed.
                result = ChipKt.h(
                        this.content,
                        this.colors,
                        this.enabled,
                        this.interactionSource,
                        (Composer) o1,
                        ((Integer) o2).intValue()
                );
                break;

            default:
                result = ChipKt.b(
                        this.content,
                        this.colors,
                        this.enabled,
                        this.interactionSource,
                        (Composer) o1,
                        ((Integer) o2).intValue()
                );
        }

        return result;
    }
}

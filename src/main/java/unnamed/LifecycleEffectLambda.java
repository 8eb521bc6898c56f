/*
 * Holds the arguments of a lifecycle effect call (keys, lifecycle owner, content callback and two
 * int flags) so that invoke can make the call later with a Composer and a change value. Kind 0
 * routes to LifecycleEffectKt.h and any other kind to LifecycleEffectKt.b, each receiving the same
 * arguments in the same order.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;

public final class LifecycleEffectLambda implements ComposableContent {
    public final int kind;
    public final Object[] keys;
    public final LifecycleOwner lifecycleOwner;

    /**
     * Passed after flags in both calls, so the two ints must not be swapped when building the
     * object.
     */
    public final int extraFlags;

    public final Callback content;
    public final int flags;

    @Override
    public final Object invoke(Object composer, Object changeSlots) {
        switch (kind) {
            case 0:
                return LifecycleEffectKt.h(
                        keys,
                        lifecycleOwner,
                        content,
                        flags,
                        extraFlags,
                        (Composer) composer,
                        (Integer) changeSlots);
            default:
                return LifecycleEffectKt.b(
                        keys,
                        lifecycleOwner,
                        content,
                        flags,
                        extraFlags,
                        (Composer) composer,
                        (Integer) changeSlots);
        }
    }

    public LifecycleEffectLambda(Object[] keys, LifecycleOwner lifecycleOwner, Callback content, int flags, int extraFlags, int kind) {
        this.kind = kind;
        this.keys = keys;
        this.lifecycleOwner = lifecycleOwner;
        this.content = content;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }
}

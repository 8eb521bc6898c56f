/*
 * Composable content function whose three constructors each fix kind and fill one shared set of
 * loosely typed fields. invoke reads kind, casts the fields back to the types that constructor
 * took, and forwards them with the Composer and Integer it receives to IconButtonKt.y,
 * NavigationEventHandlerKt.p or SwitchKt.b. bits0 and bits1 are passed through unchanged.
 */
package unnamed;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.IconToggleButtonColors;
import androidx.compose.material3.SwitchColors;
import androidx.compose.material3.SwitchKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.navigationevent.compose.NavigationEventHandlerKt;
import androidx.navigationevent.compose.NavigationEventState;

public final class ComposableWrapperFunction2 implements ComposableContent {
    /**
     * Fixed by the constructor used: 0 for the icon-toggle form, 1 for the navigation-event form,
     * 2 for the switch form. invoke treats every value other than 0 and 1 as the switch form.
     */
    public final int kind;
    /**
     * Holds a Callback for kinds 0 and 2 and a NavigationEventState for kind 1.
     */
    public final Object leadingSlot;
    /**
     * Holds a Modifier for kinds 0 and 2 and a NoArgFunction for kind 1.
     */
    public final Object modifier;
    /**
     * Holds IconToggleButtonColors for kind 0, a NoArgFunction for kind 1 and SwitchColors for
     * kind 2.
     */
    public final Object colors;
    public final Object interactionSource;
    /**
     * Typed as AnyFunction so it can hold the ComposableContent of kinds 0 and 2 or the
     * NoArgFunction of kind 1.
     */
    public final AnyFunction trailingSlot;
    public final boolean enabled;
    public final boolean checked;
    public final int bits0;
    public final int bits1;

    /**
     * Icon-toggle form: the arguments are stored so that invoke can hand them to IconButtonKt.y in
     * this same order.
     */
    public ComposableWrapperFunction2(boolean enabled, Callback leadingSlot, Modifier modifier, boolean checked, IconToggleButtonColors colors, MutableInteractionSource interactionSource, ComposableContent trailingSlot, int bits0, int bits1) {
        this.kind = 0;
        this.enabled = enabled;
        this.leadingSlot = leadingSlot;
        this.modifier = modifier;
        this.checked = checked;
        this.colors = colors;
        this.interactionSource = interactionSource;
        this.trailingSlot = trailingSlot;
        this.bits0 = bits0;
        this.bits1 = bits1;
    }

    /**
     * Navigation-event form. Its four NoArgFunction arguments are stored in modifier, colors,
     * interactionSource and trailingSlot, and invoke reads them back in that order.
     */
    public ComposableWrapperFunction2(NavigationEventState leadingSlot, boolean enabled, NoArgFunction modifier, NoArgFunction colors, boolean checked, NoArgFunction interactionSource, NoArgFunction trailingSlot, int bits0, int bits1) {
        this.kind = 1;
        this.leadingSlot = leadingSlot;
        this.enabled = enabled;
        this.modifier = modifier;
        this.colors = colors;
        this.checked = checked;
        this.interactionSource = interactionSource;
        this.trailingSlot = trailingSlot;
        this.bits0 = bits0;
        this.bits1 = bits1;
    }

    /**
     * Switch form. The trailing content comes before checked here, and invoke keeps that order
     * when it calls SwitchKt.b.
     */
    public ComposableWrapperFunction2(boolean enabled, Callback leadingSlot, Modifier modifier, ComposableContent trailingSlot, boolean checked, SwitchColors colors, MutableInteractionSource interactionSource, int bits0, int bits1) {
        this.kind = 2;
        this.enabled = enabled;
        this.leadingSlot = leadingSlot;
        this.modifier = modifier;
        this.trailingSlot = trailingSlot;
        this.checked = checked;
        this.colors = colors;
        this.interactionSource = interactionSource;
        this.bits0 = bits0;
        this.bits1 = bits1;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        // Every branch takes a Composer and an Integer as its last two arguments. A
        // constructor/kind mismatch in a field's type surfaces here as a ClassCastException, not
        // at construction.
        switch (this.kind) {
            case 0: {
                Callback callback = (Callback) this.leadingSlot;
                Modifier modifier = (Modifier) this.modifier;
                IconToggleButtonColors colors = (IconToggleButtonColors) this.colors;
                MutableInteractionSource interactionSource = (MutableInteractionSource) this.interactionSource;
                ComposableContent composableContent = (ComposableContent) this.trailingSlot;
                Composer composer = (Composer) a;
                int k = ((Integer) b).intValue();
                return IconButtonKt.y(this.enabled, callback, modifier, this.checked, colors, interactionSource, composableContent, this.bits0, this.bits1, composer, k);
            }
            case 1: {
                NavigationEventState state = (NavigationEventState) this.leadingSlot;
                NoArgFunction argument3 = (NoArgFunction) this.modifier;
                NoArgFunction argument4 = (NoArgFunction) this.colors;
                NoArgFunction argument5 = (NoArgFunction) this.interactionSource;
                NoArgFunction argument6 = (NoArgFunction) this.trailingSlot;
                Composer composer = (Composer) a;
                int k = ((Integer) b).intValue();
                return NavigationEventHandlerKt.p(state, this.enabled, argument3, argument4, this.checked, argument5, argument6, this.bits0, this.bits1, composer, k);
            }
            default: {
                Callback callback = (Callback) this.leadingSlot;
                Modifier modifier = (Modifier) this.modifier;
                ComposableContent composableContent = (ComposableContent) this.trailingSlot;
                SwitchColors colors = (SwitchColors) this.colors;
                MutableInteractionSource interactionSource = (MutableInteractionSource) this.interactionSource;
                Composer composer = (Composer) a;
                int k = ((Integer) b).intValue();
                return SwitchKt.b(this.enabled, callback, modifier, composableContent, this.checked, colors, interactionSource, this.bits0, this.bits1, composer, k);
            }
        }
    }
}

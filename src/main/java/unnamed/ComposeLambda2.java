/*
 * Stores arguments for one of two composable calls and replays them when invoked with a Composer
 * and a changed mask. The constructor used fixes kind: the first sets 0 and routes to ButtonKt.e,
 * the second sets 1 and routes to MenuKt.b. Several fields are declared as Object so both variants
 * can share them; invoke casts each one back to the type its branch expects. Each constructor
 * takes its parameters in the same order that its target call receives them.
 */
package unnamed;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material.ButtonColors;
import androidx.compose.material.ButtonElevation;
import androidx.compose.material.ButtonKt;
import androidx.compose.material3.MenuItemColors;
import androidx.compose.material3.MenuKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

/**
 * Composable content that forwards its captured arguments either to a button (kind 0) or to a
 * menu item (kind 1).
 */
public final class ComposeLambda2 implements ComposableContent {
    /**
     * Set only by the constructors, to 0 or 1; invoke treats any value other than 0 as the menu
     * path.
     */
    public final int kind;
    public final NoArgFunction scope;
    public final Modifier modifier;
    public final boolean enabled;
    public final MutableInteractionSource interactionSource;
    /**
     * Holds a ButtonElevation for kind 0 and a ComposableContent for kind 1.
     */
    public final Object elevation;
    public final Shape shape;
    /**
     * Together with colors, holds BorderStroke and ButtonColors for kind 0, and two
     * ComposableContent values for kind 1.
     */
    public final Object border;
    public final Object colors;
    public final PaddingValues padding;
    /**
     * For kind 0 this slot carries the ComposableLambda4 button content rather than colors; for
     * kind 1 it holds MenuItemColors.
     */
    public final Object itemColors;
    /**
     * Both masks are captured at construction and passed just before the composer and the per-call
     * changed value.
     */
    public final int changedBits;
    public final int flags;

    public ComposeLambda2(NoArgFunction scope, Modifier modifier, boolean enabled,
            MutableInteractionSource interactionSource, ButtonElevation elevation, Shape shape, BorderStroke border,
            ButtonColors colors, PaddingValues padding, ComposableLambda4 itemColors, int changedBits, int flags) {
        kind = 0;
        this.scope = scope;
        this.modifier = modifier;
        this.enabled = enabled;
        this.interactionSource = interactionSource;
        this.elevation = elevation;
        this.shape = shape;
        this.border = border;
        this.colors = colors;
        this.padding = padding;
        this.itemColors = itemColors;
        this.changedBits = changedBits;
        this.flags = flags;
    }

    /**
     * Parameter order differs from the first constructor so that it matches MenuKt.b, which
     * receives the fields in this same sequence.
     */
    public ComposeLambda2(NoArgFunction scope, ComposableContent elevation, Shape shape, Modifier modifier,
            ComposableContent border, ComposableContent colors, boolean enabled, MenuItemColors itemColors,
            PaddingValues padding, MutableInteractionSource interactionSource, int changedBits, int flags) {
        kind = 1;
        this.scope = scope;
        this.elevation = elevation;
        this.shape = shape;
        this.modifier = modifier;
        this.border = border;
        this.colors = colors;
        this.enabled = enabled;
        this.itemColors = itemColors;
        this.padding = padding;
        this.interactionSource = interactionSource;
        this.changedBits = changedBits;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (kind) {
            case 0:
                {
                    ButtonElevation elevation = (ButtonElevation) this.elevation;
                    BorderStroke border = (BorderStroke) this.border;
                    ButtonColors colors = (ButtonColors) this.colors;
                    ComposableLambda4 content = (ComposableLambda4) this.itemColors;
                    Composer composer = (Composer) composerObject;
                    // changedObject is unboxed from Integer, so it must be a non-null Integer.
                    int changed = (Integer) changedObject;
                    // Returns the value from ButtonKt.e unchanged to the caller of invoke.
                    return ButtonKt.e(scope, modifier, enabled, interactionSource, elevation, shape, border, colors,
                            padding, content, changedBits, flags, composer, changed);
                }
            default:
                {
                    ComposableContent elevation = (ComposableContent) this.elevation;
                    ComposableContent border = (ComposableContent) this.border;
                    ComposableContent colors = (ComposableContent) this.colors;
                    MenuItemColors itemColors = (MenuItemColors) this.itemColors;
                    Composer composer = (Composer) composerObject;
                    int changed = (Integer) changedObject;
                    return MenuKt.b(scope, elevation, shape, modifier, border, colors, enabled, itemColors, padding,
                            interactionSource, changedBits, flags, composer, changed);
                }
        }
    }
}

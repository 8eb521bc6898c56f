/*
 * One two-argument composable lambda class serves seven different UI bodies: a date picker cell,
 * navigation bar, rail and item icon or label wrappers, and two text field container variants.
 * Each constructor captures up to three objects and two booleans into generic slots and sets
 * lambdaIndex. invoke later casts the slots back to the types that index expects and calls the
 * matching library function with the Composer and change mask. The meaning of firstArg, secondArg,
 * thirdArg, flagB and flagC therefore depends entirely on lambdaIndex.
 */
package unnamed;

import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.NavigationBarItemColors;
import androidx.compose.material3.NavigationBarKt;
import androidx.compose.material3.NavigationItemColors;
import androidx.compose.material3.NavigationItemKt;
import androidx.compose.material3.NavigationRailItemColors;
import androidx.compose.material3.NavigationRailKt;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.material3.TextFieldDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.TextStyle;

public final class LambdaAdapter implements ComposableContent {
    public final Object firstArg;
    public final int lambdaIndex;
    public final boolean flagB;
    public final boolean flagC;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * Used for indices 5 and 6, the text field containers. colors must be the material3
     * TextFieldColors for 5 and the material TextFieldColors for the default case. Its static type
     * is Object because the two types are unrelated.
     */
    public LambdaAdapter(boolean z, boolean z2, InteractionSource interactionSource, Object colors, Shape shape, int i) {
        this.lambdaIndex = i;
        this.flagB = z;
        this.flagC = z2;
        this.firstArg = interactionSource;
        this.secondArg = colors;
        this.thirdArg = shape;
    }

    /**
     * Always index 3, a navigation item label: the text style goes in firstArg and the colors in
     * secondArg.
     */
    public LambdaAdapter(boolean z, TextStyle textStyle, NavigationItemColors navigationItemColors, boolean z2, ComposableContent composableContent) {
        this.lambdaIndex = 3;
        this.flagB = z;
        this.firstArg = textStyle;
        this.secondArg = navigationItemColors;
        this.flagC = z2;
        this.thirdArg = composableContent;
    }

    /**
     * Always index 2, a navigation item indicator. Unlike index 3, here the colors go in firstArg.
     */
    public LambdaAdapter(boolean z, NavigationItemColors navigationItemColors, boolean z2, ComposableContent composableContent, State state) {
        this.lambdaIndex = 2;
        this.flagB = z;
        this.firstArg = navigationItemColors;
        this.flagC = z2;
        this.secondArg = composableContent;
        this.thirdArg = state;
    }

    /**
     * Used for indices 1 and 4, navigation bar and rail icons. The caller must pass index 1 with
     * bar colors and index 4 with rail colors. A wrong pairing shows up only at invoke time, as a
     * ClassCastException.
     */
    public LambdaAdapter(Object obj, boolean z, boolean z2, FiniteAnimationSpec spec, ComposableContent content, int i) {
        this.lambdaIndex = i;
        this.firstArg = obj;
        this.flagB = z;
        this.flagC = z2;
        this.secondArg = spec;
        this.thirdArg = content;
    }

    /**
     * Always index 0. The two actions go in firstArg and secondArg, and the second boolean comes
     * last in this argument list.
     */
    public LambdaAdapter(NoArgFunction function0, boolean z, NoArgFunction function02, Modifier modifier, boolean z2) {
        this.lambdaIndex = 0;
        this.firstArg = function0;
        this.flagB = z;
        this.secondArg = function02;
        this.thirdArg = modifier;
        this.flagC = z2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every branch reads obj as the Composer and obj2 as a boxed Integer change mask, so both
        // arguments have the same shape for all indices. Only the casts of the captured slots
        // differ. Any index above 5 takes the default, material, text field path.
        switch (this.lambdaIndex) {
            case 0:
                NoArgFunction action = (NoArgFunction) this.firstArg;
                NoArgFunction longClickAction = (NoArgFunction) this.secondArg;
                Modifier modifier = (Modifier) this.thirdArg;
                Composer $composer = (Composer) obj;
                int $changed = ((Integer) obj2).intValue();
                // The flags sit around the second action, in the order the date picker function
                // takes them.
                return DatePickerKt.o0(action, this.flagB, longClickAction, modifier, this.flagC, $composer, $changed);
            case 1:
                NavigationBarItemColors wrappedIconColor = (NavigationBarItemColors) this.firstArg;
                FiniteAnimationSpec selectionAnimationSpec2 = (FiniteAnimationSpec) this.secondArg;
                ComposableContent content = (ComposableContent) this.thirdArg;
                Composer $composer2 = (Composer) obj;
                int $changed2 = ((Integer) obj2).intValue();
                return NavigationBarKt.d(wrappedIconColor, this.flagB, this.flagC, selectionAnimationSpec2, content, $composer2, $changed2);
            case 2:
                NavigationItemColors wrappedIconColor2 = (NavigationItemColors) this.firstArg;
                ComposableContent indicator = (ComposableContent) this.secondArg;
                State animationProgress = (State) this.thirdArg;
                Composer $composer3 = (Composer) obj;
                int $changed3 = ((Integer) obj2).intValue();
                // For indices 2 and 3 the first flag comes before the colors, while for 1 and 4
                // the colors lead.
                return NavigationItemKt.q(this.flagB, wrappedIconColor2, this.flagC, indicator, animationProgress, $composer3, $changed3);
            case 3:
                TextStyle wrappedLabelTextStyle = (TextStyle) this.firstArg;
                NavigationItemColors wrappedIconColor3 = (NavigationItemColors) this.secondArg;
                ComposableContent icon = (ComposableContent) this.thirdArg;
                Composer $composer4 = (Composer) obj;
                int $changed4 = ((Integer) obj2).intValue();
                return NavigationItemKt.j(this.flagB, wrappedLabelTextStyle, wrappedIconColor3, this.flagC, icon, $composer4, $changed4);
            case 4:
                NavigationRailItemColors wrappedIconColor4 = (NavigationRailItemColors) this.firstArg;
                FiniteAnimationSpec selectionAnimationSpec3 = (FiniteAnimationSpec) this.secondArg;
                ComposableContent content2 = (ComposableContent) this.thirdArg;
                Composer $composer5 = (Composer) obj;
                int $changed5 = ((Integer) obj2).intValue();
                return NavigationRailKt.b(wrappedIconColor4, this.flagB, this.flagC, selectionAnimationSpec3, content2, $composer5, $changed5);
            case 5:
                InteractionSource interactionSource = (InteractionSource) this.firstArg;
                TextFieldColors colors = (TextFieldColors) this.secondArg;
                Shape shape = (Shape) this.thirdArg;
                Composer $composer6 = (Composer) obj;
                int $changed6 = ((Integer) obj2).intValue();
                return TextFieldDefaults.c(this.flagB, this.flagC, interactionSource, colors, shape, $composer6, $changed6);
            default:
                InteractionSource interactionSource2 = (InteractionSource) this.firstArg;
                androidx.compose.material.TextFieldColors colors2 = (androidx.compose.material.TextFieldColors) this.secondArg;
                Shape shape2 = (Shape) this.thirdArg;
                Composer $composer7 = (Composer) obj;
                int $changed7 = ((Integer) obj2).intValue();
                // The default branch uses the older material library rather than material3, which
                // is why colors2 is cast to the fully qualified material type.
                return androidx.compose.material.TextFieldDefaults.h(this.flagB, this.flagC, interactionSource2, colors2, shape2, $composer7, $changed7);
        }
    }
}

/*
 * Holds every argument of one composable call so it can run later as a two-argument function:
 * invoke receives a Composer and an Integer, and caseId picks which composable gets the stored
 * values. Each constructor fills the shared fields in its own layout, so a field name says little
 * about what it holds in a given case; for instance interactionSourceArg holds a String in case 1.
 * The three changedBits values pass through unchanged after the stored arguments, and the Integer
 * from invoke is unboxed as the last argument.
 */
package unnamed;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material.ChipKt;
import androidx.compose.material.SelectableChipColors;
import androidx.compose.material3.MenuItemColors;
import androidx.compose.material3.MenuItemShapes;
import androidx.compose.material3.MenuKt;
import androidx.compose.material3.MultiChoiceSegmentedButtonRowScope;
import androidx.compose.material3.SegmentedButtonColors;
import androidx.compose.material3.SegmentedButtonKt;
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

public final class ComposeContentLambda implements ComposableContent {

    /**
     * 0 calls ChipKt.d, 1 DetailImageKt.showDetailImage, 2 MenuKt.s, 3 MenuKt.t, 4
     * SegmentedButtonKt.a, and any other value SegmentedButtonKt.m.
     */
    public final int caseId;

    /**
     * Untyped slots reused across cases; invoke casts each to the type its case's target expects,
     * so a constructor and caseId that disagree throw ClassCastException at invoke time.
     */
    public final Object contentArg;
    public final Object interactionSourceArg;
    public final Object paddingArg;
    public final Object borderArg;
    public final Object secondaryColorsArg;
    public final Object shapeArg;
    public final Object colorsArg;
    public final LambdaFunction trailingLambda;
    /**
     * Passed through unchanged as the three int arguments that follow the stored values in every
     * case.
     */
    public final int changedBits;
    public final int changedBits1;
    public final int changedBits2;
    public final boolean enabled;
    public final Modifier modifier;
    public final boolean selected;
    public final ComposableContent contentLambda;

    /**
     * Takes caseId from its last parameter; its field layout, with the lambda in contentArg and
     * menu shapes, colors and padding in their own slots, matches cases 2 and 3, which differ only
     * in casting contentArg to ClickAction or Callback.
     */
    public ComposeContentLambda(boolean z, LambdaFunction lambdaFunction, ComposableContent composableContent, MenuItemShapes menuItemShapes, Modifier modifier, ComposableContent composableContent2, ComposableContent composableContent3, ComposableContent composableContent4, boolean z2, MenuItemColors menuItemColors, PaddingValues paddingValues, MutableInteractionSource mutableInteractionSource, int i, int i2, int i3, int i4) {
        this.caseId = i4;
        this.enabled = z;
        this.contentArg = lambdaFunction;
        this.contentLambda = composableContent;
        this.shapeArg = menuItemShapes;
        this.modifier = modifier;
        // composableContent2 is kept in the LambdaFunction-typed field and cast back to
        // ComposableContent in invoke.
        this.trailingLambda = composableContent2;
        this.secondaryColorsArg = composableContent3;
        this.borderArg = composableContent4;
        this.selected = z2;
        this.colorsArg = menuItemColors;
        this.paddingArg = paddingValues;
        this.interactionSourceArg = mutableInteractionSource;
        this.changedBits = i;
        this.changedBits1 = i2;
        this.changedBits2 = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The Composer and Integer arriving in invoke are forwarded as the final two arguments to
        // whichever target runs.
        switch (this.caseId) {
            case 0:
                // Reads paddingArg back as a ComposableLambda4 and secondaryColorsArg as a third
                // content lambda, matching the layout of the chip constructor.
                return ChipKt.d(this.enabled, (ClickAction) this.contentArg, this.modifier, this.selected, (MutableInteractionSource) this.interactionSourceArg, (Shape) this.shapeArg, (BorderStroke) this.borderArg, (SelectableChipColors) this.colorsArg, this.contentLambda, (ComposableContent) this.trailingLambda, (ComposableContent) this.secondaryColorsArg, (ComposableLambda4) this.paddingArg, this.changedBits, this.changedBits1, this.changedBits2, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                // Sends the three strings from contentArg, interactionSourceArg and shapeArg, the
                // AspectMode from borderArg, and three callbacks from colorsArg, trailingLambda
                // and secondaryColorsArg.
                return DetailImageKt.showDetailImage(this.modifier, (String) this.contentArg, (String) this.interactionSourceArg, (String) this.shapeArg, this.enabled, (AspectMode) this.borderArg, this.selected, (Callback) this.colorsArg, (Callback) this.trailingLambda, (Callback) this.secondaryColorsArg, (LinkResolver) this.paddingArg, this.contentLambda, this.changedBits, this.changedBits1, this.changedBits2, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return MenuKt.s(this.enabled, (ClickAction) this.contentArg, this.contentLambda, (MenuItemShapes) this.shapeArg, this.modifier, (ComposableContent) this.trailingLambda, (ComposableContent) this.secondaryColorsArg, (ComposableContent) this.borderArg, this.selected, (MenuItemColors) this.colorsArg, (PaddingValues) this.paddingArg, (MutableInteractionSource) this.interactionSourceArg, this.changedBits, this.changedBits1, this.changedBits2, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                return MenuKt.t(this.enabled, (Callback) this.contentArg, this.contentLambda, (MenuItemShapes) this.shapeArg, this.modifier, (ComposableContent) this.trailingLambda, (ComposableContent) this.secondaryColorsArg, (ComposableContent) this.borderArg, this.selected, (MenuItemColors) this.colorsArg, (PaddingValues) this.paddingArg, (MutableInteractionSource) this.interactionSourceArg, this.changedBits, this.changedBits1, this.changedBits2, (Composer) obj, ((Integer) obj2).intValue());
            case 4:
                // Case 4 takes the row scope from colorsArg, while the default case takes it from
                // contentArg and its Callback from colorsArg; the two segmented-button
                // constructors swap these slots.
                return SegmentedButtonKt.a((SingleChoiceSegmentedButtonRowScope) this.colorsArg, this.enabled, (ClickAction) this.contentArg, (Shape) this.shapeArg, this.modifier, this.selected, (SegmentedButtonColors) this.secondaryColorsArg, (BorderStroke) this.borderArg, (PaddingValues) this.paddingArg, (MutableInteractionSource) this.interactionSourceArg, this.contentLambda, (ComposableContent) this.trailingLambda, this.changedBits, this.changedBits1, this.changedBits2, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return SegmentedButtonKt.m((MultiChoiceSegmentedButtonRowScope) this.contentArg, this.enabled, (Callback) this.colorsArg, (Shape) this.shapeArg, this.modifier, this.selected, (SegmentedButtonColors) this.secondaryColorsArg, (BorderStroke) this.borderArg, (PaddingValues) this.paddingArg, (MutableInteractionSource) this.interactionSourceArg, this.contentLambda, (ComposableContent) this.trailingLambda, this.changedBits, this.changedBits1, this.changedBits2, (Composer) obj, ((Integer) obj2).intValue());
        }
    }

    /**
     * Sets caseId 4 and stores the single-choice row scope in colorsArg.
     */
    public ComposeContentLambda(SingleChoiceSegmentedButtonRowScope singleChoiceSegmentedButtonRowScope, boolean z, ClickAction clickAction, Shape shape, Modifier modifier, boolean z2, SegmentedButtonColors segmentedButtonColors, BorderStroke borderStroke, PaddingValues paddingValues, MutableInteractionSource mutableInteractionSource, ComposableContent composableContent, ComposableContent composableContent2, int i, int i2, int i3) {
        this.trailingLambda = composableContent2;
        this.caseId = 4;
        this.colorsArg = singleChoiceSegmentedButtonRowScope;
        this.enabled = z;
        this.contentArg = clickAction;
        this.shapeArg = shape;
        this.modifier = modifier;
        this.selected = z2;
        this.secondaryColorsArg = segmentedButtonColors;
        this.borderArg = borderStroke;
        this.paddingArg = paddingValues;
        this.interactionSourceArg = mutableInteractionSource;
        this.contentLambda = composableContent;
        this.changedBits = i;
        this.changedBits1 = i2;
        this.changedBits2 = i3;
    }

    /**
     * Sets caseId 1; the strings occupy slots whose names describe other cases.
     */
    public ComposeContentLambda(Modifier modifier, String str, String str2, String str3, boolean z, AspectMode aspectMode, boolean z2, Callback callback, Callback callback2, Callback callback3, LinkResolver linkResolver, ComposableContent composableContent, int i, int i2, int i3) {
        this.caseId = 1;
        this.modifier = modifier;
        this.contentArg = str;
        this.interactionSourceArg = str2;
        this.shapeArg = str3;
        this.enabled = z;
        this.borderArg = aspectMode;
        this.selected = z2;
        this.colorsArg = callback;
        this.trailingLambda = callback2;
        this.secondaryColorsArg = callback3;
        this.paddingArg = linkResolver;
        this.contentLambda = composableContent;
        this.changedBits = i;
        this.changedBits1 = i2;
        this.changedBits2 = i3;
    }

    /**
     * Sets caseId 0; the ComposableLambda4 is kept in paddingArg.
     */
    public ComposeContentLambda(boolean z, ClickAction clickAction, Modifier modifier, boolean z2, MutableInteractionSource mutableInteractionSource, Shape shape, BorderStroke borderStroke, SelectableChipColors selectableChipColors, ComposableContent composableContent, ComposableContent composableContent2, ComposableContent composableContent3, ComposableLambda4 composableLambdaItem, int i, int i2, int i3) {
        this.caseId = 0;
        this.enabled = z;
        this.contentArg = clickAction;
        this.modifier = modifier;
        this.selected = z2;
        this.interactionSourceArg = mutableInteractionSource;
        this.shapeArg = shape;
        this.borderArg = borderStroke;
        this.colorsArg = selectableChipColors;
        this.contentLambda = composableContent;
        this.trailingLambda = composableContent2;
        this.secondaryColorsArg = composableContent3;
        this.paddingArg = composableLambdaItem;
        this.changedBits = i;
        this.changedBits1 = i2;
        this.changedBits2 = i3;
    }

    /**
     * Sets caseId 5, so invoke reaches its default branch; the row scope goes in contentArg and
     * the callback in colorsArg.
     */
    public ComposeContentLambda(MultiChoiceSegmentedButtonRowScope multiChoiceSegmentedButtonRowScope, boolean z, Callback callback, Shape shape, Modifier modifier, boolean z2, SegmentedButtonColors segmentedButtonColors, BorderStroke borderStroke, PaddingValues paddingValues, MutableInteractionSource mutableInteractionSource, ComposableContent composableContent, ComposableContent composableContent2, int i, int i2, int i3) {
        this.trailingLambda = composableContent2;
        this.caseId = 5;
        this.contentArg = multiChoiceSegmentedButtonRowScope;
        this.enabled = z;
        this.colorsArg = callback;
        this.shapeArg = shape;
        this.modifier = modifier;
        this.selected = z2;
        this.secondaryColorsArg = segmentedButtonColors;
        this.borderArg = borderStroke;
        this.paddingArg = paddingValues;
        this.interactionSourceArg = mutableInteractionSource;
        this.contentLambda = composableContent;
        this.changedBits = i;
        this.changedBits1 = i2;
        this.changedBits2 = i3;
    }
}

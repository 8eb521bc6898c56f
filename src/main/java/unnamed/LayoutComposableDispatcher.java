/*
 * Calls one of nine composable functions, chosen by kind, with up to six stored object arguments
 * plus a stored Modifier, a boolean and two ints, followed by the Composer and int that invoke
 * receives. Kinds 0 through 7 are matched explicitly, and any other value falls through to a
 * horizontal lazy-list call. The Modifier and boolean are typed fields, so every branch forwards
 * them without casting, while the six Object slots are cast per branch and must hold the types
 * that kind expects. All fields are final, so each invocation repeats the same call with only the
 * Composer and int changing.
 */
package unnamed;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardElevation;
import androidx.compose.material3.CardKt;
import androidx.compose.material3.CheckboxColors;
import androidx.compose.material3.CheckboxKt;
import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerFormatter;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.DatePickerState;
import androidx.compose.material3.DateRangePickerKt;
import androidx.compose.material3.DateRangePickerState;
import androidx.compose.material3.FloatingActionButtonMenuKt;
import androidx.compose.material3.IconButtonColors;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.IconButtonShapes;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.drawscope.Stroke;
import androidx.compose.ui.state.ToggleableState;

public final class LayoutComposableDispatcher implements ComposableContent {
    public final Object first;
    /**
     * Boolean forwarded in every branch. Its position varies by callee, for example first for kind
     * 4 and right after the Modifier for kinds 0, 1, 5 and 6.
     */
    public final boolean flag;
    public final Object second;
    public final Object third;
    /**
     * Forwarded in every branch as the third-last argument, just before defaultFlags.
     */
    public final int changedFlags;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    /**
     * Forwarded in every branch immediately before the Composer.
     */
    public final int defaultFlags;
    /**
     * Kept as a typed field because every branch passes it, for kind 4 under the local name
     * viewUserStories.
     */
    public final Modifier modifier;
    // Selects which composable invoke() calls.
    public final int kind;

    /**
     * General constructor for the lazy-list kinds. third and fourth are typed Object because kind
     * 7 stores vertical arrangement and horizontal alignment there, while the final branch stores
     * the horizontal and vertical counterparts. The Callback parameter ends up in sixth.
     */
    public LayoutComposableDispatcher(Modifier modifier, LazyListState first, PaddingValues second, boolean z, Object third, Object fourth, FlingBehavior fifth, Callback gallery, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.first = first;
        this.second = second;
        this.flag = z;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = gallery;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes kind 5, whose call passes the shapes from second before the Modifier.
     */
    public LayoutComposableDispatcher(zq1 first, IconButtonShapes second, Modifier modifier, boolean flag, IconButtonColors third, BorderStroke fourth, MutableInteractionSource fifth, ComposableContent sixth, int changedFlags, int defaultFlags) {
        this.kind = 5;
        this.first = first;
        this.second = second;
        this.modifier = modifier;
        this.flag = flag;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Stores a Shape in second, as kinds 0 and 6 read it. sixth is cast to ComposableLambda4 for
     * kind 0 and to ComposableContent for kind 6.
     */
    public LayoutComposableDispatcher(zq1 first, Modifier modifier, boolean flag, Shape second, Object third, Object fourth, MutableInteractionSource fifth, AnyFunction sixth, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.first = first;
        this.modifier = modifier;
        this.flag = flag;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes kind 1. The colors go to sixth and the interaction source to fifth, and the call
     * passes sixth before fifth.
     */
    public LayoutComposableDispatcher(ToggleableState second, zq1 first, Stroke third, Stroke fourth, Modifier modifier, boolean flag, CheckboxColors sixth, MutableInteractionSource fifth, int changedFlags, int defaultFlags) {
        this.kind = 1;
        this.second = second;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
        this.modifier = modifier;
        this.flag = flag;
        this.sixth = sixth;
        this.fifth = fifth;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * first is typed Object so it can hold a DatePickerState for kind 2 or a DateRangePickerState
     * for kind 3; both kinds read the other slots the same way.
     */
    public LayoutComposableDispatcher(Object first, Modifier modifier, DatePickerFormatter second, DatePickerColors third, ComposableContent fourth, ComposableContent fifth, boolean flag, FocusRequester sixth, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.first = first;
        this.modifier = modifier;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.flag = flag;
        this.sixth = sixth;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes kind 4, whose callee takes the boolean as its first argument.
     */
    public LayoutComposableDispatcher(boolean flag, Callback first, Modifier modifier, Callback second, Alignment third, Callback fourth, Callback fifth, ComposableLambda4 sixth, int changedFlags, int defaultFlags) {
        this.kind = 4;
        this.flag = flag;
        this.first = first;
        this.modifier = modifier;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object material, Object kotlin) {
        if (kind == 0) {
            zq1 function0 = (zq1) this.first;
            Shape shape = (Shape) this.second;
            CardColors cardColors = (CardColors) this.third;
            CardElevation onboarding = (CardElevation) this.fourth;
            MutableInteractionSource mutableInteractionSource = (MutableInteractionSource) this.fifth;
            ComposableLambda4 composableLambda4 = (ComposableLambda4) this.sixth;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            // Kind 0 inserts the Modifier and flag between the first and second slots, in the
            // callee's parameter order.
            return CardKt.e(function0, modifier, flag, shape, cardColors, onboarding, mutableInteractionSource, composableLambda4, changedFlags, defaultFlags, composer, intValue);
        }
        if (kind == 1) {
            ToggleableState home = (ToggleableState) this.second;
            zq1 recipe = (zq1) this.first;
            Stroke stroke = (Stroke) this.third;
            Stroke stroke2 = (Stroke) this.fourth;
            CheckboxColors colors = (CheckboxColors) this.sixth;
            MutableInteractionSource onRecipeClick = (MutableInteractionSource) this.fifth;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            // Kind 1 passes second before first and sixth before fifth, unlike the slot numbering.
            return CheckboxKt.e(home, recipe, stroke, stroke2, modifier, flag, colors, onRecipeClick, changedFlags, defaultFlags, composer, intValue);
        }
        if (kind == 2) {
            DatePickerState state = (DatePickerState) this.first;
            DatePickerFormatter dateFormatter = (DatePickerFormatter) this.second;
            DatePickerColors colors = (DatePickerColors) this.third;
            ComposableContent composableContent = (ComposableContent) this.fourth;
            ComposableContent composableContent2 = (ComposableContent) this.fifth;
            FocusRequester focusRequester = (FocusRequester) this.sixth;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            return DatePickerKt.j0(state, modifier, dateFormatter, colors, composableContent, composableContent2, flag, focusRequester, changedFlags, defaultFlags, composer, intValue);
        }
        if (kind == 3) {
            DateRangePickerState state = (DateRangePickerState) this.first;
            DatePickerFormatter dateFormatter = (DatePickerFormatter) this.second;
            DatePickerColors colors = (DatePickerColors) this.third;
            ComposableContent composableContent3 = (ComposableContent) this.fourth;
            ComposableContent composableContent4 = (ComposableContent) this.fifth;
            FocusRequester focusRequester = (FocusRequester) this.sixth;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            // Kind 3 mirrors kind 2 except for the state type and the callee.
            return DateRangePickerKt.u(state, modifier, dateFormatter, colors, composableContent3, composableContent4, flag, focusRequester, changedFlags, defaultFlags, composer, intValue);
        }
        if (kind == 4) {
            boolean isVisible = this.flag;
            Callback onClick = (Callback) this.first;
            Modifier viewUserStories = this.modifier;
            Callback gradient = (Callback) this.second;
            Alignment contentColor = (Alignment) this.third;
            Callback updatePassword = (Callback) this.fourth;
            Callback fingerprintAuth = (Callback) this.fifth;
            ComposableLambda4 composableLambda4 = (ComposableLambda4) this.sixth;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            return FloatingActionButtonMenuKt.c(isVisible, onClick, viewUserStories, gradient, contentColor, updatePassword, fingerprintAuth, composableLambda4, changedFlags, defaultFlags, composer, intValue);
        }
        if (kind == 5) {
            zq1 onClick = (zq1) this.first;
            IconButtonShapes shapes = (IconButtonShapes) this.second;
            IconButtonColors contentColor = (IconButtonColors) this.third;
            BorderStroke fanPromo = (BorderStroke) this.fourth;
            MutableInteractionSource getPopularTopics = (MutableInteractionSource) this.fifth;
            ComposableContent content = (ComposableContent) this.sixth;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            return IconButtonKt.g(onClick, shapes, modifier, flag, contentColor, fanPromo, getPopularTopics, content, changedFlags, defaultFlags, composer, intValue);
        }
        if (kind == 6) {
            zq1 onClick = (zq1) this.first;
            Shape shape = (Shape) this.second;
            IconButtonColors colors = (IconButtonColors) this.third;
            BorderStroke play = (BorderStroke) this.fourth;
            MutableInteractionSource onCardClick = (MutableInteractionSource) this.fifth;
            ComposableContent content = (ComposableContent) this.sixth;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            return IconButtonKt.H(onClick, modifier, flag, shape, colors, play, onCardClick, content, changedFlags, defaultFlags, composer, intValue);
        }
        if (kind == 7) {
            LazyListState state = (LazyListState) this.first;
            PaddingValues contentPadding = (PaddingValues) this.second;
            Arrangement.Vertical verticalArrangement = (Arrangement.Vertical) this.third;
            Alignment.Horizontal horizontalAlignment = (Alignment.Horizontal) this.fourth;
            FlingBehavior flingBehavior = (FlingBehavior) this.fifth;
            Callback content = (Callback) this.sixth;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            // Kind 7 passes the Modifier first, then the list state, then the flag after the
            // padding.
            return LazyDslKt.d(modifier, state, contentPadding, flag, verticalArrangement, horizontalAlignment, flingBehavior, content, changedFlags, defaultFlags, composer, intValue);
        }
        // Reached for any kind other than 0 through 7. It reads the same slots as kind 7 but casts
        // third and fourth to the horizontal arrangement and vertical alignment types before
        // calling a different lazy-list function.
        LazyListState state = (LazyListState) this.first;
        PaddingValues contentPadding = (PaddingValues) this.second;
        Arrangement.Horizontal horizontalArrangement = (Arrangement.Horizontal) this.third;
        Alignment.Vertical verticalAlignment = (Alignment.Vertical) this.fourth;
        FlingBehavior flingBehavior = (FlingBehavior) this.fifth;
        Callback content = (Callback) this.sixth;
        int changedFlags = this.changedFlags;
        int defaultFlags = this.defaultFlags;
        Composer composer = (Composer) material;
        int intValue = (Integer) kotlin;
        return LazyDslKt.a(modifier, state, contentPadding, flag, horizontalArrangement, verticalAlignment, flingBehavior, content, changedFlags, defaultFlags, composer, intValue);
    }
}

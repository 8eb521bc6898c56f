/*
 * Single-argument callback that stores five loosely typed values and a kind, then forwards the
 * values plus the invoke argument to one of eight library or screen functions. Each kind requires
 * the five fields to hold the types its branch casts them to. Any wrong type shows up only on
 * invoke, as a ClassCastException.
 */
package unnamed;

import android.os.Bundle;

import androidx.activity.compose.ActivityResultLauncherHolder;
import androidx.activity.compose.ActivityResultRegistryKt;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.animation.core.DecayAnimationSpec;
import androidx.compose.foundation.gestures.AnchoredDraggableState;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.text.LegacyTextFieldState;
import androidx.compose.foundation.text.TextFieldCursorKt;
import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter;
import androidx.compose.foundation.text.input.internal.CursorAnimationState;
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.internal.CalendarMonth;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.text.input.ImeOptions;
import androidx.compose.ui.text.input.OffsetMapping;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavGraphBuilder;
import androidx.navigation.NavHostController;
import androidx.navigation.internal.NavControllerImpl;
import androidx.navigation3.runtime.DecoratedNavEntriesKt;

import de.jaltetor.one.ui.settings.host.SettingsHostKt;

import java.util.List;
import java.util.Set;

/**
 * The invoke argument always goes last in the forwarded call; its expected type depends on kind.
 */
public final class DispatchingFunction1 implements Callback {
    /**
     * Selects the branch in invoke: 0 to 6 pick specific targets, and any other value falls to the
     * text-cursor drawing branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Fixes kind to 4. Its fourth parameter is stored in the fifth field and its fifth in the
     * fourth, and case 4 passes fifth before fourth, so the call gets the arguments in the order
     * given here.
     */
    public DispatchingFunction1(Object first, Set second, Set third, State fifth, State fourth) {
        this.kind = 4;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fifth = fifth;
        this.fourth = fourth;
    }

    /**
     * General form; the caller must pick a kind whose branch matches the runtime types of the five
     * values.
     */
    public DispatchingFunction1(Object first, Object second, Object third, Object fourth, Object fifth, int k) {
        this.kind = k;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final Object invoke(Object a) {
        int k = this.kind;
        Object first = this.first;
        Object fifth = this.fifth;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        switch (k) {
            // Expects a DisposableEffectScope and forwards the launcher holder, registry, key
            // string, contract and State before it.
            case 0: return ActivityResultRegistryKt.b((ActivityResultLauncherHolder) first, (ActivityResultRegistry) second, (String) third, (ActivityResultContract) fourth, (State) fifth, (DisposableEffectScope) a);
            case 1: return ((AnchoredDraggableState.Companion) null).h((Callback) first, (NoArgFunction) second, (AnimationSpec) third, (DecayAnimationSpec) fourth, (Callback) fifth, a);
            // Here the argument is a LegacyTextInputMethodRequest.
            case 2: return AndroidLegacyPlatformTextInputServiceAdapter.a((TextFieldValue) first, (AndroidLegacyPlatformTextInputServiceAdapter) second, (ImeOptions) third, (Callback) fourth, (Callback) fifth, (LegacyTextInputMethodRequest) a);
            // The argument is passed as a boxed Integer, and the stored values must be an
            // AsyncScope, MutableState, LazyListState, CalendarSource and CalendarMonth.
            case 3: return DatePickerKt.I((AsyncScope) first, (MutableState) second, (LazyListState) third, (CalendarSource) fourth, (CalendarMonth) fifth, (Integer) a);
            case 4: return DecoratedNavEntriesKt.a(this.first, (Set) second, (Set) third, (State) fifth, (State) fourth, (DisposableEffectScope) a);
            // The argument is the NavBackStackEntry, passed after the stored Bundle.
            case 5: return NavControllerImpl.i((NavigationRef) first, (List) second, (NavigatorRef) third, (NavControllerImpl) fourth, (Bundle) fifth, (NavBackStackEntry) a);
            // Used as a graph-builder function: the argument is the NavGraphBuilder to which
            // addSettingsGraph adds destinations.
            case 6: return SettingsHostKt.addSettingsGraph((AccountState) first, (NoArgFunction) second, (NavHostController) third, (Callback) fourth, (Callback) fifth, (NavGraphBuilder) a);
            // Reached for every kind outside 0 to 6. The argument is the ContentDrawScope, and the
            // stored values are the cursor state, offset mapping, text value, field state and
            // Brush.
            default: return TextFieldCursorKt.a((CursorAnimationState) first, (OffsetMapping) second, (TextFieldValue) third, (LegacyTextFieldState) fourth, (Brush) fifth, (ContentDrawScope) a);
        }
    }
}

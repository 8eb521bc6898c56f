/*
 * Single Callback type standing in for many functions with two captured values. kind picks a case,
 * which casts the captured target and extra and the invoke argument to the types that case
 * expects, then returns the result of one call. Each instance serves one kind fixed at
 * construction, so its target and extra must have the types its case casts to, or invoke throws
 * ClassCastException. Kinds 0 to 28 each have their own case, and every other value goes to the
 * default.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.hardware.input.InputManager;

import androidx.activity.FullyDrawnReporter;
import androidx.activity.compose.ReportDrawnKt;
import androidx.collection.MutableScatterSet;
import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.animation.core.InfiniteTransition;
import androidx.compose.animation.core.InfiniteTransitionKt;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt;
import androidx.compose.foundation.lazy.grid.LazyGridMeasuredItemProvider;
import androidx.compose.foundation.lazy.grid.LazyGridMeasuredLineProvider;
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolder;
import androidx.compose.foundation.pager.PagerMeasureKt;
import androidx.compose.foundation.text.KeyboardActionScope;
import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.material.ModalBottomSheetState;
import androidx.compose.material.MutableWindowInsets;
import androidx.compose.material.ScaffoldKt;
import androidx.compose.material3.IndicatorLineNode;
import androidx.compose.material3.InteractiveListItemKt;
import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.PrecisionPointer_androidKt;
import androidx.compose.material3.SearchBarDefaults;
import androidx.compose.material3.SearchBarState;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.internal.FloatProducer;
import androidx.compose.runtime.ControlledComposition;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Recomposer;
import androidx.compose.runtime.State;
import androidx.compose.runtime.composer.linkbuffer.changelist.Operations;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.runtime.saveable.SaveableStateRegistry;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.platform.Clipboard;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.AnnotatedString;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavHostController;
import androidx.navigation.NavOptionsBuilder;
import androidx.navigation.compose.ComposeNavigator;
import androidx.navigation.compose.NavHostKt;
import androidx.sqlite.SQLiteConnection;
import androidx.work.impl.model.Preference;
import androidx.work.impl.model.PreferenceDao_Impl;

import de.jaltetor.one.data.models.helpscout.PodcastUiVO;

import java.util.List;
import java.util.Map;

public final class SwitchedFunction implements Callback {
    public final int kind;
    public final Object target;
    public final Object extra;

    public SwitchedFunction(Object target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object argument) {
        int kind = this.kind;
        Object extra = this.extra;
        Object target = this.target;
        // Captured values are read into locals and nothing is stored back, so repeated calls reach
        // the same target and extra.
        switch (kind) {
            case 0:
                return IndicatorLineNode.a((Path) target, (IndicatorLineNode) extra, (ContentDrawScope) argument);
            case 1:
                // Kinds 1, 9, 10, 20 and 24 take a DisposableEffectScope as argument, with the two
                // effect inputs captured as target and extra.
                return InfiniteTransitionKt.b((InfiniteTransition) target, (InfiniteTransition.TransitionAnimationState) extra, (DisposableEffectScope) argument);
            case 2:
                // Kinds 2 and 16 receive a Placeable.PlacementScope argument.
                return InteractiveListItemKt.m((Placeable) target, (FloatProducer) extra, (Placeable.PlacementScope) argument);
            case 3:
                // The grid line index arrives boxed as an Integer, and a non-Integer argument
                // fails the cast here.
                return LazyGridMeasureKt.d((LazyGridMeasuredLineProvider) target, (LazyGridMeasuredItemProvider) extra, (Integer) argument);
            case 4:
                return ((LazySaveableStateHolder.Companion) null).a((SaveableStateRegistry) target, (SaveableStateHolder) extra, (Map) argument);
            case 5:
                return ModalBottomSheetKt.c((SheetState) target, (Animatable) extra, (GraphicsLayerScope) argument);
            case 6:
                // Kind 6 receives a Throwable argument, as does kind 22.
                return ModalBottomSheetKt.n((SheetState) target, (zq1) extra, (Throwable) argument);
            case 7:
                // This ModalBottomSheetKt is the material one, written out in full because the
                // imported name refers to the material3 class used by kinds 5 and 6.
                return androidx.compose.material.ModalBottomSheetKt.j((ModalBottomSheetState) target, (bo0) extra, (SemanticsPropertyReceiver) argument);
            case 8:
                return NavController.c((NavDestination) target, (NavController) extra, (NavOptionsBuilder) argument);
            case 9:
                return NavHostKt.r((State) target, (ComposeNavigator) extra, (DisposableEffectScope) argument);
            case 10:
                return NavHostKt.x((NavHostController) target, (LifecycleOwner) extra, (DisposableEffectScope) argument);
            case 11:
                // Kinds 11, 12, 13, 17, 18, 19 and 28 forward screen and controller events to
                // handlers in the app's own classes.
                return PlayerScreen.onLifecycleEvent((PlayerState) target, (Context) extra, (Lifecycle.Event) argument);
            case 12:
                // Kinds 12, 26 and 28 capture another Callback as target, and 12 and 28 receive a
                // String argument.
                return PlayerScreen.onTextEntered((Callback) target, (TextInputState) extra, (String) argument);
            case 13:
                return NotificationsScreenKt.notifyToggle((ComposableContent) target, (NotificationItem) extra, (Boolean) argument);
            case 14:
                // Kinds 14 and 15 pass the argument uncast as Object; the two Operations classes
                // share a simple name, so the second is written with its full package.
                return Operations.a((Operations) target, (String) extra, argument);
            case 15:
                return androidx.compose.runtime.composer.gapbuffer.changelist.Operations.a((androidx.compose.runtime.composer.gapbuffer.changelist.Operations) target, (String) extra, argument);
            case 16:
                return PagerMeasureKt.c((MutableState) target, (List) extra, (Placeable.PlacementScope) argument);
            case 17:
                return ActivityController.onActivityEvent((ActivityController) target, (Activity) extra, (ActivityEvent) argument);
            case 18:
                return PaywallController.handleEvent((PaywallController) target, (Context) extra, (PaywallEvent) argument);
            case 19:
                return PodcastSection.onPodcastClick((PodcastSection) target, (PodcastSection.Listener) extra, (PodcastUiVO) argument);
            case 20:
                return PrecisionPointer_androidKt.a((InputManager) target, (MutableState) extra, (DisposableEffectScope) argument);
            case 21:
                // Kind 21 receives the SQLiteConnection as argument, with the DAO and the
                // Preference captured.
                return PreferenceDao_Impl.c((PreferenceDao_Impl) target, (Preference) extra, (SQLiteConnection) argument);
            case 22:
                // Two Throwables reach this call: one captured as extra when the function was
                // built, and one passed at invocation.
                return Recomposer.f((Recomposer) target, (Throwable) extra, (Throwable) argument);
            case 23:
                // The argument goes uncast, as in kinds 14 and 15.
                return Recomposer.b((ControlledComposition) target, (MutableScatterSet) extra, argument);
            case 24:
                return ReportDrawnKt.b((FullyDrawnReporter) target, (zq1) extra, (DisposableEffectScope) argument);
            case 25:
                // Both inset values are WindowInsets: extra is fixed at construction, while the
                // argument changes with each call.
                return ScaffoldKt.c((MutableWindowInsets) target, (WindowInsets) extra, (WindowInsets) argument);
            case 26:
                return SearchBarDefaults.x((Callback) target, (String) extra, (KeyboardActionScope) argument);
            case 27:
                return ((SearchBarState.Companion) null).b((AnimationSpec) target, (AnimationSpec) extra, (List) argument);
            case 28:
                // SearchScreen is named with its full package here rather than imported.
                return de.jaltetor.one.ui.search.ui.SearchScreen.onQueryChange((Callback) target, (SearchQueryState) extra, (String) argument);
            default:
                // Reached for kind 29 and for any kind without a case, including negative ones.
                return SelectionContainerKt.l((bo0) target, (Clipboard) extra, (AnnotatedString) argument);
        }
    }
}

/*
 * Calls one of twenty-two composable functions, chosen by kind, with up to three stored arguments,
 * two stored ints, and the Composer and int that invoke receives. Each constructor puts its
 * parameters into the first, second and third slots. invoke casts the slots back to the types the
 * chosen branch expects, so the types stored must match what that kind's branch casts to. Any kind
 * not matched by 0 through 21 reaches the final branch. All fields are final, so a dispatcher
 * always makes the same call with the same stored arguments and only the Composer and int change
 * between invocations.
 */
package unnamed;

import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuUiKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactoryKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider;
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnableItemKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnedItemList;
import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider_androidKt;
import androidx.compose.material.ListItemKt;
import androidx.compose.material.SnackbarData;
import androidx.compose.material.SnackbarHostKt;
import androidx.compose.material.SnackbarHostState;
import androidx.compose.material.internal.ExposedDropdownMenuPopup_androidKt;
import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.material3.TimePickerState;
import androidx.compose.material3.internal.AccessibilityServiceStateProvider_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.window.PopupPositionProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;
import androidx.navigation.NavGraph;
import androidx.navigation.NavHostController;
import androidx.navigation.compose.NavHostKt;

import com.prirador.shared.domain.model.paywall.Product;

import de.jaltetor.one.ui.search.ui.SearchResultsKt;

import java.util.List;

public final class ComposableDispatcher implements ComposableContent {
    /**
     * First stored argument, typed Object because its type depends on kind (for example a
     * LifecycleOwner for kind 0, a Modifier for kinds 1, 4, 5, 7 and 20, a String for kind 2).
     * Kinds 8 and 9 forward it without a cast.
     */
    public final Object first;
    /**
     * Int forwarded to the called function. In most branches it comes right after the three stored
     * objects, but kinds 5, 8 and 9 place it earlier, so its position follows each callee's
     * parameter order.
     */
    public final int changedFlags;
    /**
     * Second stored argument; kinds 8 and 9 forward it as it stands, and the other kinds cast it.
     */
    public final Object second;
    /**
     * Third stored argument; kinds 4 and 20 pass it to their callee before the second one.
     */
    public final Object third;
    /**
     * Int forwarded in every branch as the last argument before the Composer.
     */
    public final int defaultFlags;
    // Selects which composable invoke() calls.
    public final int kind;

    /**
     * General constructor whose parameters follow field order: three objects, then both ints, then
     * kind.
     */
    public ComposableDispatcher(Object first, Object second, Object third, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes kind 8. Its parameter order (provider, second, changedFlags, third, defaultFlags)
     * matches the argument order of the kind 8 call.
     */
    public ComposableDispatcher(LazyLayoutItemProvider first, Object second, int changedFlags, Object third, int defaultFlags) {
        this.kind = 8;
        this.first = first;
        this.second = second;
        this.changedFlags = changedFlags;
        this.third = third;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes kind 6. Its parameters come in the order the kind 6 call uses: third, then first, then
     * second.
     */
    public ComposableDispatcher(zq1 third, PopupPositionProvider first, ComposableContent second, int changedFlags, int defaultFlags) {
        this.kind = 6;
        this.third = third;
        this.first = first;
        this.second = second;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Takes the Modifier, then third, then second. This matches kinds 4 and 20, whose callees
     * receive the Modifier, then the value in third, then the Callback in second.
     */
    public ComposableDispatcher(Modifier first, Object third, Callback second, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Places changedFlags right after first. This matches the argument order of kinds 5 and 9,
     * whose callees take that int as their second parameter.
     */
    public ComposableDispatcher(Object first, int changedFlags, Object second, Object third, int defaultFlags, int kind) {
        this.kind = kind;
        this.first = first;
        this.changedFlags = changedFlags;
        this.second = second;
        this.third = third;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Takes second before first. This matches kind 10 and the final branch, which pass second
     * ahead of first to their callees.
     */
    public ComposableDispatcher(Object second, Object first, AnyFunction third, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object material, Object kotlin) {
        if (kind == 0) {
            LifecycleOwner lifecycleOwner = (LifecycleOwner) this.first;
            Callback callback = (Callback) this.second;
            zq1 function0 = (zq1) this.third;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            // Kind 0 forwards the owner, callback and third slot in field order, followed by both
            // ints.
            return AccessibilityServiceStateProvider_androidKt.a(lifecycleOwner, callback, function0, changedFlags, defaultFlags, composer, intValue);
        }
        if (kind == 1) {
            Modifier modifier = (Modifier) this.first;
            Callback paywall = (Callback) this.second;
            ComposableContent content = (ComposableContent) this.third;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            return AndroidTextContextMenuToolbarProvider_androidKt.b(modifier, paywall, content, changedFlags, defaultFlags, composer, intValue);
        }
        if (kind == 2) {
            String str = (String) this.first;
            String str2 = (String) this.second;
            ComposableLambda4 composable = (ComposableLambda4) this.third;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            return TextSectionKt.textSection(str, str2, composable, changedFlags, defaultFlags, composer, intValue);
        }
        if (kind == 3) {
            ContextMenuColors colors = (ContextMenuColors) this.first;
            Modifier modifier = (Modifier) this.second;
            ComposableLambda4 composable4 = (ComposableLambda4) this.third;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            return ContextMenuUiKt.f(colors, modifier, composable4, changedFlags, defaultFlags, composer, intValue);
        }
        if (kind == 4) {
            Modifier modifier = (Modifier) this.first;
            ContextMenuColors colors = (ContextMenuColors) this.third;
            Callback callback = (Callback) this.second;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            return ContextMenuUiKt.c(modifier, colors, callback, changedFlags, defaultFlags, composer, intValue);
        }
        if (kind == 5) {
            Modifier modifier = (Modifier) this.first;
            Callback home = (Callback) this.second;
            DatePickerColors colors = (DatePickerColors) this.third;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            // Kind 5 passes changedFlags between the Modifier and the Callback, so it must be
            // built with changedFlags in that place, as the constructor at 86 does.
            return DatePickerKt.i0(modifier, changedFlags, home, colors, defaultFlags, composer, intValue);
        }
        if (kind == 6) {
            zq1 function0 = (zq1) this.third;
            PopupPositionProvider popupPositionProvider = (PopupPositionProvider) this.first;
            ComposableContent content = (ComposableContent) this.second;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            return ExposedDropdownMenuPopup_androidKt.j(function0, popupPositionProvider, content, changedFlags, defaultFlags, composer, intValue);
        }
        if (kind == 7) {
            Modifier modifier = (Modifier) this.first;
            DividerStyle lesson = (DividerStyle) this.second;
            Color color = (Color) this.third;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            return ComposeDivider.divider(modifier, lesson, color, changedFlags, defaultFlags, composer, intValue);
        }
        if (kind == 8) {
            LazyLayoutItemProvider content = (LazyLayoutItemProvider) this.first;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            // Kind 8 casts only first; second and third travel as plain Objects, so any type the
            // callee accepts may be stored there.
            return LazyLayoutItemContentFactoryKt.a(content, this.second, changedFlags, this.third, defaultFlags, composer, intValue);
        }
        if (kind == 9) {
            int changedFlags = this.changedFlags;
            LazyLayoutPinnedItemList currentHeaderList = (LazyLayoutPinnedItemList) this.second;
            ComposableContent content = (ComposableContent) this.third;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            // Kind 9 forwards first uncast, with changedFlags placed before the pinned item list.
            return LazyLayoutPinnableItemKt.b(this.first, changedFlags, currentHeaderList, content, defaultFlags, composer, intValue);
        }
        if (kind == 10) {
            Lifecycle.Event main = (Lifecycle.Event) this.second;
            LifecycleOwner owner = (LifecycleOwner) this.first;
            zq1 function0 = (zq1) this.third;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            // Kind 10 passes the event from second before the owner from first, which is why the
            // constructor at 95 takes second first.
            return LifecycleEffectKt.q(main, owner, function0, changedFlags, defaultFlags, composer, intValue);
        }
        if (kind == 11) {
            List content = (List) this.first;
            Modifier modifier = (Modifier) this.second;
            ComposableContent content2 = (ComposableContent) this.third;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            return ListItemKt.a(content, modifier, content2, changedFlags, defaultFlags, composer, intValue);
        }
        if (kind == 12) {
            NavHostController navHostController = (NavHostController) this.first;
            NavGraph navGraph = (NavGraph) this.second;
            Modifier modifier = (Modifier) this.third;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            return NavHostKt.v(navHostController, navGraph, modifier, changedFlags, defaultFlags, composer, intValue);
        }
        if (kind == 13) {
            ComposableContent content = (ComposableContent) this.first;
            Modifier modifier = (Modifier) this.second;
            ComposableContent content2 = (ComposableContent) this.third;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            return NavigationDrawerKt.H(content, modifier, content2, changedFlags, defaultFlags, composer, intValue);
        }
        if (kind == 14) {
            PlayerState onShowMore = (PlayerState) this.first;
            Callback onPlayerAction = (Callback) this.second;
            Modifier modifier = (Modifier) this.third;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            return PlayerControlsKt.playerControls(onShowMore, onPlayerAction, modifier, changedFlags, defaultFlags, composer, intValue);
        }
        if (kind == 15) {
            List abstractQuiz = (List) this.first;
            MutableState state = (MutableState) this.second;
            Modifier modifier = (Modifier) this.third;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            return PaywallComponentKt.showOfferSelection(abstractQuiz, state, modifier, changedFlags, defaultFlags, composer, intValue);
        }
        if (kind == 16) {
            SearchItem onLinkClickRegister = (SearchItem) this.first;
            Callback onArticleClicked = (Callback) this.second;
            Modifier modifier = (Modifier) this.third;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            return SearchResultsKt.searchItemRow(onLinkClickRegister, onArticleClicked, modifier, changedFlags, defaultFlags, composer, intValue);
        }
        if (kind == 17) {
            // Kinds 17 and 19 use the material SnackbarHostKt, while kind 18 uses the material3
            // classes. Storing one library's SnackbarData under the other's kind fails at the
            // cast.
            SnackbarData content = (SnackbarData) this.first;
            Modifier modifier = (Modifier) this.second;
            ComposableLambda4 composable = (ComposableLambda4) this.third;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            return SnackbarHostKt.f(content, modifier, composable, changedFlags, defaultFlags, composer, intValue);
        }
        if (kind == 18) {
            androidx.compose.material3.SnackbarData content = (androidx.compose.material3.SnackbarData) this.first;
            Modifier modifier = (Modifier) this.second;
            ComposableLambda4 composable8 = (ComposableLambda4) this.third;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            return androidx.compose.material3.SnackbarHostKt.g(content, modifier, composable8, changedFlags, defaultFlags, composer, intValue);
        }
        if (kind == 19) {
            SnackbarHostState content = (SnackbarHostState) this.first;
            Modifier modifier = (Modifier) this.second;
            ComposableLambda4 composable10 = (ComposableLambda4) this.third;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            return SnackbarHostKt.h(content, modifier, composable10, changedFlags, defaultFlags, composer, intValue);
        }
        if (kind == 20) {
            Modifier modifier = (Modifier) this.first;
            // Kind 20 reads the Product from third and the Callback from second, then passes them
            // in that order after the Modifier.
            Product product = (Product) this.third;
            Callback callback = (Callback) this.second;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            return SubscriptionsScreenKt.ProductRowEntry(modifier, product, callback, changedFlags, defaultFlags, composer, intValue);
        }
        if (kind == 21) {
            TimePickerState tag = (TimePickerState) this.first;
            Modifier modifier = (Modifier) this.second;
            TimePickerColors colors = (TimePickerColors) this.third;
            int changedFlags = this.changedFlags;
            int defaultFlags = this.defaultFlags;
            Composer composer = (Composer) material;
            int intValue = (Integer) kotlin;
            return TimePickerKt.j(tag, modifier, colors, changedFlags, defaultFlags, composer, intValue);
        }
        // Reached for any kind other than 0 through 21, for example 22 or a negative value. It
        // expects Callbacks in second and third and a Modifier in first.
        Callback callback = (Callback) this.second;
        Modifier modifier = (Modifier) this.first;
        Callback callback2 = (Callback) this.third;
        int changedFlags = this.changedFlags;
        int defaultFlags = this.defaultFlags;
        Composer composer = (Composer) material;
        int intValue = (Integer) kotlin;
        return DualActionKt.dualActionRow(callback, modifier, callback2, changedFlags, defaultFlags, composer, intValue);
    }
}

/*
 * Stores a call to one of ten functions that take a Composer, so a composable body can be built
 * once and invoked later. The constructor captures four arguments, a changed int and a kind.
 * invoke casts the captured arguments to the types the selected target expects and passes them
 * with changed, the supplied composer and the flags. The arguments are held as Object, so a kind
 * that does not match its argument types only fails with ClassCastException when invoke runs.
 */
package unnamed;

import androidx.compose.animation.core.MutableTransitionState;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt;
import androidx.compose.material.BackdropScaffoldKt;
import androidx.compose.material3.AndroidMenu_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.navigation3.runtime.DecoratedNavEntriesKt;

import java.util.List;
import java.util.Set;

/**
 * Lambda thunk that captures arguments and invokes a method.
 * Implements Function2 with captured function arguments.
 */
public final class ComposableThunk implements ComposableContent {

    /**
     * Forwarded unchanged as the fifth argument of every target, and the same value is reused on
     * each invoke.
     */
    public final int changed;

    /**
     * Selects the target in invoke: 0 through 8 name specific functions, and any other value runs
     * the tracking-log screen.
     */
    public final int kind;

    /**
     * Passed positionally as the target's first four parameters. Their runtime types must match
     * the casts in the branch chosen by kind.
     */
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    /**
     * changed and kind come last here, unlike the call order in invoke, and only changed is
     * forwarded to the target.
     */
    public ComposableThunk(
            Object arg0,
            Object arg1,
            Object arg2,
            Object arg3,
            int changed,
            int kind) {
        this.kind = kind;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.changed = changed;
    }


    /**
     * The same captured arguments are used on every call, so invoking repeatedly, as recomposition
     * does, repeats one call with fresh composer and flags.
     */
    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (kind) {
            case 0:
                return AndroidMenu_androidKt.k(
                        (Modifier) arg0,
                        (MutableTransitionState) arg1,
                        (MutableState) arg2,
                        (ComposableLambda4) arg3,
                        changed,
                        (Composer) composer,
                        (Integer) flags);
            case 1:
                return BackdropScaffoldKt.u(
                        (Modifier) arg0,
                        (ComposableContent) arg1,
                        (Callback) arg2,
                        (QuadFunction) arg3,
                        changed,
                        (Composer) composer,
                        (Integer) flags);
            case 2:
                return BasicTextContextMenuProviderKt.a(
                        (Modifier) arg0,
                        (ProvidableCompositionLocal) arg1,
                        (ContextMenuCallback) arg2,
                        (ComposableContent) arg3,
                        changed,
                        (Composer) composer,
                        (Integer) flags);
            case 3:
                return BookmarksScreenUi.bookmarksScreen(
                        (BookmarksViewModel) arg0,
                        (Callback) arg1,
                        (Callback) arg2,
                        (Function0) arg3,
                        changed,
                        (Composer) composer,
                        (Integer) flags);
            case 4:
                return BookmarksScreenUi.bookmarksList(
                        (LazyState) arg0,
                        (LazyListState) arg1,
                        (Callback) arg2,
                        (Callback) arg3,
                        changed,
                        (Composer) composer,
                        (Integer) flags);
            // arg1 to arg3 are passed uncast in this branch, so any types are accepted for them
            // here.
            case 5:
                return ComposableLambdaImpl.j(
                        (ComposableLambdaImpl) arg0,
                        arg1,
                        arg2,
                        arg3,
                        changed,
                        (Composer) composer,
                        (Integer) flags);
            case 6:
                return DecoratedNavEntriesKt.c(
                        (List) arg0,
                        (List) arg1,
                        (Set) arg2,
                        (Set) arg3,
                        changed,
                        (Composer) composer,
                        (Integer) flags);
            case 7:
                return NotificationsScreenKt.notificationsScreen(
                        (List) arg0,
                        (Function0) arg1,
                        (Callback) arg2,
                        (ComposableContent) arg3,
                        changed,
                        (Composer) composer,
                        (Integer) flags);
            case 8:
                return TopicPageScreenKt.topicPage(
                        (ProductLookup) arg0,
                        (Callback) arg1,
                        (Callback) arg2,
                        (Callback) arg3,
                        changed,
                        (Composer) composer,
                        (Integer) flags);
            // Any kind not matched above, negatives included, lands here, so an unexpected kind
            // runs the tracking-log screen instead of being rejected.
            default:
                return TrackingLogScreenKt.trackingLog(
                        (List) arg0,
                        (Callback) arg1,
                        (Function0) arg2,
                        (Function0) arg3,
                        changed,
                        (Composer) composer,
                        (Integer) flags);
        }
    }
}

/*
 * A single ComposableContent implementation that stands in for many composable lambdas. The kind
 * value picks one of 30 target functions, and invoke forwards the captured content plus its two
 * arguments to that target. Kinds 13 and 14 treat the first argument as a SaverScope and pass the
 * second one uncast to the list and map saver helpers. Every other kind treats the arguments as a
 * Composer and an Integer.
 */
package unnamed;

import androidx.compose.material.AlertDialogKt;
import androidx.compose.material.AppBarKt;
import androidx.compose.material.BottomNavigationKt;
import androidx.compose.material.FloatingActionButtonKt;
import androidx.compose.material.MaterialThemeKt;
import androidx.compose.material.NavigationRailKt;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.MenuKt;
import androidx.compose.material3.ScaffoldKt;
import androidx.compose.material3.SearchBarDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.ListSaverKt;
import androidx.compose.runtime.saveable.MapSaverKt;
import androidx.compose.runtime.saveable.SaverScope;

public final class ComposableFunctionWrapper implements ComposableContent {
    /**
     * The captured content, fixed at construction and passed first to whichever target kind
     * selects.
     */
    public final ComposableContent content;
    /**
     * Chooses the target in invoke and is set once in the constructor. Values 0 to 28 map to their
     * own branches, and every other value, negatives included, goes to the default branch.
     */
    public final int kind;

    /**
     * The argument order is kind first, then content, which is the reverse of the field
     * declarations.
     */
    public ComposableFunctionWrapper(int kind, ComposableContent composableContent) {
        this.kind = kind;
        this.content = composableContent;
    }

    /**
     * obj and obj2 are cast inside each branch, so arguments of the wrong runtime type throw
     * ClassCastException at the cast, before the target function runs.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposableContent obj3;
        switch (this.kind) {
            // Kinds 0 to 3 all go to AlertDialogKt, each to a different function.
            case 0:
                obj3 = this.content;
                return AlertDialogKt.a(obj3, (Composer) obj, (Integer) obj2);
            case 1:
                obj3 = this.content;
                return AlertDialogKt.f(obj3, (Composer) obj, (Integer) obj2);
            case 2:
                obj3 = this.content;
                return AlertDialogKt.h(obj3, (Composer) obj, (Integer) obj2);
            case 3:
                obj3 = this.content;
                return AlertDialogKt.g(obj3, (Composer) obj, (Integer) obj2);
            case 4:
                obj3 = this.content;
                // Kinds 4 and 5 target the material app bar and bottom navigation helpers.
                return AppBarKt.i(obj3, (Composer) obj, (Integer) obj2);
            case 5:
                obj3 = this.content;
                return BottomNavigationKt.j(obj3, (Composer) obj, (Integer) obj2);
            case 6:
                obj3 = this.content;
                // Kind 6 routes to the app's own SlotContent helper instead of a library function.
                return SlotContent.wrapContent(obj3, (Composer) obj, (Integer) obj2);
            case 7:
                obj3 = this.content;
                return DatePickerKt.v0(obj3, (Composer) obj, (Integer) obj2);
            case 8:
                obj3 = this.content;
                // Kinds 8 and 9 go to two different FloatingActionButtonKt functions.
                return FloatingActionButtonKt.c(obj3, (Composer) obj, (Integer) obj2);
            case 9:
                obj3 = this.content;
                return FloatingActionButtonKt.f(obj3, (Composer) obj, (Integer) obj2);
            case 10:
                obj3 = this.content;
                // Kind 10 targets the app's AppTheme wrapper.
                return AppTheme.wrapContent(obj3, (Composer) obj, (Integer) obj2);
            case 11:
                obj3 = this.content;
                // Kinds 11 and 12 go to IconButtonKt.
                return IconButtonKt.n(obj3, (Composer) obj, (Integer) obj2);
            case 12:
                obj3 = this.content;
                return IconButtonKt.z(obj3, (Composer) obj, (Integer) obj2);
            case 13:
                obj3 = this.content;
                // Kinds 13 and 14 are saver calls. Here obj must be a SaverScope, and obj2 goes
                // through without a cast, so a value of any type is accepted.
                return ListSaverKt.a(obj3, (SaverScope) obj, obj2);
            case 14:
                obj3 = this.content;
                return MapSaverKt.b(obj3, (SaverScope) obj, obj2);
            case 15:
                obj3 = this.content;
                return MaterialThemeKt.b(obj3, (Composer) obj, (Integer) obj2);
            case 16:
                obj3 = this.content;
                // Kinds 16 to 18 go to MenuKt and kind 19 to NavigationRailKt.
                return MenuKt.z(obj3, (Composer) obj, (Integer) obj2);
            case 17:
                obj3 = this.content;
                return MenuKt.a(obj3, (Composer) obj, (Integer) obj2);
            case 18:
                obj3 = this.content;
                return MenuKt.f(obj3, (Composer) obj, (Integer) obj2);
            case 19:
                obj3 = this.content;
                return NavigationRailKt.k(obj3, (Composer) obj, (Integer) obj2);
            case 20:
                obj3 = this.content;
                // Kinds 20 to 23 all go to ScaffoldKt.
                return ScaffoldKt.i(obj3, (Composer) obj, (Integer) obj2);
            case 21:
                obj3 = this.content;
                return ScaffoldKt.g(obj3, (Composer) obj, (Integer) obj2);
            case 22:
                obj3 = this.content;
                return ScaffoldKt.k(obj3, (Composer) obj, (Integer) obj2);
            case 23:
                obj3 = this.content;
                return ScaffoldKt.h(obj3, (Composer) obj, (Integer) obj2);
            case 24:
                obj3 = this.content;
                // Kinds 24 to 28 and the default branch all use SearchBarDefaults, each calling a
                // different function.
                return SearchBarDefaults.q(obj3, (Composer) obj, (Integer) obj2);
            case 25:
                obj3 = this.content;
                return SearchBarDefaults.e(obj3, (Composer) obj, (Integer) obj2);
            case 26:
                obj3 = this.content;
                return SearchBarDefaults.p(obj3, (Composer) obj, (Integer) obj2);
            case 27:
                obj3 = this.content;
                return SearchBarDefaults.g(obj3, (Composer) obj, (Integer) obj2);
            case 28:
                obj3 = this.content;
                return SearchBarDefaults.m(obj3, (Composer) obj, (Integer) obj2);
            // This branch is reached by kind 29 and by any value outside 0 to 28.
            default:
                obj3 = this.content;
                return SearchBarDefaults.h(obj3, (Composer) obj, (Integer) obj2);
        }
    }
}

/*
 * Routes a three-argument invoke to one of thirty Compose functions, chosen by an index fixed at
 * construction. Indices 0 to 2 pass a MeasureScope, a Measurable and Constraints to layout
 * functions. The other indices pass a scope or state value, a Composer and an Integer to
 * composable bodies from Material, Material3, foundation text fields, the context menu and
 * navigation scenes. The arguments are cast without checks, so each index must get arguments of
 * matching types or the call throws ClassCastException. Any index outside 0 to 28, including a
 * negative one, falls to the snackbar host case.
 */
package unnamed;

import androidx.compose.foundation.contextmenu.ComposableSingletons$ContextMenuUiKt;
import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.text.ComposableSingletons$BasicTextFieldKt;
import androidx.compose.foundation.text.ComposableSingletons$CoreTextFieldKt;
import androidx.compose.material.ComposableSingletons$AppBarKt;
import androidx.compose.material.ComposableSingletons$BackdropScaffoldKt;
import androidx.compose.material.ComposableSingletons$BottomSheetScaffoldKt;
import androidx.compose.material.ComposableSingletons$ScaffoldKt;
import androidx.compose.material.SnackbarHostState;
import androidx.compose.material3.AppBarMenuState;
import androidx.compose.material3.BadgeKt;
import androidx.compose.material3.ComposableSingletons$AppBarColumnKt;
import androidx.compose.material3.ComposableSingletons$AppBarRowKt;
import androidx.compose.material3.ComposableSingletons$SnackbarHostKt;
import androidx.compose.material3.SnackbarData;
import androidx.compose.material3.internal.AccessibilityUtilKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.unit.Constraints;
import androidx.navigation3.scene.ComposableSingletons$SceneSetupNavEntryDecoratorKt;

public final class ComposableLambda3Dispatcher implements ComposableLambda4 {
   /**
    * Set once in the constructor and never changed, so every invoke on one instance reaches the
    * same target function.
    */
   public final int dispatchIndex;

   /**
    * Any int is accepted here; values above 28 or below 0 all behave like the default branch.
    */
   public ComposableLambda3Dispatcher(int index) {
      this.dispatchIndex = index;
   }

   @Override
   public final Object invoke(Object t0, Object t1, Object t2) {
      Object result;
      switch (this.dispatchIndex) {
         // Cases 0 to 2 take a MeasureScope receiver, one Measurable and the incoming Constraints,
         // in that order.
         case 0:
            result = AccessibilityUtilKt.b((MeasureScope) t0, (Measurable) t1, (Constraints) t2);
            break;
         case 1:
            result = AccessibilityUtilKt.d((MeasureScope) t0, (Measurable) t1, (Constraints) t2);
            break;
         case 2:
            result = BadgeKt.b((MeasureScope) t0, (Measurable) t1, (Constraints) t2);
            break;
         // Cases 3 and 16 take an AppBarMenuState as the first argument; every other case from 4
         // to 15 takes a RowScope.
         case 3:
            result = ComposableSingletons$AppBarColumnKt.a((AppBarMenuState) t0, (Composer) t1, (Integer) t2);
            break;
         // Cases 4 and 9 call the Material app bar singletons, while cases 5 to 8 and 10 to 15
         // call the Material3 class with the same simple name. Only the package prefix tells them
         // apart, so take care when editing an import.
         case 4:
            result = ComposableSingletons$AppBarKt.b((RowScope) t0, (Composer) t1, (Integer) t2);
            break;
         case 5:
            result = androidx.compose.material3.ComposableSingletons$AppBarKt.t((RowScope) t0, (Composer) t1, (Integer) t2);
            break;
         case 6:
            result = androidx.compose.material3.ComposableSingletons$AppBarKt.g((RowScope) t0, (Composer) t1, (Integer) t2);
            break;
         case 7:
            result = androidx.compose.material3.ComposableSingletons$AppBarKt.n((RowScope) t0, (Composer) t1, (Integer) t2);
            break;
         case 8:
            result = androidx.compose.material3.ComposableSingletons$AppBarKt.o((RowScope) t0, (Composer) t1, (Integer) t2);
            break;
         case 9:
            result = ComposableSingletons$AppBarKt.a((RowScope) t0, (Composer) t1, (Integer) t2);
            break;
         case 10:
            result = androidx.compose.material3.ComposableSingletons$AppBarKt.z((RowScope) t0, (Composer) t1, (Integer) t2);
            break;
         case 11:
            result = androidx.compose.material3.ComposableSingletons$AppBarKt.e((RowScope) t0, (Composer) t1, (Integer) t2);
            break;
         case 12:
            result = androidx.compose.material3.ComposableSingletons$AppBarKt.b((RowScope) t0, (Composer) t1, (Integer) t2);
            break;
         case 13:
            result = androidx.compose.material3.ComposableSingletons$AppBarKt.d((RowScope) t0, (Composer) t1, (Integer) t2);
            break;
         case 14:
            result = androidx.compose.material3.ComposableSingletons$AppBarKt.h((RowScope) t0, (Composer) t1, (Integer) t2);
            break;
         case 15:
            result = androidx.compose.material3.ComposableSingletons$AppBarKt.f((RowScope) t0, (Composer) t1, (Integer) t2);
            break;
         case 16:
            result = ComposableSingletons$AppBarRowKt.a((AppBarMenuState) t0, (Composer) t1, (Integer) t2);
            break;
         case 17:
            // Cases 17, 22, 26 and 27 take the Material SnackbarHostState, while case 23 takes the
            // Material3 type of the same name; passing the other type fails the cast.
            result = ComposableSingletons$BackdropScaffoldKt.a((SnackbarHostState) t0, (Composer) t1, (Integer) t2);
            break;
         case 18:
            // Cases 18 to 21, 25 and 28 take a Function2 as the first argument, which is passed
            // through without being called here.
            result = ComposableSingletons$BasicTextFieldKt.c((Function2) t0, (Composer) t1, (Integer) t2);
            break;
         case 19:
            result = ComposableSingletons$BasicTextFieldKt.d((Function2) t0, (Composer) t1, (Integer) t2);
            break;
         case 20:
            result = ComposableSingletons$BasicTextFieldKt.a((Function2) t0, (Composer) t1, (Integer) t2);
            break;
         case 21:
            result = ComposableSingletons$BasicTextFieldKt.b((Function2) t0, (Composer) t1, (Integer) t2);
            break;
         case 22:
            result = ComposableSingletons$BottomSheetScaffoldKt.c((SnackbarHostState) t0, (Composer) t1, (Integer) t2);
            break;
         case 23:
            result = androidx.compose.material3.ComposableSingletons$BottomSheetScaffoldKt.b(
               (androidx.compose.material3.SnackbarHostState) t0, (Composer) t1, (Integer) t2);
            break;
         case 24:
            result = ComposableSingletons$ContextMenuUiKt.a((ContextMenuColors) t0, (Composer) t1, (Integer) t2);
            break;
         case 25:
            result = ComposableSingletons$CoreTextFieldKt.a((Function2) t0, (Composer) t1, (Integer) t2);
            break;
         case 26:
            result = ComposableSingletons$ScaffoldKt.b((SnackbarHostState) t0, (Composer) t1, (Integer) t2);
            break;
         case 27:
            result = ComposableSingletons$ScaffoldKt.c((SnackbarHostState) t0, (Composer) t1, (Integer) t2);
            break;
         case 28:
            result = ComposableSingletons$SceneSetupNavEntryDecoratorKt.a((Function2) t0, (Composer) t1, (Integer) t2);
            break;
         // Reached by index 29 and by every index no case matches, so a bad index is never
         // reported; instead it fails only if t0 is not a SnackbarData.
         default:
            result = ComposableSingletons$SnackbarHostKt.a((SnackbarData) t0, (Composer) t1, (Integer) t2);
      }

      return result;
   }
}

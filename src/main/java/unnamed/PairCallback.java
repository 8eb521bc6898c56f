/*
 * Adapts a two-argument call to one of thirty targets chosen by kind, casting first and second to
 * the types each target expects. Several kinds call a method that takes a SaverScope and a state
 * object for anchored-draggable, backdrop, drawer, sheet, bottom app bar or carousel state. Kinds
 * 7 to 9 call ArticleAdapter static methods with a Context and a String, or with a Drawable and an
 * ImageView. Others format text, open an author page or an activity link, render indexed content,
 * or call ComposableSingletons$AppBarKt methods with a Composer and an Integer.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.compose.material.AnchoredDraggableState;
import androidx.compose.material.BackdropScaffoldState;
import androidx.compose.material.BottomDrawerState;
import androidx.compose.material.BottomSheetState;
import androidx.compose.material3.BottomAppBarState;
import androidx.compose.material3.ComposableSingletons$AppBarKt;
import androidx.compose.material3.carousel.CarouselPagerState;
import androidx.compose.material3.carousel.CarouselState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.fragment.app.FragmentActivity;

import de.jaltetor.one.ui.article.ui.ArticleAdapter;

public final class PairCallback implements ComposableContent {

   public final int kind;

   /**
    * kind is fixed here, and invoke uses it on every call to pick the target.
    */
   public PairCallback(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      switch (this.kind) {
         case 0: 
            // Kind 0 passes both arguments to PairCallbacks.combine without any casts.
            return PairCallbacks.combine(first, second);
         case 1: 
            return w65.c((k75)first, (rn0.b)second);
         case 2: 
            // The receiver is a null Companion reference, so this call succeeds only if a is
            // static. An instance method would throw NullPointerException. The same holds for
            // kinds 3 to 6, 12, 15 and 16.
            return ((AnchoredDraggableState.Companion)null).a((SaverScope)first, (AnchoredDraggableState)second);
         case 3: 
            return ((androidx.compose.material3.internal.AnchoredDraggableState.Companion)null).a((SaverScope)first, (androidx.compose.material3.internal.AnchoredDraggableState)second);
         case 4: 
            return ((androidx.compose.foundation.gestures.AnchoredDraggableState.Companion)null).a((SaverScope)first, (androidx.compose.foundation.gestures.AnchoredDraggableState)second);
         case 5: 
            // Kinds 4, 5 and 6 take the same argument types but call the companion's a, b and d
            // respectively, so kind alone selects which one runs.
            return ((androidx.compose.foundation.gestures.AnchoredDraggableState.Companion)null).b((SaverScope)first, (androidx.compose.foundation.gestures.AnchoredDraggableState)second);
         case 6: 
            return ((androidx.compose.foundation.gestures.AnchoredDraggableState.Companion)null).d((SaverScope)first, (androidx.compose.foundation.gestures.AnchoredDraggableState)second);
         case 7: 
            return ArticleAdapter.openLink((Context)first, (String)second);
         case 8: 
            return ArticleAdapter.shareLink((Context)first, (String)second);
         case 9: 
            return ArticleAdapter.applyImage((Drawable)first, (ImageView)second);
         case 10: 
            // The cast requires an Integer; any other boxed number, such as a Long, throws
            // ClassCastException.
            return TextStyling.Companion.format((CharSequence)first, (Integer)second);
         case 11: 
            return AuthorPageIntroKt.openAuthorPage((Context)first, (String)second);
         case 12: 
            return ((BackdropScaffoldState.Companion)null).a((SaverScope)first, (BackdropScaffoldState)second);
         case 13: 
            return ActivityLinks.open((FragmentActivity)first, (String)second);
         case 14: 
            return BottomAppBarState.Companion.a((SaverScope)first, (BottomAppBarState)second);
         case 15: 
            return ((BottomDrawerState.Companion)null).a((SaverScope)first, (BottomDrawerState)second);
         case 16: 
            return ((BottomSheetState.Companion)null).a((SaverScope)first, (BottomSheetState)second);
         case 17: 
            return CarouselPagerState.h((SaverScope)first, (CarouselPagerState)second);
         case 18: 
            return CarouselState.c((SaverScope)first, (CarouselState)second);
         case 19: 
            // first must be a ContentScope and second an Integer.
            return IndexedContent.render((ContentScope)first, (Integer)second);
         case 20: 
            return uc0.a((String)first, (rn0.b)second);
         case 21: 
            // Kinds 21 through 28 and the default case each call a different
            // ComposableSingletons$AppBarKt method, all with a Composer and an Integer.
            return ComposableSingletons$AppBarKt.i((Composer)first, (Integer)second);
         case 22: 
            return ComposableSingletons$AppBarKt.j((Composer)first, (Integer)second);
         case 23: 
            return ComposableSingletons$AppBarKt.u((Composer)first, (Integer)second);
         case 24: 
            return ComposableSingletons$AppBarKt.v((Composer)first, (Integer)second);
         case 25: 
            return ComposableSingletons$AppBarKt.s((Composer)first, (Integer)second);
         case 26: 
            return ComposableSingletons$AppBarKt.k((Composer)first, (Integer)second);
         case 27: 
            return ComposableSingletons$AppBarKt.c((Composer)first, (Integer)second);
         case 28: 
            return ComposableSingletons$AppBarKt.y((Composer)first, (Integer)second);
         // Any kind of 29 or above, and any negative kind, ends up here.
         default: 
            return ComposableSingletons$AppBarKt.m((Composer)first, (Integer)second);
      }
   }
}

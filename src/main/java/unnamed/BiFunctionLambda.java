/*
 * Dispatches a two-argument callback to one of many bodies selected by kind. One class therefore
 * serves as dependency-injection factories, a list key function, a podcast episode selection
 * handler, a tab configuration callback and two state savers. Kinds 0 to 6 build network pieces
 * from an injection scope and parameters. Kinds 10 to 17 and 20 to 28, and the default, call
 * module and app definition lambdas in the same way. Each body casts p0 and p1 to the types it
 * expects, so a kind paired with the wrong arguments fails with a ClassCastException.
 */
package unnamed;

import androidx.compose.material3.RangeSliderState;
import androidx.compose.material3.pulltorefresh.PullToRefreshStateImpl;
import androidx.compose.runtime.saveable.SaverScope;

import com.google.android.material.tabs.TabLayout;

import de.jaltetor.one.ui.podcasts.ui.PodcastEpisodesFragment;
import de.jaltetor.one.ui.podcasts.ui.PodcastsFragment;

// Runs one of several two-argument lambda bodies, selected by kind.
public final class BiFunctionLambda implements ComposableContent {
   /**
    * Kind is fixed at construction and decides which body invoke runs.
    */
   public final int kind;

   public BiFunctionLambda(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object p0, Object p1) {
      int kind = this.kind;
      Object result;

      // Kind is not range-checked: any value above 28, and any negative value, runs the default
      // app definition.
      switch (kind) {
         case 0: {
            // Kinds 0 to 6 all forward the scope and parameters to a network module provider.
            result = NetworkModuleKt.provideHeaderInterceptor((InjectionScope)p0, (InjectionParameters)p1);
            break;
         }

         case 1: {
            result = NetworkModuleKt.provideNetworkConfig((InjectionScope)p0, (InjectionParameters)p1);
            break;
         }

         case 2: {
            result = NetworkModuleKt.provideNetworkFactory((InjectionScope)p0, (InjectionParameters)p1);
            break;
         }

         case 3: {
            result = NetworkModuleKt.provideArticleApi((InjectionScope)p0, (InjectionParameters)p1);
            break;
         }

         case 4: {
            result = NetworkModuleKt.provideBookmarkApi((InjectionScope)p0, (InjectionParameters)p1);
            break;
         }

         case 5: {
            result = NetworkModuleKt.provideComposerApi((InjectionScope)p0, (InjectionParameters)p1);
            break;
         }

         case 6: {
            result = NetworkModuleKt.provideAuthApi((InjectionScope)p0, (InjectionParameters)p1);
            break;
         }

         case 7: {
            // p0 is the Integer index and p1 is the newsticker item; the result is the item's key.
            result = NewstickerScreenKt.itemKey((Integer)p0, (NewstickerItem)p1);
            break;
         }

         case 8: {
            // p0 is the title and p1 is the Integer position; the two are swapped when forwarded.
            String title = (String)p0;
            result = PodcastEpisodesFragment.onEpisodeSelected((Integer)p1, title);
            break;
         }

         case 9: {
            // p0 is the tab and p1 its Integer position.
            result = PodcastsFragment.configureTab((TabLayout.Tab)p0, (Integer)p1);
            break;
         }

         case 10: {
            // Kinds 10 to 17 map to module definition lambdas out of numeric order (10 to lambda
            // 3, 15 to lambda 0, and so on). Renumbering a case rewires whichever factory uses
            // that kind.
            result = ModuleDefinitionsKt.definition$lambda$3((InjectionScope)p0, (InjectionParameters)p1);
            break;
         }

         case 11: {
            result = ModuleDefinitionsKt.definition$lambda$4((InjectionScope)p0, (InjectionParameters)p1);
            break;
         }

         case 12: {
            result = ModuleDefinitionsKt.definition$lambda$2((InjectionScope)p0, (InjectionParameters)p1);
            break;
         }

         case 13: {
            result = ModuleDefinitionsKt.definition$lambda$7((InjectionScope)p0, (InjectionParameters)p1);
            break;
         }

         case 14: {
            result = ModuleDefinitionsKt.definition$lambda$5((InjectionScope)p0, (InjectionParameters)p1);
            break;
         }

         case 15: {
            result = ModuleDefinitionsKt.definition$lambda$0((InjectionScope)p0, (InjectionParameters)p1);
            break;
         }

         case 16: {
            result = ModuleDefinitionsKt.definition$lambda$6((InjectionScope)p0, (InjectionParameters)p1);
            break;
         }

         case 17: {
            result = ModuleDefinitionsKt.definition$lambda$1((InjectionScope)p0, (InjectionParameters)p1);
            break;
         }

         case 18: {
            // Kinds 18 and 19 are saver callbacks: the saver scope comes first and the state
            // object to save comes second.
            result = PullToRefreshStateImpl.a((SaverScope)p0, (PullToRefreshStateImpl)p1);
            break;
         }

         case 19: {
            result = RangeSliderState.Companion.b((SaverScope)p0, (RangeSliderState)p1);
            break;
         }

         case 20: {
            // Kinds 20 to 28 map to app definition lambdas, also out of numeric order.
            result = AppDefinitionsKt.definition$lambda$2((InjectionScope)p0, (InjectionParameters)p1);
            break;
         }

         case 21: {
            result = AppDefinitionsKt.definition$lambda$9((InjectionScope)p0, (InjectionParameters)p1);
            break;
         }

         case 22: {
            result = AppDefinitionsKt.definition$lambda$4((InjectionScope)p0, (InjectionParameters)p1);
            break;
         }

         case 23: {
            result = AppDefinitionsKt.definition$lambda$0((InjectionScope)p0, (InjectionParameters)p1);
            break;
         }

         case 24: {
            result = AppDefinitionsKt.definition$lambda$3((InjectionScope)p0, (InjectionParameters)p1);
            break;
         }

         case 25: {
            result = AppDefinitionsKt.definition$lambda$1((InjectionScope)p0, (InjectionParameters)p1);
            break;
         }

         case 26: {
            result = AppDefinitionsKt.definition$lambda$6((InjectionScope)p0, (InjectionParameters)p1);
            break;
         }

         case 27: {
            result = AppDefinitionsKt.definition$lambda$7((InjectionScope)p0, (InjectionParameters)p1);
            break;
         }

         case 28: {
            result = AppDefinitionsKt.definition$lambda$8((InjectionScope)p0, (InjectionParameters)p1);
            break;
         }

         default: {
            // The default maps to app definition lambda 5.
            result = AppDefinitionsKt.definition$lambda$5((InjectionScope)p0, (InjectionParameters)p1);
         }
      }

      return result;
   }
}

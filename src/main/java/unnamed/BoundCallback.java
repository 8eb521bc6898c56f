/*
 * Stores up to three objects and an int at construction, then forwards them, together with the
 * single argument passed to invoke, to a target chosen by kind. Kind 0 passes the placement scope
 * to FloatingActionButtonMenuKt.n along with the stored menu scope, placeable, size and measure
 * scope. Kind 1 hands a PodcastUiVO to PodcastAdapter.startFullDownloadCallback with the stored
 * adapter, position and view holders. Every other kind feeds the stored serializer, element index,
 * type map and name into RouteSerializerKt.c with a NavArgumentBuilder. The casts in invoke only
 * succeed if the constructor stored the types that branch expects in first, second and third.
 */
package unnamed;

import androidx.compose.material3.FloatingActionButtonMenuKt;
import androidx.compose.material3.FloatingActionButtonMenuScope;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;
import androidx.navigation.NavArgumentBuilder;
import androidx.navigation.serialization.RouteSerializerKt;

import de.jaltetor.one.data.models.helpscout.PodcastUiVO;

import java.util.Map;

public final class BoundCallback implements EventHandler {

   public final int kind;

   public final Object first;

   public final int index;

   public final Object second;

   public final Object third;

   /**
    * Always sets kind 0, so instances built here always take the menu placement branch in invoke.
    */
   public BoundCallback(FloatingActionButtonMenuScope scope, Placeable placeable, int index, MeasureScope measureScope) {
      this.kind = 0;
      this.first = scope;
      this.second = placeable;
      this.index = index;
      this.third = measureScope;
   }

   /**
    * Parameter order is index, then kind. Swapping them silently selects another branch: for
    * example, (1, 0, ...) gives index 0 and kind 1.
    */
   public BoundCallback(int index, int kind, Object first, Object second, Object third) {
      this.kind = kind;
      this.first = first;
      this.index = index;
      this.second = second;
      this.third = third;
   }

   @Override
   public final Object invoke(Object arg) {
      switch (this.kind) {
         case 0: 
            FloatingActionButtonMenuScope scope = (FloatingActionButtonMenuScope) this.first;
            Placeable placeable = (Placeable) this.second;
            int size = this.index;
            MeasureScope measureScope = (MeasureScope) this.third;
            Placeable.PlacementScope placementScope = (Placeable.PlacementScope) arg;
            return FloatingActionButtonMenuKt.n(scope, placeable, size, measureScope, placementScope);
         case 1: 
            PodcastAdapter adapter = (PodcastAdapter) this.first;
            int position = this.index;
            PodcastAdapter.FullViewHolder fullHolder = (PodcastAdapter.FullViewHolder) this.second;
            PodcastAdapter.BaseViewHolder baseHolder = (PodcastAdapter.BaseViewHolder) this.third;
            PodcastUiVO podcast = (PodcastUiVO) arg;
            return PodcastAdapter.startFullDownloadCallback(adapter, position, fullHolder, baseHolder, podcast);
         // Any kind other than 0 or 1 reaches this branch. Stored values of the wrong types then
         // fail with ClassCastException rather than a distinct error.
         default: 
            cn2 serializer = (cn2) this.first;
            int elementIndex = this.index;
            Map typeMap = (Map) this.second;
            String name = (String) this.third;
            NavArgumentBuilder builder = (NavArgumentBuilder) arg;
            return RouteSerializerKt.c(serializer, elementIndex, typeMap, name, builder);
      }
   }
}

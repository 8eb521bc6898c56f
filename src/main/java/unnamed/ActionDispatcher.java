/*
 * Wraps one target object and a kind code so that a single EventHandler type can stand for many
 * different one-argument callbacks. invoke picks a static helper by kind, casts the stored target
 * and the incoming argument to the types that helper expects, and returns the helper's result
 * unchanged. kind and target are fixed at construction, so each instance always routes to the same
 * helper. Whoever creates an instance must pair each kind with a target of the matching class.
 */
package unnamed;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.gestures.ScrollingLogic;
import androidx.compose.foundation.layout.RulerAlignmentKt;
import androidx.compose.foundation.style.StyleOuterNode;
import androidx.compose.foundation.text.SecureTextFieldController;
import androidx.compose.foundation.text.selection.MouseSelectionObserver;
import androidx.compose.foundation.text.selection.SelectionGesturesKt;
import androidx.compose.material.DismissState;
import androidx.compose.material.SwipeToDismissKt;
import androidx.compose.material.SwipeableState;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.SearchBarState;
import androidx.compose.runtime.MovableContentStateReference;
import androidx.compose.runtime.SnapshotMutableDoubleStateImpl;
import androidx.compose.runtime.SnapshotMutableFloatStateImpl;
import androidx.compose.runtime.SnapshotMutableIntStateImpl;
import androidx.compose.runtime.SnapshotMutableLongStateImpl;
import androidx.compose.runtime.SnapshotMutableStateImpl;
import androidx.compose.runtime.composer.gapbuffer.SlotTable;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.runtime.snapshots.SnapshotStateObserver;
import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.unit.Density;
import androidx.navigation3.runtime.SaveableStateHolderNavEntryDecorator;
import androidx.navigation3.scene.SceneSetupNavEntryDecorator;
import androidx.room.RoomConnectionManager;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.work.WorkQuery;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.utils.StatusRunnable;

import com.sourcepoint.cmplibrary.mobile_core.SPConsentWebView;
import com.sourcepoint.cmplibrary.mobile_core.SPConsentWebView$1;
import com.sourcepoint.cmplibrary.model.exposed.CCPAConsent;
import com.sourcepoint.cmplibrary.model.exposed.GDPRConsent;
import com.sourcepoint.cmplibrary.model.exposed.GlobalCmpConsent;
import com.sourcepoint.cmplibrary.model.exposed.SPConsentsKt;
import com.sourcepoint.cmplibrary.model.exposed.UsNatConsent;

import de.jaltetor.one.ui.settings.detail.SettingsDetailActivity;
import de.jaltetor.one.ui.settings.detail.SettingsSection;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ActionDispatcher implements EventHandler {
  /**
   * Selects the branch in invoke: 0 to 28 map to specific helpers, and any other value, including
   * negatives, falls to the TextHandler branch.
   */
  public final int kind;
  /**
   * Receiver passed as the helper's first argument, or second for kind 9. Its runtime class must
   * match the cast in the chosen branch, or invoke throws ClassCastException.
   */
  public final Object target;

  public ActionDispatcher(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final Object invoke(Object o) {
    // Each branch casts before calling, so a target or argument of the wrong type fails here with
    // ClassCastException rather than inside the helper. A null argument passes any cast and
    // reaches the helper as null.
    switch (this.kind) {
      case 0:
        return RoomConnectionManager.a((RoomConnectionManager) target, (SupportSQLiteDatabase) o);
      case 1:
        return RoomSQLiteQuery.a((RoomSQLiteQuery) target, (SQLiteStatement) o);
      case 2:
        return RulerAlignmentKt.d((Measurable) target, (Placeable.PlacementScope) o);
      case 3:
        return SPConsentWebView$1.a((SPConsentWebView) target, (String) o);
      case 4:
        return SPConsentsKt.a((CCPAConsent) target, (JsonBuilderScope) o);
      case 5:
        return SPConsentsKt.b((GDPRConsent) target, (JsonBuilderScope) o);
      case 6:
        return SPConsentsKt.d((UsNatConsent) target, (JsonBuilderScope) o);
      case 7:
        return SPConsentsKt.c((GlobalCmpConsent) target, (JsonBuilderScope) o);
      case 8:
        return SaveableStateHolderNavEntryDecorator.c((SaveableStateHolder) target, o);
      case 9:
        // The order is swapped here: the incoming argument goes first and the stored Map second.
        return SceneSetupNavEntryDecorator.d(o, (Map) target);
      case 10:
        return ScrollState.e((ScrollState) target, (Float) o);
      case 11:
        return ScrollingLogic.a((ScrollingLogic) target, (Offset) o);
      case 12:
        return SearchBarKt.k((SearchBarState) target, (LayoutCoordinates) o);
      case 13:
        return SecureTextFieldController.a((SecureTextFieldController) target, (FocusState) o);
      case 14:
        return SelectionGesturesKt.a((MouseSelectionObserver) target, (PointerInputChange) o);
      case 15:
        return ListBinder.bind((ListController) target, (List) o);
      case 16:
        return SettingsDetailActivity.handleSection((SettingsDetailActivity) target, (SettingsSection) o);
      case 17:
        return SlotTable.b((SlotTable) target, (MovableContentStateReference) o);
      case 18:
        // Kinds 18 to 21 each expect the boxed type that matches their state class, so an Integer
        // sent to the Double branch fails the cast instead of being converted.
        return SnapshotMutableDoubleStateImpl.a((SnapshotMutableDoubleStateImpl) target, (Double) o);
      case 19:
        return SnapshotMutableFloatStateImpl.a((SnapshotMutableFloatStateImpl) target, (Float) o);
      case 20:
        return SnapshotMutableIntStateImpl.a((SnapshotMutableIntStateImpl) target, (Integer) o);
      case 21:
        return SnapshotMutableLongStateImpl.a((SnapshotMutableLongStateImpl) target, (Long) o);
      case 22:
        return SnapshotMutableStateImpl.a((SnapshotMutableStateImpl) target, o);
      case 23:
        return SnapshotStateObserver.c((SnapshotStateObserver) target, o);
      case 24:
        // Kinds 24 and 25 both call into StatusRunnable with the WorkDatabase as the argument; the
        // stored target is a UUID for 24 and a WorkQuery for 25.
        return StatusRunnable.f((UUID) target, (WorkDatabase) o);
      case 25:
        return StatusRunnable.c((WorkQuery) target, (WorkDatabase) o);
      case 26:
        return StyleOuterNode.b((StyleOuterNode) target, (GraphicsLayerScope) o);
      case 27:
        return SwipeToDismissKt.c((DismissState) target, (Density) o);
      case 28:
        return SwipeableState.c((SwipeableState) target, (Float) o);
      // Kind 29 and any unlisted kind land here, so a wrong kind shows up as a ClassCastException
      // on TextHandler or String.
      default:
        return TextHandler.handleText((TextHandler) target, (String) o);
    }
  }
}

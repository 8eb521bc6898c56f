/*
 * Defers one of many two-argument calls behind a no-argument Function0. Each instance captures a
 * receiver, an argument and a kind number. invoke uses the kind to pick which static helper gets
 * the two captured objects, and returns that helper's result. Nothing is computed at construction:
 * the casts and the call happen on every invoke, so a kind paired with objects of the wrong types
 * fails only when invoked, with a ClassCastException. Most branches pass the receiver first, but a
 * few pass the captured argument first.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.text.input.OutputTransformation;
import androidx.compose.foundation.text.input.internal.CodepointTransformation;
import androidx.compose.foundation.text.input.internal.TransformedTextFieldState;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager_androidKt;
import androidx.compose.material.DismissValue;
import androidx.compose.material.SwipeToDismissKt;
import androidx.compose.material3.AppBarMenuState;
import androidx.compose.material3.ButtonGroupMenuState;
import androidx.compose.material3.SwipeToDismissBoxKt;
import androidx.compose.material3.SwipeToDismissBoxValue;
import androidx.compose.material3.ToggleableAppBarItem;
import androidx.compose.material3.ToggleableButtonGroupItem;
import androidx.compose.material3.TooltipKt;
import androidx.compose.material3.WideNavigationRailStateKt;
import androidx.compose.material3.WideNavigationRailValue;
import androidx.compose.runtime.MutableState;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavHostController;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkerUpdater;
import androidx.work.impl.utils.StatusRunnable;

import com.prirador.shared.domain.model.paywall.Product;
import com.salesforce.marketingcloud.inappmessagingfeature.events.Trigger;
import com.salesforce.marketingcloud.inappmessagingfeature.events.TriggerManager;
import com.salesforce.marketingcloud.inappmessagingfeature.storage.db.TriggerDbStorage;
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event;
import com.sourcepoint.cmplibrary.SpConsentLibMobileCore;

import de.jaltetor.one.data.models.content.EPaperItemVO;
import de.jaltetor.one.ui.settings.host.SettingsHostKt;
import de.jaltetor.one.util.helper.UIHelper;

import java.util.List;

public final class ActionDispatcher2 implements Function0 {
    /**
     * Branch selector for invoke: 0 through 24 each name one call, and any other value, negatives
     * included, falls to the default branch.
     */
    public final int kind;
    /**
     * Second captured object, stored untyped and cast in invoke to whatever the chosen branch
     * expects, such as a Function0, a View or a Product.
     */
    public final Object argument;
    /**
     * First captured object, also untyped; in most branches it is the value the helper acts on.
     */
    public final Object receiver;

    /**
     * Shortcut that always builds kind 14: the function becomes the argument and the state the
     * receiver, so invoke ends in DialogActions.dismiss(function0, mutableState).
     */
    public ActionDispatcher2(Function0 function0, MutableState mutableState) {
        this.kind = 14;
        this.argument = function0;
        this.receiver = mutableState;
    }

    @Override
    public final Object invoke() {
        // Fields are copied to locals once, so every branch reads the same receiver and argument.
        int i = this.kind;
        Object obj = this.receiver;
        Object obj2 = this.argument;
        switch (i) {
            case 0:
                return SettingsHostKt.handleBack((NavHostController) obj, (Function0) obj2);
            case 1:
                return FragmentActivityActions.runWithActivity((FragmentActivity) obj, (Function0) obj2);
            case 2:
                return ScreenController.handleEvent((ScreenController) obj, (ScreenEvent) obj2);
            case 3:
                return SpConsentLibMobileCore.e((SpConsentLibMobileCore) obj, (View) obj2);
            case 4:
                return StatusRunnable.e((Callback) obj, (WorkDatabase) obj2);
            case 5:
                return SubscriptionsScreenKt.productClickAction((Callback) obj, (Product) obj2);
            case 6:
                // Here and in case 7 the captured argument is passed first and the receiver
                // second, the reverse of most branches; swapping the constructor arguments would
                // break the casts.
                return SwipeToDismissBoxKt.f((Callback) obj2, (SwipeToDismissBoxValue) obj);
            case 7:
                return SwipeToDismissKt.e((Callback) obj2, (DismissValue) obj);
            case 8:
                return TextFieldSelectionManager_androidKt.k((TextFieldSelectionManager) obj, (MutableState) obj2);
            case 9:
                return ToggleableAppBarItem.d((ToggleableAppBarItem) obj, (AppBarMenuState) obj2);
            case 10:
                return ToggleableButtonGroupItem.b((ToggleableButtonGroupItem) obj, (ButtonGroupMenuState) obj2);
            case 11:
                return TooltipKt.n((MutableState) obj, (MutableState) obj2);
            case 12:
                return ProductListActions.openProduct((ProductLookup) obj, (Context) obj2);
            case 13:
                return ProductListActions.scrollToProduct((LazyListState) obj, (ProductLookup) obj2);
            case 14:
                // Matches the Function0/MutableState shortcut constructor, which stores the
                // MutableState as receiver and the function as argument.
                return DialogActions.dismiss((Function0) obj2, (MutableState) obj);
            case 15:
                return TransformedTextFieldState.b((TransformedTextFieldState) obj, (OutputTransformation) obj2);
            case 16:
                return TransformedTextFieldState.a((TransformedTextFieldState) obj, (CodepointTransformation) obj2);
            case 17:
                return TriggerDbStorage.e((Trigger) obj, (String) obj2);
            case 18:
                return TriggerManager.e((Trigger) obj, (Event) obj2);
            case 19:
                return TriggerManager.l((TriggerManager) obj, (Event[]) obj2);
            case 20:
                return UIHelper.openPaywall((PaywallController) obj, (ComponentActivity) obj2);
            case 21:
                return Url2.resolve((List) obj, (Url2) obj2);
            case 22:
                return EPaperItemViewHolder.EPaperItemClickListener.openPdf((EPaperItemViewHolder) obj, (EPaperItemVO) obj2);
            case 23:
                return WideNavigationRailStateKt.a((WideNavigationRailValue) obj, (FiniteAnimationSpec) obj2);
            case 24:
                return WorkerUpdater.c((WorkManagerImpl) obj, (WorkRequest) obj2);
            // Catches every kind outside 0–24; the argument is passed on without a cast, so any
            // object type reaches this call.
            default:
                return p.haeg.w.o0.w((p.haeg.w.o0) obj, obj2);
        }
    }

    /**
     * General constructor, taking the receiver first and the argument second, the same order most
     * branches of invoke pass them on.
     */
    public ActionDispatcher2(Object obj, Object obj2, int i) {
        this.kind = i;
        this.receiver = obj;
        this.argument = obj2;
    }
}

/*
 * Zero-argument provider that, when invoked, calls one helper chosen by kind on the single stored
 * target and returns its result. Kinds 0 to 28 each select an explicit case, and any other value
 * falls through to SliderState.a. Because the target is stored as Object, its runtime type must
 * match the cast of the chosen case, or invoke throws ClassCastException. A null target passes
 * every cast and reaches the helper as null.
 */
package unnamed;

import androidx.compose.animation.core.SeekableTransitionState;
import androidx.compose.foundation.gestures.Scrollable2DNode;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.SearchBarState;
import androidx.compose.material3.SliderState;
import androidx.compose.material3.internal.PredictiveBackState;
import androidx.compose.runtime.saveable.SaveableStateRegistryWrapper;
import androidx.compose.ui.text.platform.style.ShaderBrushSpan;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.SavedStateHandlesProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.room.SharedSQLiteStatement;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

import com.salesforce.marketingcloud.push.data.RichFeatures;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkModuleConfig;
import com.salesforce.marketingcloud.sfmcsdk.components.ComponentInitStatus;
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event;
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.SFMCWorker;
import com.salesforce.marketingcloud.sfmcsdk.components.session.SessionManager;
import com.salesforce.marketingcloud.sfmcsdk.components.toggles.RuntimeToggleManagerImpl;
import com.salesforce.marketingcloud.sfmcsdk.modules.cdp.CdpModuleConfig;
import com.salesforce.marketingcloud.sfmcsdk.modules.engagement.EngagementModuleConfig;
import com.salesforce.marketingcloud.sfmcsdk.modules.inappmessagingfeature.InAppMessagingFeatureModuleConfig;
import com.salesforce.marketingcloud.sfmcsdk.modules.mam.MamModuleConfig;
import com.salesforce.marketingcloud.sfmcsdk.modules.personalization.PersonalizationModuleConfig;
import com.salesforce.marketingcloud.sfmcsdk.modules.pushfeature.PushFeatureModuleConfig;
import com.salesforce.marketingcloud.sfmcsdk.util.ApplicationUtils;

import de.jaltetor.one.ui._common.ShareActivity;
import de.jaltetor.one.ui.settings.host.SettingsHostActivity;

import java.util.UUID;

public final class ProviderLambda implements Function0 {
    /**
     * Chooses the switch case and is fixed at construction.
     */
    public final int kind;
    public final Object target;

    /**
     * Takes the target first and the kind second, the reverse of the field declaration order.
     */
    public ProviderLambda(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        Object invoke;
        // Every case ends in break, so exactly one helper runs per call and none falls through.
        switch(kind) {
            // Cases 0 to 11 and 20 use the third-party SDK classes imported above; 12 to 18, 24,
            // 26 and the default use androidx classes; 19, 21, 22, 27 and 28 use types from this
            // package; 23 and 25 use the two activity classes.
            case 0:
                invoke = RichFeatures.a((RichFeatures) this.target);
                break;
            case 1:
                invoke = RuntimeToggleManagerImpl.b((RuntimeToggleManagerImpl) this.target);
                break;
            case 2:
                // Case 2 expects the target to be an Event array, not a single Event.
                invoke = SFMCSdk.a((Event[]) this.target);
                break;
            case 3:
                // Case 3 casts to the nested ComponentInitStatus.Failure type, so any other
                // ComponentInitStatus value fails the cast.
                invoke = SFMCSdk.Companion.h((ComponentInitStatus.Failure) this.target);
                break;
            case 4:
                invoke = SFMCSdk.Companion.C((ApplicationUtils.ProcessDiagnostics) this.target);
                break;
            case 5:
                invoke = SFMCSdkModuleConfig.Builder.d((PushFeatureModuleConfig) this.target);
                break;
            case 6:
                invoke = SFMCSdkModuleConfig.Builder.f((InAppMessagingFeatureModuleConfig) this.target);
                break;
            case 7:
                invoke = SFMCSdkModuleConfig.Builder.a((PersonalizationModuleConfig) this.target);
                break;
            case 8:
                invoke = SFMCSdkModuleConfig.Builder.c((MamModuleConfig) this.target);
                break;
            case 9:
                invoke = SFMCSdkModuleConfig.Builder.b((EngagementModuleConfig) this.target);
                break;
            case 10:
                invoke = SFMCSdkModuleConfig.Builder.e((CdpModuleConfig) this.target);
                break;
            case 11:
                // Case 11 takes a UUID as its target.
                invoke = SFMCWorker.f((UUID) this.target);
                break;
            case 12:
                invoke = SaveableStateRegistryWrapper.a((SaveableStateRegistryWrapper) this.target);
                break;
            case 13:
                invoke = SavedStateHandlesProvider.a((ViewModelStoreOwner) this.target);
                break;
            case 14:
                invoke = ((SavedStateRegistryController.Companion) null).a((SavedStateRegistryOwner) this.target);
                break;
            case 15:
                invoke = Scrollable2DNode.b((Scrollable2DNode) this.target);
                break;
            case 16:
                invoke = SearchBarKt.N((PredictiveBackState) this.target);
                break;
            case 17:
                invoke = SearchBarState.a((SearchBarState) this.target);
                break;
            case 18:
                invoke = SeekableTransitionState.a((SeekableTransitionState) this.target);
                break;
            case 19:
                invoke = StateHolder.resolve((StateHolder) this.target);
                break;
            case 20:
                invoke = ((SessionManager.Companion) null).a((SessionManager) this.target);
                break;
            case 21:
                invoke = LifecycleHelper.unwrap((LifecycleHelper) this.target);
                break;
            case 22:
                // Case 22 casts the target to DefaultLifecycleObserver, not LifecycleHelper, even
                // though it calls LifecycleHelper.observe.
                invoke = LifecycleHelper.observe((DefaultLifecycleObserver) this.target);
                break;
            case 23:
                invoke = SettingsHostActivity.provide((SettingsHostActivity) this.target);
                break;
            case 24:
                invoke = ShaderBrushSpan.a((ShaderBrushSpan) this.target);
                break;
            case 25:
                invoke = ShareActivity.provide((ShareActivity) this.target);
                break;
            case 26:
                invoke = SharedSQLiteStatement.a((SharedSQLiteStatement) this.target);
                break;
            case 27:
                invoke = ValueHolder.extract((ValueHolder) this.target);
                break;
            case 28:
                invoke = ConfigHolder.read((ConfigHolder) this.target);
                break;
            // Reached for kind 29 and above and for negative kinds.
            default:
                invoke = SliderState.a((SliderState) this.target);
        }
        // The helper's result is returned as produced, with no null check.
        return invoke;
    }
}

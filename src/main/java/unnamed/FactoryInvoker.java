/*
 * Zero-argument function whose kind, fixed at construction, picks one static factory call to run
 * on every invoke. Kinds 0 through 28 each have their own case, and any other value, negatives
 * included, falls to the default, so 30 calls are reachable. The instance only routes by number
 * and holds no other state.
 */
package unnamed;

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.runtime.retain.LocalRetainedValuesStoreKt;
import androidx.compose.runtime.retain.ManagedRetainedValuesStoreKt;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;
import androidx.navigation3.ui.LocalNavAnimatedContentScopeKt;
import androidx.navigationevent.compose.LocalNavigationEventDispatcherOwner;
import androidx.savedstate.compose.LocalSavedStateRegistryOwnerKt;

import com.salesforce.marketingcloud.MarketingCloudConfig;
import com.salesforce.marketingcloud.inappmessagingfeature.data.parsing.MamInAppMessageDataEventParser;
import com.salesforce.marketingcloud.inappmessagingfeature.data.parsing.MceInAppMessageDataEventParser;
import com.salesforce.marketingcloud.messages.Message;
import com.sourcepoint.cmplibrary.core.nativemessage.MessageComponents;
import com.sourcepoint.mobile_core.network.requests.MessagesRequest;
import com.sourcepoint.mobile_core.network.responses.MessageWithCategorySubCategory;

public final class FactoryInvoker implements Function0 {
    public final int kind;

    public FactoryInvoker(int i) {
        kind = i;
    }

    @Override // unnamed.Function0
    public final Object invoke() {
        // Numbers are bound to calls only by this switch, so existing cases must keep their
        // numbers for code that constructs instances with them.
        switch (kind) {
            case 0:
                return LocalNavAnimatedContentScopeKt.a();
            case 1:
                return LocalNavigationEventDispatcherOwner.a();
            case 2:
                return LocalOnBackPressedDispatcherOwner.a();
            case 3:
                return LocalRetainedValuesStoreKt.b();
            case 4:
                return LocalSavedStateRegistryOwnerKt.a();
            case 5:
                return LocalViewModelStoreOwner.a();
            case 6:
                return DefaultValues.create();
            case 7:
                // Calls on one class do not follow letter order: here b comes before a, while
                // cases 15 and 16 use a then e, so a new case must be matched by number, not by
                // letter.
                return MamInAppMessageDataEventParser.b();
            case 8:
                return MamInAppMessageDataEventParser.a();
            case 9:
                return ManagedRetainedValuesStoreKt.a();
            case 10:
                return MarketingCloudConfig.b();
            case 11:
                return MaterialThemeKt.c();
            case 12:
                return MaterialThemeKt.g();
            case 13:
                return MceInAppMessageDataEventParser.a();
            case 14:
                return MceInAppMessageDataEventParser.b();
            case 15:
                return Message.a();
            case 16:
                return Message.e();
            case 17:
                // Written with its full package because the simple name Message already refers to
                // the imported class used by cases 15 and 16.
                return com.salesforce.marketingcloud.pushmodels.Message.c();
            case 18:
                return com.salesforce.marketingcloud.pushmodels.Message.e();
            case 19:
                return MessageComponents.b();
            case 20:
                return MessageComponents.a();
            case 21:
                return MessageWithCategorySubCategory.a();
            case 22:
                return MessageWithCategorySubCategory.b();
            case 23:
                return MessagesRequest.Body.a();
            case 24:
                return MessagesRequest.Body.b();
            case 25:
                return MessagesRequest.Body.Campaigns.CCPACampaign.b();
            case 26:
                return MessagesRequest.Body.Campaigns.CCPACampaign.a();
            case 27:
                return MessagesRequest.Body.Campaigns.Campaign.a();
            case 28:
                return MessagesRequest.Body.Campaigns.IOS14Campaign.b();
            // Reached by 29 and by every number without a case, so an unlisted kind returns this
            // call's result rather than throwing.
            default:
                return MessagesRequest.Body.Campaigns.IOS14Campaign.a();
        }
    }
}

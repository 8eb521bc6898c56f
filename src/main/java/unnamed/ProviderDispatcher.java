/*
 * A no-argument action whose invoke calls one of thirty static factories, picked by the index
 * fixed at construction, and returns that call's result. Indexes 0 to 28 each have their own case;
 * any other value falls to CCPAConsent.a().
 */
package unnamed;

import androidx.activity.compose.ActivityResultRegistryKt;
import androidx.activity.result.ActivityResultRegistry;
import androidx.compose.foundation.text.AutofillHighlightKt;
import androidx.compose.foundation.text.BasicText_androidKt;
import androidx.compose.material3.AlertDialogKt;
import androidx.compose.material3.AppBarDslKt;
import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.BottomAppBarDefaults;
import androidx.compose.material3.ButtonGroupKt;
import androidx.compose.material3.internal.AccessibilityServiceStateProvider_androidKt;
import androidx.compose.material3.internal.BasicEdgeToEdgeDialog_androidKt;

import com.salesforce.marketingcloud.sfmcsdk.components.behaviors.BehaviorManagerImpl;
import com.salesforce.marketingcloud.sfmcsdk.util.ApplicationUtils;
import com.sourcepoint.mobile_core.models.consents.AttCampaign;
import com.sourcepoint.mobile_core.models.consents.CCPAConsent;
import com.sourcepoint.mobile_core.network.responses.CCPAChoiceResponse;

import de.jaltetor.one.ui._common.AudioPlayButtonView;
import de.jaltetor.one.ui.article.ui.ArticleAdapter;

public final class ProviderDispatcher implements ComposableAction2 {

    /**
     * Not range-checked: -1, 29 and 1000 all select the default branch.
     */
    public final int index;

    public ProviderDispatcher(int variation) {
        this.index = variation;
    }

    /**
     * The chosen factory runs again on every invoke; no result is cached.
     */
    @Override
    public final Object invoke() {
        // E.g. index 13 returns ArticleAdapter.noOpAction(), index 15
        // AudioPlayButtonView.createDefault().
        switch (this.index) {
            case 0:
                return AccessibilityServiceStateProvider_androidKt.g();
            case 1:
                return ActivityResultRegistry.a();
            case 2:
                return ActivityResultRegistryKt.c();
            case 3:
                return AlertDialogKt.c();
            case 4:
                return AppBarDslKt.b();
            // Case 5 calls AppBarKt.D and case 6 AppBarKt.C, in that order.
            case 5:
                return AppBarKt.D();
            case 6:
                return AppBarKt.C();
            // Cases 7 to 12 call ApplicationUtils in the order e, g, b, d, a, c; the mapping is
            // positional, so reordering cases changes what an existing index returns.
            case 7:
                return ApplicationUtils.e();
            case 8:
                return ApplicationUtils.g();
            case 9:
                return ApplicationUtils.b();
            case 10:
                return ApplicationUtils.d();
            case 11:
                return ApplicationUtils.a();
            case 12:
                return ApplicationUtils.c();
            case 13:
                return ArticleAdapter.noOpAction();
            case 14:
                return AttCampaign.a();
            case 15:
                return AudioPlayButtonView.createDefault();
            case 16:
                return AutofillHighlightKt.a();
            case 17:
                return BasicEdgeToEdgeDialog_androidKt.e();
            case 18:
                return BasicText_androidKt.c();
            case 19:
                return BehaviorManagerImpl.d();
            case 20:
                return BottomAppBarDefaults.a();
            case 21:
                return ButtonGroupKt.k();
            // Cases 22 to 25 call CCPAChoiceResponse a, c, d, b; cases 26 to 28 and the default
            // call CCPAConsent c, b, d, a.
            case 22:
                return CCPAChoiceResponse.a();
            case 23:
                return CCPAChoiceResponse.c();
            case 24:
                return CCPAChoiceResponse.d();
            case 25:
                return CCPAChoiceResponse.b();
            case 26:
                return CCPAConsent.c();
            case 27:
                return CCPAConsent.b();
            case 28:
                return CCPAConsent.d();
            default:
                return CCPAConsent.a();
        }
    }
}

/*
 * No-argument function whose result comes from one of thirty static calls, chosen by the index
 * fixed at construction. The calls cover consent preferences, two message sources, a proximity
 * response, pull-to-refresh, and many push feature, config and manager helpers. The instance holds
 * no other state, so equal indices always reach the same call.
 */
package unnamed;

import androidx.compose.material3.pulltorefresh.PullToRefreshKt;

import com.salesforce.marketingcloud.extensions.PushExtensionsKt;
import com.salesforce.marketingcloud.messages.proximity.ProximityMessageResponse;
import com.salesforce.marketingcloud.pushfeature.PushFeature;
import com.salesforce.marketingcloud.pushfeature.config.PushFeatureConfig;
import com.salesforce.marketingcloud.pushfeature.push.PushManager;
import com.sourcepoint.mobile_core.models.consents.PreferencesConsent;

public final class SupplierAdapter implements NoArgFunction {
    public final int index;

    public SupplierAdapter(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Indices 0 to 28 each map to their own call. Any other value, including a negative one,
        // falls through to PushManager.U, so an index out of range never raises an error here.
        switch (this.index) {
            // Cases 0 to 5 reach one call each in separate classes.
            case 0:
                return PreferencesConsent.PreferencesSubType.a();
            case 1:
                return MessageSource.message();
            case 2:
                return KeySanitizer.message();
            case 3:
                return ProximityMessageResponse.a();
            case 4:
                return PullToRefreshKt.b();
            case 5:
                return PushExtensionsKt.a();
            // Cases 6 to 21 use the push feature class, first through its static calls and then,
            // from 12, through its Companion.
            case 6:
                return PushFeature.h();
            case 7:
                return PushFeature.a();
            case 8:
                return PushFeature.k();
            case 9:
                return PushFeature.e();
            case 10:
                return PushFeature.i();
            case 11:
                return PushFeature.g();
            case 12:
                return PushFeature.Companion.e();
            case 13:
                return PushFeature.Companion.h();
            case 14:
                return PushFeature.Companion.d();
            case 15:
                return PushFeature.Companion.n();
            case 16:
                return PushFeature.Companion.j();
            case 17:
                return PushFeature.Companion.l();
            case 18:
                return PushFeature.Companion.i();
            case 19:
                return PushFeature.Companion.b();
            case 20:
                return PushFeature.Companion.c();
            case 21:
                return PushFeature.Companion.a();
            // Cases 22 to 25 use the push feature config and cases 26 to 28 the push manager, with
            // 29 and above in the default branch.
            case 22:
                return PushFeatureConfig.f();
            case 23:
                return PushFeatureConfig.h();
            case 24:
                return PushFeatureConfig.g();
            case 25:
                return PushFeatureConfig.e();
            case 26:
                return PushManager.W();
            case 27:
                return PushManager.V();
            case 28:
                return PushManager.M();
            default:
                return PushManager.U();
        }
    }
}

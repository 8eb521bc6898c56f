/*
 * A no-argument supplier whose kind, fixed at construction, selects one of thirty static factories
 * from Compose, lifecycle, scheduling and receiver helpers. It returns that factory's result.
 * Cases 4 and 5 produce a primitive boolean that is boxed on return; every other case returns the
 * factory's object directly.
 */
package unnamed;

import androidx.activity.compose.LocalActivityResultRegistryOwner;
import androidx.activity.compose.LocalFullyDrawnReporterOwner;
import androidx.compose.foundation.IndicationKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemAnimation;
import androidx.compose.material3.InteractiveComponentSizeKt;
import androidx.compose.runtime.tooling.InspectionTablesKt;
import androidx.lifecycle.compose.LocalLifecycleOwnerKt;

import com.salesforce.marketingcloud.pushfeature.push.IntentProvider;
import com.salesforce.marketingcloud.sfmcsdk.components.behaviors.LifecycleListener;
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobDispatcher;
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobRunner;
import com.sourcepoint.cmplibrary.legacy.LegacyMetaData;

public final class FactorySupplier implements Function0 {
    public final int kind;

    public FactorySupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // result is assigned only by cases 4 and 5. Those cases break out of the switch instead of
        // returning, so result is always set before the final return, where it is boxed to
        // Boolean.
        boolean result;
        switch (this.kind) {
            case 0:
                return IndicationKt.a();
            case 1:
                return InspectionTablesKt.a();
            case 2:
                // Cases 2 and 3 call two distinct IntentProvider classes, one imported and one
                // fully qualified, because their simple names clash.
                return IntentProvider.a();
            case 3:
                return com.salesforce.marketingcloud.push.IntentProvider.a();
            case 4:
                // Case 4 uses the material3 InteractiveComponentSizeKt, case 5 the material one,
                // and case 6 the material3 b() factory.
                result = InteractiveComponentSizeKt.a();
                break;
            case 5:
                result = androidx.compose.material.InteractiveComponentSizeKt.a();
                break;
            case 6:
                return InteractiveComponentSizeKt.b();
            case 7:
                return JobDispatcher.c();
            case 8:
                return JobDispatcher.m();
            case 9:
                return JobRunner.DefaultRunner.f();
            case 10:
                return SchedulerProviders.first();
            case 11:
                return SchedulerProviders.second();
            case 12:
                return SchedulerProviders.third();
            case 13:
                return SchedulerProviders.fourth();
            case 14:
                return SchedulerProviders.fifth();
            case 15:
                // Kinds 15 to 17 map to ReceiverProviders third, second and first, so the kind
                // numbers here do not follow the method names.
                return ReceiverProviders.third();
            case 16:
                return ReceiverProviders.second();
            case 17:
                return ReceiverProviders.first();
            case 18:
                return ReceiverProviders.fourth();
            case 19:
                return ReceiverProviders.fifth();
            case 20:
                return ReceiverProviders.sixth();
            case 21:
                return LazyLayoutItemAnimation.a();
            case 22:
                return LegacyMetaData.USNAT.a();
            case 23:
                return LifecycleListener.a();
            case 24:
                return LifecycleListener.b();
            case 25:
                return LocalActivityResultRegistryOwner.a();
            case 26:
                return ThemeProviders.defaultContent();
            case 27:
                return AppColorsKt.getAppColors();
            case 28:
                return LocalFullyDrawnReporterOwner.a();
            // Kind 29 and any value not listed above, negatives included, reach this branch.
            default:
                return LocalLifecycleOwnerKt.a();
        }
        return result;
    }
}

/*
 * A value provider that, on each invoke, runs one fixed factory or accessor call chosen by the
 * caseIndex given at construction and returns its result. The calls target identity storage,
 * in-app message model, storage and feature classes, along with ServiceHelper, ImageLoadingHelper
 * and ImmLeaksCleaner. caseIndex is the only state and never changes, so repeated invokes repeat
 * the same call rather than caching its result.
 */
package unnamed;

import androidx.activity.ImmLeaksCleaner;

import com.salesforce.marketingcloud.inappmessaging.models.InAppMessage;
import com.salesforce.marketingcloud.inappmessagingfeature.InAppMessagingFeature;
import com.salesforce.marketingcloud.inappmessagingfeature.storage.db.InAppMessageDbStorage;
import com.salesforce.marketingcloud.sfmcsdk.components.storage.IdentityStorageManagerImpl;

import de.jaltetor.one.util.helper.ImageLoadingHelper;

public final class ServiceCallDispatcher implements ValueProvider {
    public final int caseIndex;

    public ServiceCallDispatcher(int i) {
        this.caseIndex = i;
    }

    @Override
    public final Object invoke() {
        // Indices 0 to 28 each select one specific call. Any other value, including negatives,
        // falls through to the default branch, InAppMessagingFeature.s().
        switch (this.caseIndex) {
            case 0:
                return IdentityStorageManagerImpl.h();
            case 1:
                return ((IdentityStorageManagerImpl.Companion) null).c();
            case 2:
                return ((IdentityStorageManagerImpl.Companion) null).b();
            case 3:
                // Cases 3 and 4 go through the ServiceHelper.Instance singleton instead of a
                // static method.
                return ServiceHelper.Instance.createService();
            case 4:
                return ServiceHelper.Instance.createDefaults();
            case 5:
                return ImageLoadingHelper.provide();
            case 6:
                return ImmLeaksCleaner.a();
            case 7:
                return InAppMessage.e();
            case 8:
                return InAppMessage.g();
            case 9:
                return InAppMessage.f();
            case 10:
                // Cases 10 to 15 call static methods on InAppMessageDbStorage, and cases 16 to 23
                // go through its Companion type.
                return InAppMessageDbStorage.c();
            case 11:
                return InAppMessageDbStorage.f();
            case 12:
                return InAppMessageDbStorage.a();
            case 13:
                return InAppMessageDbStorage.d();
            case 14:
                return InAppMessageDbStorage.b();
            case 15:
                return InAppMessageDbStorage.e();
            case 16:
                return ((InAppMessageDbStorage.Companion) null).d();
            case 17:
                return ((InAppMessageDbStorage.Companion) null).a();
            case 18:
                return ((InAppMessageDbStorage.Companion) null).g();
            case 19:
                return ((InAppMessageDbStorage.Companion) null).f();
            case 20:
                return ((InAppMessageDbStorage.Companion) null).h();
            case 21:
                return ((InAppMessageDbStorage.Companion) null).b();
            case 22:
                return ((InAppMessageDbStorage.Companion) null).c();
            case 23:
                return ((InAppMessageDbStorage.Companion) null).e();
            case 24:
                // Cases 24 to 28 and the default branch all call static methods on
                // InAppMessagingFeature.
                return InAppMessagingFeature.b();
            case 25:
                return InAppMessagingFeature.t();
            case 26:
                return InAppMessagingFeature.n();
            case 27:
                return InAppMessagingFeature.g();
            case 28:
                return InAppMessagingFeature.m();
            default:
                return InAppMessagingFeature.s();
        }
    }
}

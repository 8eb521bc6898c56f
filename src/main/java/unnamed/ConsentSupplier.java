/*
 * Supplies values from library static methods, one per index, as a ComposeAction. invoke calls the
 * method chosen by index on each call and returns its result, and nothing is cached here. Indexes
 * 0 to 21 call MessagesResponse and its nested types, and 22 to 24 call nested MetaDataResponse
 * types. Indexes 25 to 28 call ModalBottomSheet_androidKt, NativeAction and NativeComponent.
 */
package unnamed;

import androidx.compose.material3.ModalBottomSheet_androidKt;
import androidx.navigation.internal.NavBackStackEntryImpl;

import com.sourcepoint.cmplibrary.core.nativemessage.NativeAction;
import com.sourcepoint.cmplibrary.core.nativemessage.NativeComponent;
import com.sourcepoint.mobile_core.network.responses.MessagesResponse;
import com.sourcepoint.mobile_core.network.responses.MetaDataResponse;

public final class ConsentSupplier implements ComposeAction {
    /**
     * Fixed at construction, this value selects the branch of invoke. Callers must keep their
     * index values in step with the case table, because renumbering a case changes what each
     * existing index returns.
     */
    public final int index;

    public ConsentSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // The numbered cases run from 0 to 28 with no gaps, and each one is a single static call
        // with no arguments.
        switch (this.index) {
            case 0:
                return MessagesResponse.a();
            case 1:
                return MessagesResponse.CCPA.b();
            case 2:
                return MessagesResponse.CCPA.e();
            case 3:
                return MessagesResponse.CCPA.d();
            case 4:
                return MessagesResponse.CCPA.f();
            case 5:
                return MessagesResponse.CCPA.c();
            case 6:
                return MessagesResponse.Campaign.a();
            case 7:
                return MessagesResponse.GDPR.b();
            case 8:
                return MessagesResponse.GDPR.c();
            case 9:
                return MessagesResponse.GDPR.d();
            case 10:
                return MessagesResponse.GlobalCmp.b();
            case 11:
                return MessagesResponse.Ios14.b();
            case 12:
                return MessagesResponse.Message.a();
            case 13:
                return MessagesResponse.Message.b();
            case 14:
                return MessagesResponse.Message.GDPRCategory.b();
            case 15:
                return MessagesResponse.Message.GDPRCategory.a();
            case 16:
                return MessagesResponse.Message.GDPRCategory.c();
            case 17:
                return MessagesResponse.Message.GDPRCategory.d();
            case 18:
                return MessagesResponse.Preferences.b();
            case 19:
                return MessagesResponse.USNat.b();
            case 20:
                return MessagesResponse.USNat.c();
            case 21:
                return MessagesResponse.USNat.d();
            case 22:
                return MetaDataResponse.MetaDataResponseGlobalCmp.a();
            case 23:
                return MetaDataResponse.MetaDataResponsePreferences.a();
            case 24:
                return MetaDataResponse.MetaDataResponseUSNat.a();
            case 25:
                return ModalBottomSheet_androidKt.b();
            case 26:
                return NativeAction.a();
            case 27:
                return NativeAction.b();
            case 28:
                return NativeComponent.a();
            // Every index outside 0 to 28, negative ones included, ends here and calls
            // NavBackStackEntryImpl.c, so the switch itself never rejects a wrong index.
            default:
                return NavBackStackEntryImpl.c();
        }
    }
}

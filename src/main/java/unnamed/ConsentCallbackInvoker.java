/*
 * Adapts a CustomConsentClient into a one-argument Callback: invoke casts its argument to
 * SPConsents and passes the client and the consents to one of two SpConsentLibMobileCore static
 * functions, a for kind 0 and d for any other kind.
 */
package unnamed;

import com.sourcepoint.cmplibrary.SpConsentLibMobileCore;
import com.sourcepoint.cmplibrary.consent.CustomConsentClient;
import com.sourcepoint.cmplibrary.model.exposed.SPConsents;

public final class ConsentCallbackInvoker implements Callback {
    public final int kind;
    public final CustomConsentClient client;

    @Override
    public Object invoke(Object arg) {
        SPConsents consents = (SPConsents) arg;
        switch (kind) {
            case 0:
                return SpConsentLibMobileCore.a(client, consents);
            default:
                return SpConsentLibMobileCore.d(client, consents);
        }
    }

    public ConsentCallbackInvoker(CustomConsentClient cl, int kind) {
        this.kind = kind;
        this.client = cl;
    }
}

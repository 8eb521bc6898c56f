/*
 * Routes one callback argument to one of twelve static handlers, chosen by the integer kind fixed
 * at construction, and passes along the two captured values first and second. Kinds 0 to 10 each
 * have their own branch. Any other value falls to the default branch, so an unexpected kind
 * silently reaches that handler instead of failing. All casts happen inside a, so a kind that
 * doesn't fit the captured types only shows up as a ClassCastException when the callback fires.
 */
package unnamed;

import android.webkit.WebView;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.applovin.mediation.MaxAd;

import p.haeg.w.k1$a;
import p.haeg.w.q1$a;
import p.haeg.w.ri$a;
import p.haeg.w.vq$a;

public final class AdEventCallback implements p.haeg.w.qt {
    public final Object first;
    public final Object second;
    /**
     * Selects the branch in a. The constructor never checks it against the types of first and
     * second.
     */
    public final int kind;

    public AdEventCallback(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Kinds 0, 1 and 2 go through these helpers. Each one requires second to be a MaxAd and first
     * to be the matching handler type.
     */
    private final void dispatchBannerEvent(Object obj) {
        ri$a.b((ri$a) this.first, (MaxAd) this.second, obj);
    }

    private final void dispatchInterstitialEvent(Object obj) {
        p.haeg.w.si$a.d((p.haeg.w.si$a) this.first, (MaxAd) this.second, obj);
    }

    private final void dispatchRewardedEvent(Object obj) {
        p.haeg.w.vi$a.b((p.haeg.w.vi$a) this.first, (MaxAd) this.second, obj);
    }

    @Override
    public final void a(Object obj) {
        int i = this.kind;
        Object obj2 = this.second;
        Object obj3 = this.first;
        switch (i) {
            case 0:
                dispatchBannerEvent(obj);
                return;
            case 1:
                dispatchInterstitialEvent(obj);
                return;
            case 2:
                dispatchRewardedEvent(obj);
                return;
            case 3:
                // Kinds 3, 5, 6 and 7 cast second to a specific type and pass the argument through
                // uncast.
                p.haeg.w.ae.L((p.haeg.w.ae) obj3, (AdData) obj2, obj);
                return;
            case 4:
                // Kinds 4, 8, 9, 10 and the default treat the argument as a WebView and pass
                // second uncast, except kind 10. Kind 10 casts second to
                // RefGenericConfigAdNetworksDetails and first to vq rather than vq$a.
                p.haeg.w.au.g((p.haeg.w.au) obj3, obj2, (WebView) obj);
                return;
            case 5:
                k1$a.Z((k1$a) obj3, (LoadedAd) obj2, obj);
                return;
            case 6:
                p.haeg.w.me.L((p.haeg.w.me) obj3, (AdResult) obj2, obj);
                return;
            case 7:
                q1$a.X((q1$a) obj3, (AdResult) obj2, obj);
                return;
            case 8:
                p.haeg.w.s6.a((p.haeg.w.s6) obj3, obj2, (WebView) obj);
                return;
            case 9:
                p.haeg.w.tf.g((p.haeg.w.tf) obj3, obj2, (WebView) obj);
                return;
            case 10:
                vq$a.a((p.haeg.w.vq) obj3, (RefGenericConfigAdNetworksDetails) obj2, (WebView) obj);
                return;
            default:
                p.haeg.w.wd.g((p.haeg.w.wd) obj3, obj2, (WebView) obj);
                return;
        }
    }
}

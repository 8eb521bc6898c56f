/*
 * Native adapter for Mintegral campaigns. A received campaign is routed through AdNetworkRouter as
 * a native session named "mintegral". If the result is not blocked, the router's bridge supplies
 * the ad state and native ad; without a bridge, a MintegralNativeAd wraps the campaign and the
 * state is empty. buildPayload pairs the campaign unit id with that native ad's content.
 */
package p.haeg.adnetwork;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.foundation.entity.CampaignEx;

import org.json.JSONObject;

public class MintegralNativeAdapter2 extends NativeAdapterBase<CampaignEx> {


    public MintegralNativeAdapter2(@NonNull MediationParams params) {
        super(params);
        adState = new EmptyAdState();
    }

    @Override
    public void onCampaignReceived(@NonNull CampaignEx object) {
        nativeLoadResult = AdNetworkRouter.INSTANCE.resolveAndCreateAdapter(createNativeAdSession(object, new AdData2(AdSdk.MINTEGRAL, object, AdFormat.NATIVE, object.getCampaignUnitId()), "mintegral"));
        // A blocked result returns here, leaving adState and nativeAd as they were.
        if (isNativeAdBlocked(nativeLoadResult, "mintegral")) return;
        NativeAdBridge nativeBridge = nativeLoadResult.getNativeBridge();
        if (nativeBridge != null) {
            adState = nativeBridge.getAdState();
            nativeAd = nativeBridge.getNativeAd();
        } else {
            adState = new EmptyAdState();
            nativeAd = new MintegralNativeAd(object, new AdData2(AdSdk.MINTEGRAL, object, AdFormat.NATIVE, object.getCampaignUnitId()));
        }
    }

    @Override
    public AdDataParams buildPayload(@NonNull CampaignEx object, @NonNull JSONObject adData) {
        // nativeAd must already be set by onCampaignReceived when this runs.
        return new AdDataParams(object.getCampaignUnitId(), nativeAd.getAdContent());
    }

    @Override
    public Object createEmptyState() {
        return null;
    }
}

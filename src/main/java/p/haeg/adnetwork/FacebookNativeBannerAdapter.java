/*
 * Adapts a Facebook NativeBannerAd to NativeAdapterBase: setupAd installs a NativeAdJsonMapper and
 * a NativeBannerAd2 wrapper tagged with the Facebook SDK, the native format and the ad's placement
 * id, and onPause and createAdDataParams then act through that stored wrapper.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.facebook.ads.NativeBannerAd;

import org.json.JSONObject;

public class FacebookNativeBannerAdapter extends NativeAdapterBase<NativeBannerAd> {
    public FacebookNativeBannerAdapter(MediationParams data) {
        super(data);
    }

    @Override
    public void setupAd(NativeBannerAd adObject) {
        dataMapper = new NativeAdJsonMapper();
        adWrapper = new NativeBannerAd2(new AdData2(AdSdk.FACEBOOK, adObject, AdFormat.NATIVE, adObject.getPlacementId()));
    }

    @Override
    public void onPause() {
        adWrapper.pause();
    }

    @Override
    public Object getExtraData() {
        return null;
    }

    @Override
    public AdDataParams createAdDataParams(NativeBannerAd nativeBannerAd, JSONObject json) {
        return new AdDataParams(nativeBannerAd.getPlacementId(), adWrapper.getAdSdk());
    }
}

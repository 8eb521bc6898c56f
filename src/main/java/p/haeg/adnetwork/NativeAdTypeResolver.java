/*
 * Maps the mediation params' SDK to a native AdSourceType; for some SDKs the ad object's runtime
 * class also decides. It stores that type and AdFormat.NATIVE on the params and returns the result
 * of AdValidator.validate. An SDK outside the switch throws ConfigException naming it, before
 * anything on the params changes.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.adformat.AdFormat;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.nativead.NativeAd;

public class NativeAdTypeResolver {

    public static AdHolder resolveNativeType(MediationParams mediationParams) throws ConfigException {
        AdSourceType adSdkSource;

        switch (mediationParams.getAdSdk()) {
            case ADMOB:
                // For ADMOB and GAM, only a Google NativeAd yields a source type. Any other object
                // leaves the type null, and that null is still stored and validated.
                if (mediationParams.getAdObject() instanceof NativeAd) {
                    adSdkSource = AdSourceType.ADMOB_NATIVEAD;
                } else {
                    mediationParams.getAdObject();
                    adSdkSource = null;
                }
                break;
            case GAM:
                if (mediationParams.getAdObject() instanceof NativeAd) {
                    adSdkSource = AdSourceType.GAM_NATIVEAD;
                } else {
                    mediationParams.getAdObject();
                    adSdkSource = null;
                }
                break;
            case PREBID:
                // For PREBID, a Google NativeAd is treated as GAM native; anything else becomes
                // Prebid native.
                if (mediationParams.getAdObject() instanceof NativeAd) {
                    adSdkSource = AdSourceType.GAM_NATIVEAD;
                } else {
                    adSdkSource = AdSourceType.PREBID_NATIVE;
                }
                break;
            case APPLOVIN:
                // APPLOVIN and MAX both map to MAX_NATIVE_AD.
                adSdkSource = AdSourceType.MAX_NATIVE_AD;
                break;
            case FACEBOOK:
                // NativeBannerAd is tested first. The fully qualified name on the next test
                // separates Facebook's NativeAd from the imported Google NativeAd.
                if (mediationParams.getAdObject() instanceof NativeBannerAd) {
                    adSdkSource = AdSourceType.FACEBOOK_NATIVE_BANNER_AD;
                } else if (mediationParams.getAdObject() instanceof com.facebook.ads.NativeAd) {
                    adSdkSource = AdSourceType.FACEBOOK_NATIVEAD;
                } else {
                    adSdkSource = null;
                }
                break;
            case PANGLE:
                // From here on, each SDK maps to a single type without the ad object being
                // checked.
                adSdkSource = AdSourceType.PANGLE_NATIVE;
                break;
            case VUNGLE:
                adSdkSource = AdSourceType.VUNGLE_NATIVE;
                break;
            case MYTARGET:
                adSdkSource = AdSourceType.MYTARGET_NATIVE;
                break;
            case YANDEX:
                adSdkSource = AdSourceType.YANDEX_NATIVE;
                break;
            case APPODEAL:
                adSdkSource = AdSourceType.APPDEAL_NATIVEAD;
                break;
            case ADMOST:
                adSdkSource = AdSourceType.ADMOST_NATIVE;
                break;
            case INMOBI:
                adSdkSource = AdSourceType.INMOBI_NATIVE;
                break;
            case MINTEGRAL:
                adSdkSource = AdSourceType.MINTEGRAL_NATIVEAD;
                break;
            case CUSTOM:
                adSdkSource = AdSourceType.CUSTOM_NATIVE;
                break;
            case GRAVITE:
                adSdkSource = AdSourceType.GRAVITE_NATIVE;
                break;
            case VIBER_EXCHANGE:
                adSdkSource = AdSourceType.VIBER_EXCHANGE_NATIVE;
                break;
            case MAX:
                adSdkSource = AdSourceType.MAX_NATIVE_AD;
                break;
            case XIAOMI:
                adSdkSource = AdSourceType.XIAOMI_NATIVE;
                break;
            default:
                throw new ConfigException("Do not support: " + mediationParams.getAdSdk() + " NativeAd format");
        }
        // Reached only for a listed SDK, so the format is never changed on params that threw.
        mediationParams.setAdSourceType(adSdkSource);
        mediationParams.setAdFormat(AdFormat.NATIVE);
        return AdValidator.validate(mediationParams);
    }
}

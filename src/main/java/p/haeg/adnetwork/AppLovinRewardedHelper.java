/*
 * Drops AppLovin rewarded-ad state that other SDK objects keep after an ad is used. The steps
 * depend on which SDK mediated the ad. Under Google mediation, the ad's zone id is removed from a
 * map in the rewarded renderer. Under MAX or AppLovin directly, the adapter's loaded rewarded ad
 * field is set to null.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.applovin.mediation.adapters.AppLovinMediationAdapter;
import com.google.ads.mediation.applovin.AppLovinRewardedRenderer;

import java.util.Map;

public class AppLovinRewardedHelper {

    public final AdSdk adSdk;
    public AppLovinRewardedHelper(AdSdk adSdk) {
        this.adSdk = adSdk;
    }

    public void dispatchByNetwork(RefStringConfigAdNetworksDetails config, AdData2 sdkAdWrapper) {
        switch (adSdk) {
            case ADMOB:
            case GAM:
                cleanupRewardedZone(config, sdkAdWrapper);
                break;
            case MAX:
            case APPLOVIN:
                releaseRewardedAdapter(config, sdkAdWrapper);
                break;
            default:
                // No action required for unsupported networks
                break;
        }
    }

    /**
     * Cleans up the AppLovin rewarded zone ID from the Google mediation renderer.
     * <p>
     * Removes the zone ID from the Map held in the renderer field named by the config key.
     */
    public final void cleanupRewardedZone(RefStringConfigAdNetworksDetails config, AdData2 sdkAdWrapper) {

        // Needs both the renderer class and the wrapper's bundle, because the zone id comes from
        // that bundle.
        if (AdUtils.isClassAvailable("com.google.ads.mediation.applovin.AppLovinRewardedRenderer") && sdkAdWrapper.getBundle() != null) {

            String zoneId = sdkAdWrapper.getBundle().getString("zone_id");

            if (!TextUtils.isEmpty(zoneId)) {
                AppLovinRewardedRenderer renderer = ReflectionHelper.findObject(ReflectionId.APPLOVIN_REWARDED_INTERNAL_AD, AppLovinRewardedRenderer.class, sdkAdWrapper.getView(), config.getMd());

                if (renderer != null) {
                    // Yields null if the field is missing or is not a Map. The String-to-Boolean
                    // key and value types are assumed, not checked.
                    Map<String, Boolean> zoneIds = ReflectionUtils.getDeclaredFieldValue(renderer, config.getKey(), Map.class);
                    if (zoneIds != null) {
                        try {
                            // The catch covers maps that refuse removal, which are logged instead
                            // of thrown.
                            zoneIds.remove(zoneId);
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }
                    }
                }
            }

        }
    }

    /**
     * Finds the MAX mediation adapter under the ad view and nulls its loadedRewardedAd field.
     * clearField looks only in the adapter's own class and logs an error if the field is not found
     * there.
     */
    public final void releaseRewardedAdapter(RefStringConfigAdNetworksDetails config, AdData2 sdkAdWrapper) {
        if (AdUtils.isClassAvailable("com.applovin.mediation.adapters.AppLovinMediationAdapter")) {
            AppLovinMediationAdapter adapter = ReflectionHelper.findObject(ReflectionId.APPLOVIN_REWARDED_ADAPTER_MAX, AppLovinMediationAdapter.class, sdkAdWrapper.getView(),config.getMd());
            if(adapter != null){
                ReflectionUtils.clearField(adapter, "loadedRewardedAd");
            }
        }
    }

}

/*
 * Clears cached interstitial state inside AppLovin mediation adapters, choosing the action by the
 * ordinal of the AdSdk given at construction. One path reads zone_id from the wrapper's bundle and
 * removes it from a map field, named by the network config key, on an ApplovinAdapter found
 * through reflection. The other path clears the loadedInterstitialAd field of an
 * AppLovinMediationAdapter found the same way. Both paths stop quietly when the adapter class is
 * absent or when a lookup yields null or an empty zone.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.applovin.mediation.ApplovinAdapter;
import com.applovin.mediation.adapters.AppLovinMediationAdapter;

import java.util.Map;

public class InterstitialAdapterHelper {

    public final AdSdk sdk;

    public InterstitialAdapterHelper(AdSdk sdk) {
        this.sdk = sdk;
    }

    public void handleInterstitial(RefStringConfigAdNetworksDetails networkInfo, AdData2 wrapper) {
        // Matches on raw AdSdk ordinals
        switch (sdk.ordinal()) {
            // Ordinals 3 and 31 take the zone path, 6 and 46 the loaded-ad path, and any other
            // does nothing; reordering AdSdk changes which SDKs match.
            case 3:
            case 31:
                clearApplovinZone(networkInfo, wrapper);
                break;
            case 6:
            case 46:
                markApplovinMaxLoaded(networkInfo, wrapper);
                break;
            default:
                break;
        }
    }

    public final void clearApplovinZone(RefStringConfigAdNetworksDetails networkInfo, AdData2 wrapper) {
        // The class check comes first, so apps without that adapter never reach the reflective
        // lookup.
        if (!AdUtils.isClassAvailable("com.applovin.mediation.ApplovinAdapter")) return;
        if (wrapper.getBundle() == null) return;

        String zone = wrapper.getBundle().getString("zone_id");
        if (TextUtils.isEmpty(zone)) return;

        var applovinAdapter = ReflectionHelper.createInstance(ReflectionId.APPLOVIN_INTERSTITIAL_ADAPTER, ApplovinAdapter.class, wrapper.getView(), networkInfo.getMd());
        if (applovinAdapter == null) return;

        var map = ReflectionUtils.getDeclaredFieldValue(applovinAdapter, networkInfo.getKey(), Map.class);
        if (map == null) return;

        // The map is typed only as Map and may refuse removal; any exception is logged and the
        // call ends.
        try {
            map.remove(zone);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public final void markApplovinMaxLoaded(RefStringConfigAdNetworksDetails networkInfo, AdData2 wrapper) {
        if (!AdUtils.isClassAvailable("com.applovin.mediation.adapters.AppLovinMediationAdapter"))
            return;

        var applovinAdapter = ReflectionHelper.createInstance(ReflectionId.APPLOVIN_INTERSTITIAL_ADAPTER_MAX, AppLovinMediationAdapter.class, wrapper.getView(), networkInfo.getMd());
        if (applovinAdapter == null) return;

        ReflectionUtils.clearField(applovinAdapter, "loadedInterstitialAd");
    }
}

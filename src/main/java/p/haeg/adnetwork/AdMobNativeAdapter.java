/*
 * Resolves which ad network served a native ad and sets up the converter, data source and enricher
 * used to build its params. loadNativeAd wraps the ad data, reports the bid winner and asks the
 * router for an adapter; when the route is accepted, the router's network details supply the
 * converter and data source, with native GAM defaults when no details come back. onAdReceived and
 * createAdDataParams go on only for a null ad object. buildAdData reads adDataSource, so
 * loadNativeAd must have set it first.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import org.json.JSONObject;

import unnamed.AdMobNativeAdData;
import unnamed.Unreachable;

public class AdMobNativeAdapter extends NativeAdapterBase {
    public final AdSdk sdk;
    public final NativeAdReflectionIds sdkHelper;

    public AdMobNativeAdapter(MediationParams params, NativeAdReflectionIds sdkHelper) {
        super(params);
        sdk = params.getSdk();
        this.sdkHelper = sdkHelper;
        mediationConfig = params.getMediationConfig();
    }

    @Override
    public void onAdReceived(Object ad) {
        if (ad == null) {
            loadNativeAd(null);
        } else {
            Unreachable.fail();
        }
    }

    public void loadNativeAd(AdMobNativeAdData adData) {

        AdData2 wrapper = new AdData2(sdk, adData, AdFormat.NATIVE, this.mediationConfig);

        AdUtils3.reportAdmobBidWinner(adData, wrapper, "AdMobAdapter");

        // The result stays in routeResult; a rejected route leaves converter, data source and
        // enricher as they were.
        routeResult = AdNetworkRouter.INSTANCE.resolveAndCreateAdapter(buildRouteRequest(adData, wrapper, "AdMobAdapter"));

        if (!isRouteRejected(routeResult, "AdMobAdapter")) {
            AdNetworkDetails adNetworkDetails = routeResult.getNetworkDetails();
            if (adNetworkDetails != null) {
                jsonConverter = adNetworkDetails.getJsonConverter();
                adDataSource = adNetworkDetails.getAdDataSource();
            } else {
                jsonConverter = new NativeAdJsonConverter();
                adDataSource = new GamNativeAd(sdk, wrapper, sdkHelper);
            }

            // The enricher comes from the converter when it offers one, else a GAM native
            // enricher; with no converter, dataEnricher is left unchanged.
            if (jsonConverter != null) {
                DataEnricher3 enricher = jsonConverter.getEnricher();
                if (enricher != null) {
                    dataEnricher = enricher;
                } else {
                    dataEnricher = new GamNativeDataEnricher();
                }
            }
        }
    }

    @Override
    public AdDataParams createAdDataParams(Object adObject, JSONObject adJson) {
        if (adObject == null) {
            return buildAdData(null, adJson);
        } else {
            Unreachable.fail();
            return null;
        }
    }

    public AdDataParams buildAdData(AdMobNativeAdData adData, JSONObject adJson) {
        // The params start with no response; only the data source's SDK type and, for prebid
        // wrappers, bid info are filled, and adData and adJson go unused.
        AdDataParams responseParams = new AdDataParams(null, adDataSource.getSdkType());
        if (adDataSource.getAdWrapper() instanceof PrebidAdNetworkBase) {
            responseParams.setBidInfo(((PrebidAdNetworkBase) adDataSource.getAdWrapper()).getBidInfo());
        }
        return responseParams;
    }

    @Override
    public Object getNativeAd() {
        return null;
    }

}

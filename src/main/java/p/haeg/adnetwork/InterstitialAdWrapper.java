/*
 * Holds an interstitial ad object through a weak reference, together with its AdData2 and an
 * InterstitialAdapter, and answers the base wrapper's metadata queries. Identifiers and the
 * mediation SDK come from adInfo, while the creative id and content type come from the adapter.
 * The ad SDK is fixed at AdSdk.FACEBOOK. Campaign id, click URL and video URL are always null.
 * release tears down the base wrapper, then the adapter, then adInfo.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Wraps a Facebook interstitial ad together with its ad data and adapter.
 */

public class InterstitialAdWrapper extends BaseAdWrapper implements AdLifecycleCallbacks {

    public final AdData2 adInfo;
    public final InterstitialAdapter adapter;

    public InterstitialAdWrapper(Object targetObject, List<String> callers, AdData2 adInfo, EventBus eventBus) {
        super(callers, eventBus);
        // The weak reference means this wrapper does not by itself keep the ad object from being
        // collected.
        setTargetReference(new WeakReference<>(targetObject));
        this.adInfo = adInfo;
        // The adapter takes its mediation SDK from adInfo, so adInfo must be non-null when the
        // wrapper is constructed.
        this.adapter = new InterstitialAdapter(adInfo.getMediationSdk(), AdFormat.INTERSTITIAL, AdContentSettings.FACEBOOK_INTERSTITIAL);
    }


    @Override
    public void onAdLoaded(Object targetObject) {
        // Only the adapter's reference is updated here; the target reference set in the
        // constructor stays as it was.
        adapter.setAdReference(new WeakReference<>(targetObject));
    }

    @Override
    public String getAdNetworkName(Object targetObject) {
        // The name from adInfo wins when it is non-empty; if it is null or "", the adapter's name
        // is used instead. For example, if adInfo yields "", the adapter's name is returned.
        return !TextUtils.isEmpty(adInfo.getAdNetworkName(getMediationSdk(), getAdSdk())) ? adInfo.getAdNetworkName(getMediationSdk(), getAdSdk()) : adapter.getAdNetworkName();
    }


    @Override
    public void collectAdData() {
        adapter.collectAdData();
    }



    /** Getters  */
    @Override
    public String getAdUnitId() {
        return adInfo.getAdUnitId();
    }

    @Override
    public String getPlacementName() {
        return adInfo.getPlacementName();
    }

    @Override
    public AdSdk getMediationSdk() {
        return adInfo.getMediationSdk();
    }

    @Override
    public AdFormatInfo getAdFormatInfo() {
        // Format details are looked up in adInfo for INTERSTITIAL, which matches the
        // INTERSTITIAL_AD_JSON type below.
        return adInfo.getAdFormatInfo(AdFormat.INTERSTITIAL);
    }

    @Override
    public AdFormatType getAdFormatType() {
        return AdFormatType.INTERSTITIAL_AD_JSON;
    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.FACEBOOK;
    }

    @Override
    public String getCreativeId() {
        return adapter.getCreativeId();
    }

    @Override
    public String getCampaignId() {
        return null;
    }

    @Override
    public String getClickUrl() {
        return null;
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public AdContentType getContentType() {
        return adapter.getContentType();
    }


    @Override
    public void release() {
        super.release();
        adapter.release();
        adInfo.release();
    }
    @Override
    public AdAdapter getAdapter() {
        return adapter;
    }
}

/*
 * Wraps a weakly held ad object with its AdData2 and an optional AdInfoExtractor. Several getters
 * delegate to the extractor and return null or an empty string when it is absent, while unit id,
 * ad id, size and SDK come from AdData2. destroy clears the base state, the extractor's data and
 * the AdData2 references.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class IronSourceAdapter2 extends BaseAdWrapper implements AdLifecycleCallbacks {

    public final AdData2 adInfo;
    public final AdInfoExtractor<Object> adapterData;
    /**
     * Makes isEnabled true whatever SDK AdData2 reports.
     */
    public final boolean forceReady;

    public IronSourceAdapter2(Object ad, List<String> allowedNetworkCodes, AdData2 adInfo, EventBus bus, AdInfoExtractor<Object> adapterData, boolean forceReady) {
        super(allowedNetworkCodes, bus);
        // Only a weak reference is kept, so the ad object can be collected while this wrapper
        // lives.
        setAdRef(new WeakReference<>(ad));
        this.adInfo = adInfo;
        this.adapterData = adapterData;
        this.forceReady = forceReady;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.IRONSOURCE;
    }

    @Override
    public void pause() {
        if (adapterData != null) {
            adapterData.release();
        }
    }

    @Override
    public AdContentType getAdType() {
        return adapterData != null ? adapterData.getAdState() : null;
    }

    @Override
    public String getAdUnitId() {
        return adInfo.getAdUnitId();
    }

    @Override
    public String getPlacementId() {
        return null;
    }

    @Override
    public AdDataProvider<?> getTrackingWrapper() {
        return adapterData;
    }

    @Override
    public AdFormatType getAdFormatType() {
        return adapterData != null ? adapterData.getCreativeRef() : null;
    }

    @Override
    public String getTag() {
        return adapterData != null ? adapterData.getAdUnitName() : null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public void onAdLoaded(Object ad) {
        if (adapterData != null) {
            adapterData.onAdLoaded(new WeakReference<>(ad));
        }
    }

    @Override
    public String getAdId() {
        return adInfo.getVariant();
    }

    @Override
    public String getTrackingInfo(Object networkAdTrackingId) {
        // Ignores its argument; returns the extractor's ad key, or an empty string when there is
        // no extractor.
        return adapterData != null ? adapterData.getAdKey() : "";
    }

    @Override
    public AdSettingsProvider getAdFormatWrapper() {
        // Asks AdData2 for size info, with the rewarded format as the default.
        return adInfo.getSizeInfoOrDefault(AdFormat.REWARDED);
    }

    @Override
    public AdSdk getSdk() {
        return adInfo.getSdk();
    }

    @Override
    public boolean isEnabled() {
        // True when AdData2 reports IRONSOURCE or LEVELPLAY; for example, an AdData2 with APPLOVIN
        // is enabled only when forceReady is set.
        return getSdk() == AdSdk.IRONSOURCE || getSdk() == AdSdk.LEVELPLAY || forceReady;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (adapterData != null) {
            adapterData.clearData();
        }
        adInfo.clearRefs();
    }
}

/*
 * Wraps a Unity rewarded ad for the base wrapper. The ad view is held through a WeakReference.
 * Content extraction goes to the AdInfoExtractor, and placement, variant, size and SDK data come
 * from the AdData2 config. Extraction runs when the ad loads and again whenever the HTML is
 * requested. destroy runs the base cleanup before releasing the extractor and clearing the
 * config's references.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class UnityAdWrapper extends BaseAdWrapper<Object> implements AdLifecycleCallbacks {
    public final AdData2 adConfig;
    public final AdInfoExtractor<Object> adProvider;
    public final boolean bidding;

    public UnityAdWrapper(Object adView, List<String> fqns, AdData2 adConfig, EventBus eventBus, AdInfoExtractor<Object> adProvider, boolean bidding) {
        super(fqns, eventBus);
        setAdView(new WeakReference<>(adView));
        this.adConfig = adConfig;
        this.adProvider = adProvider;
        this.bidding = bidding;
    }

    @Override
    public String getAdHtml(Object adView) {
        adProvider.extractString(new WeakReference<>(adView));
        return adProvider.getAdKey();
    }

    @Override
    public AdSdk getAdNetwork() {
        return AdSdk.UNITY;
    }

    @Override
    public String getAdUnitId() {
        return adConfig.getPlacementId();
    }

    @Override
    public AdViewWrapper2<?> getAdProvider() {
        return adProvider;
    }

    /**
     * Counts as bidding when the configured mediator is IronSource or LevelPlay, whatever the flag
     * says; otherwise the flag passed at construction decides.
     */
    @Override
    public boolean isBidding() {
        return (getConfiguredSdk() == AdSdk.IRONSOURCE || getConfiguredSdk() == AdSdk.LEVELPLAY) || bidding;
    }

    @Override
    public String getAdSource() {
        return null;
    }

    @Override
    public AdFormatType getAdFormatType() {
        // Without an extractor the type falls back to REWARDED_AD_JSON.
        if (adProvider != null) {
            return adProvider.getCreativeRef();
        } else {
            return AdFormatType.REWARDED_AD_JSON;
        }
    }

    @Override
    public String loadAdData() {
        return adProvider.getAdUnitId(getAdObject());
    }

    @Override
    public String getAdId() {
        return adProvider != null ? adProvider.getCreativeUrl() : null;
    }

    @Override
    public String getCreativeUrl() {
        return null;
    }

    @Override
    public void release() {
        adProvider.reset();
    }

    @Override
    public void onAdLoaded(Object adObject) {
        WeakReference<Object> adObjectWR = getAdView();
        // Only the reference object is checked here; the wrapped view is passed on for extraction.
        if (adObjectWR != null) {
            adProvider.extractString(adObjectWR);
        }
    }

    @Override
    public String getPlacementId() {
        // Returns the config's variant, while getAdUnitId returns its placement id.
        return adConfig.getVariant();
    }

    @Override
    public SizeInfo getAdSettings() {
        return adConfig.getSizeInfoOrDefault(AdFormat.REWARDED);
    }

    @Override
    public AdSdk getConfiguredSdk() {
        return adConfig.getSdk();
    }

    /**
     * Runs the base class cleanup before the extractor and config release their own references.
     */
    @Override
    public void destroy() {
        super.destroy();
        adProvider.release2();
        adConfig.clearRefs();
    }
}

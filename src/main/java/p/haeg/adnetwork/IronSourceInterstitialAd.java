/*
 * Wraps an ironSource interstitial. The ad is held weakly, with lookups delegated to an AdData2
 * and an AdInfoExtractor. Most extractor calls are null-guarded and return null without one.
 * isEnabled limits the wrapper to the IRONSOURCE or LEVELPLAY SDKs unless forceEnabled is set.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class IronSourceInterstitialAd extends BaseAdWrapper implements AdLifecycleCallbacks {

    public final AdInfoExtractor<Object> adInfoExtractor;
    public final AdData2 adData;
    public final boolean forceEnabled;

    public IronSourceInterstitialAd(Object ad, List<String> activityClassNames, AdData2 bundleExtractor, AdInfoExtractor<Object> adViewWrapper, EventBus eventBus, boolean forceEnabled) {
		super(activityClassNames, eventBus);
		setAd(new WeakReference<>(ad));
		adData = bundleExtractor;
		adInfoExtractor = adViewWrapper;
        this.forceEnabled = forceEnabled;
    }

    @Override
    public void release() {
        super.release();
        adInfoExtractor.release();
        adData.clearRefs();
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        // Example: adData's SDK is ADMOB and forceEnabled is false, so this returns false;
        // LEVELPLAY returns true.
        return getSdk() == AdSdk.IRONSOURCE || getSdk() == AdSdk.LEVELPLAY || forceEnabled;
    }

    @Override
    public AdSdk getNetworkSdk() {
        return AdSdk.IRONSOURCE;
    }

    @Override
    public void reset() {
        if (adInfoExtractor != null) {
            adInfoExtractor.reset();
        }
    }

    @Override
    public String getAdUnitId() {
        return adData.getPlacementId();
    }

    @Override
    public String getCreativeUrl() {
        if (adInfoExtractor != null) {
            return adInfoExtractor.getCreativeUrl();
        }
        return null;
    }

    @Override
    public AdViewWrapper2<?> getAdViewWrapper() {
        return adInfoExtractor;
    }

    @Override
    public AdFormatType getAdFormatType() {
        if (adInfoExtractor != null) {
            return adInfoExtractor.getAdFormatType();
        }
        return null;
    }

    @Override
    public String getAdUnitName() {
        if (adInfoExtractor != null) {
            return adInfoExtractor.getAdUnitName();
        }
        return null;
    }

    @Override
    public String getCreativeId() {
        // Always null; the creative id is not read from the extractor here.
        return null;
    }

    @Override
    public void onAdLoaded(Object feature) {
        // The feature argument is ignored, and the weakly held ad from construction is extracted.
        // Nothing happens once that ad is collected or when no extractor exists.
        if (getAd() != null && adInfoExtractor != null) {
            adInfoExtractor.extractString(new WeakReference<>(getAd()));
        }
    }

    @Override
    public String getVariant() {
        return adData.getVariant();
    }

    @Override
    public AdSizeInfo getSizeInfo() {
        // Falls back to the INTERSTITIAL default size when none was set.
        return adData.getSizeInfoOrDefault(AdFormat.INTERSTITIAL);
    }

    @Override
    public AdSdk getSdk() {
        return adData.getSdk();
    }
    @Override
    public String getAdKey(Object ad) {
        // The ad argument is ignored, and the extractor must be non-null here.
        return adInfoExtractor.getAdKey();
    }
}

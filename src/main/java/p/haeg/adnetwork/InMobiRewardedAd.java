/*
 * Wraps an InMobi rewarded ad. The ad is held weakly, and ad data and extraction are delegated to
 * an AdData2 and an AdInfoExtractor. Identifiers, variant and size come from the AdData2. Unit
 * name, creative id and extraction go through the extractor. getAdKey prefers the stored creative
 * id over the extractor's key.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class InMobiRewardedAd extends BaseAdWrapper {

    public final AdInfoExtractor<Object> adInfoExtractor;
    public final AdData2 adData;

    public InMobiRewardedAd(Object ad, List<String> activityClassNames, AdData2 bundleExtractor, EventBus eventBus, AdInfoExtractor<Object> adViewWrapper) {
        super(activityClassNames, eventBus);
        setAd(new WeakReference<>(ad));
        adData = bundleExtractor;
        this.adInfoExtractor = adViewWrapper;
    }

    @Override
    public void release() {
        super.release();
        // Neither adInfoExtractor nor adData is null-checked, so both must be supplied at
        // construction.
        adInfoExtractor.release();
        adData.clearRefs();
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public AdSdk getNetworkSdk() {
        return AdSdk.INMOBI;
    }

    @Override
    public void reset() {

    }

    @Override
    public ViewGroup getContainer() {
        // Returns null when the view was collected or cleared, or is not a ViewGroup.
        if (adData.getView() instanceof ViewGroup) {
            return (ViewGroup) adData.getView();
        }
        return null;
    }

    @Override
    public String getAdUnitId() {
        return adData.getPlacementId();
    }

    @Override
    public AdViewWrapper2<?> getAdViewWrapper() {
        return adInfoExtractor;
    }

    @Override
    public String getAdUnitName() {
        return adInfoExtractor.getAdUnitName();
    }

    @Override
    public String getCreativeId() {
        return adInfoExtractor.getCreativeId();
    }

    @Override
    public void onAdLoaded(Object feature) {
        adInfoExtractor.extractString(new WeakReference<>(feature));
    }

    @Override
    public String getVariant() {
        return adData.getVariant();
    }

    @Override
    public AdSizeInfo getSizeInfo() {
        // Falls back to the REWARDED default size when none was set.
        return adData.getSizeInfoOrDefault(AdFormat.REWARDED);
    }

    @Override
    public AdSdk getSdk() {
        return adData.getSdk();
    }

    @Override
    public String getAdKey(Object ad) {
        // The creative id is used only when adData's SDK is INMOBI and the id is non-empty.
        // Example: INMOBI with "c1" gives "c1". ADMOB gives null from creativeIdFor, so the
        // extractor's key is used.
        if (!TextUtils.isEmpty(adData.creativeIdFor(getSdk(), getNetworkSdk()))) {
            return adData.creativeIdFor(getSdk(), getNetworkSdk());
        }
        return adInfoExtractor.getAdKey();
    }

}

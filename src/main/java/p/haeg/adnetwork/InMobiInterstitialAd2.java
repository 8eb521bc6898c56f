/*
 * Adapts one ad, held weakly, to the BaseAdWrapper contract by reading some identifiers from the
 * AdData2 wrapper and others from the load callback extractor. release hands cleanup down the
 * chain: the base class first, then the extractor, then the wrapper's references.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class InMobiInterstitialAd2 extends BaseAdWrapper {

    public final AdData2 adWrapper;
    public final AdInfoExtractor<Object> loadCallback;

    public InMobiInterstitialAd2(Object ad, List<String> list, AdData2 adWrapper, EventBus eventBus, AdInfoExtractor<Object> loadCallback) {
        super(list, eventBus);
        // Only a weak reference to ad is kept, so this wrapper does not hold the ad object alive.
        setAdReference(new WeakReference<Object>(ad));
        this.adWrapper = adWrapper;
        this.loadCallback = loadCallback;
    }

    @Override
    public String resolveAdUnitId(Object ad) {
        // Uses the mediated unit id for the wrapper's SDK type and this SDK when it is non-empty;
        // a null or empty one falls back to the callback's ad key.
        return TextUtils.isEmpty(adWrapper.getMediatedAdUnitId(this.getSdkType(), this.getAdSdk())) ? loadCallback.getAdKey() : adWrapper.getMediatedAdUnitId(this.getSdkType(), this.getAdSdk());
    }

    @Override
    public String getSecondaryId() {
        return null;
    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.INMOBI;
    }

    @Override
    public void clearCallbacks() {
    }

    @Override
    public ViewGroup getAdContainer() {
        // Only a wrapped ad that is a ViewGroup counts as a container; any other ad type gives
        // null.
        if (adWrapper.getAd() instanceof ViewGroup) {
            return (ViewGroup) adWrapper.getAd();
        }
        return null;
    }

    @Override
    public String getAdUnitId() {
        return adWrapper.getPlacementId();
    }

    @Override
    public AdViewWrapper2 getLoadCallback() {
        return loadCallback;
    }

    @Override
    public String getCreativeId() {
        return loadCallback.getAdUnitName();
    }

    @Override
    public String getAdNetworkName() {
        return loadCallback.getCreativeId();
    }

    @Override
    public void onAdLoaded(Object ad) {

    }

    @Override
    public String getAdId() {
        return adWrapper.getVariant();
    }

    @Override
    public AdSettingsProvider getInterstitialInfo() {
        return adWrapper.getSizeInfoOrDefault(AdFormat.INTERSTITIAL);
    }

    @Override
    public AdSdk getSdkType() {
        return adWrapper.getSdk();
    }

    @Override
    public void release() {
        super.release();
        loadCallback.releaseResources();
        adWrapper.clearRefs();
    }
}

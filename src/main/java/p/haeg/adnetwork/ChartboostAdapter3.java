/*
 * Wraps a Chartboost ad behind the BaseAdWrapper interface. Ad metadata queries are answered from
 * two sources: the mediation data in adInfo and the extractor in adWrapper. The ad itself is held
 * only through a weak reference. Release clears the base state, the extractor and the data's
 * references, in that order.
 */
package p.haeg.adnetwork;

import android.app.Activity;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChartboostAdapter3 extends BaseAdWrapper implements AdLifecycleCallbacks {

    public final AdData2 adInfo;
    public final AdFormatType adType;
    public final AdInfoExtractor<Object> adWrapper;

    public ChartboostAdapter3(Object ad, List<String> initCount, AdData2 adInfo, AdFormatType adType, AdInfoExtractor<Object> adWrapper, EventBus eventBus) {
        super(initCount, eventBus);
        setAdRef(new WeakReference<>(ad));
        this.adInfo = adInfo;
        this.adType = adType;
        this.adWrapper = adWrapper;
    }

    @Override
    public String getTag(Object adView) {
        // A non-empty creative id from the mediation data wins. Otherwise the extractor's ad key
        // is used, so an empty id falls through to the key.
        String creativeId = adInfo.creativeIdFor(getMediationSdk(), getAdSdk());
        if (creativeId != null && !creativeId.isEmpty()) {
            return creativeId;
        }
        return adWrapper.getAdKey();
    }

    @Override
    public String getPlacementKey() {
        // No placement key is given here; the unit id comes from getAdUnitId.
        return null;
    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.CHARTBOOST;
    }

    @Override
    public void clearState() {
        adWrapper.reset();
    }

    @Override
    public AdContentType getContentType() {
        // The only getter here that guards against a null extractor, reporting UNKNOWN in that
        // case.
        return adWrapper != null ? adWrapper.getAdState() : AdContentType.UNKNOWN;
    }

    @Override
    public String getAdUnitId() {
        return adInfo.getPlacementId();
    }

    @Override
    public String getCreativeUrl() {
        return adWrapper.getCreativeUrl();
    }

    @Override
    public AdViewWrapper<?> getViewWrapper() {
        return adWrapper;
    }

    @Override
    public String getAdUnitName() {
        return adWrapper.getAdUnitName();
    }

    @Override
    public AdFormatType getAdFormatType() {
        return adType;
    }

    @Override
    public String getBidIdOrNull() {
        // A bid id exists only on the two handler kinds checked; any other extractor yields null.
        if (adWrapper instanceof WebViewAdHandler) {
            return ((WebViewAdHandler) adWrapper).getBidId();
        } else if (adWrapper instanceof BidMarkupParser) {
            return ((BidMarkupParser) adWrapper).getBidId();
        }
        return null;
    }

    @Override
    public void onAdLoaded(Object adView) {
        // An Activity view is stored directly. Any other view is replaced by the current activity,
        // and when neither is available nothing is stored. Both are kept as weak references.
        if (adView instanceof Activity) {
            adWrapper.setAdView(new WeakReference<>(adView));
        } else if (getActivity() != null) {
            adWrapper.setAdView(new WeakReference<>(getActivity()));
        }
    }

    @Override
    public String getVariant() {
        return adInfo.getVariant();
    }

    @Override
    public AdSettingsProvider getSizeInfo() {
        // Falls back to interstitial size settings when none are set.
        return adInfo.getSizeInfoOrDefault(AdFormat.INTERSTITIAL);
    }

    @Override
    public AdSdk getMediationSdk() {
        return adInfo.getSdk();
    }

    @Override
    public void release() {
        // The base release runs first, then the extractor and the data are cleared.
        super.release();
        adWrapper.release2();
        adInfo.clearRefs();
    }
}

/*
 * Supplies data about a banner ad: its ad-unit id, format, filter state and view. Most of it is
 * delegated to the AdData2 and extractor passed in. resolveAdUnit finds the ad-unit id in up to
 * three steps: the earlier value, the container's cached id when useCache is set, then a regex
 * over a raw string pulled by adParser. The first non-empty result is kept in cachedAdUnitId.
 * onAdLoaded gives the weak ad reference to the extractor and overwrites that id, and release
 * clears it along with the view's hierarchy listener.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GamBannerWrapper extends EmptyAdDataSource implements AdLifecycleCallbacks {

    /**
     * Shared by resolveAdUnit, onAdLoaded and release. Null or empty means not yet resolved, so
     * the next resolveAdUnit call searches again.
     */
    public String cachedAdUnitId;
    public Boolean useCache = false;
    public final WeakReference<Object> adRef;
    public final AdInfoExtractor<Object> adContainer;
    public final AdSdkWrapper adParser;
    public final AdData2 adInfo;

    /**
     * The ad is kept behind a WeakReference, so the wrapper does not keep the view alive. Most
     * getters below tolerate a null adContainer.
     */
    public GamBannerWrapper(Object ad, AdData2 adInfo, AdSdkWrapper adParser, AdInfoExtractor<Object> adContainer, boolean useCache) {
        this.adRef = new WeakReference<>(ad);

        this.adInfo = adInfo;
        this.adParser = adParser;
        this.adContainer = adContainer;
        this.useCache = useCache;
    }

    @Override
    public String resolveAdUnit(Object adView) {

        // A value resolved earlier, or set by onAdLoaded, is returned without parsing again.
        if (!TextUtils.isEmpty(cachedAdUnitId)) {
            return cachedAdUnitId;
        }

        // The container's cached id is consulted only when caching was enabled at construction.
        if (useCache) {
            cachedAdUnitId = adContainer.getCachedAdUnitId();
        }

        if (!TextUtils.isEmpty(cachedAdUnitId)) {
            return cachedAdUnitId;
        }

        // The last step parses the raw string the parser pulls from the view for this SDK and the
        // banner format.
        String rawValue = adParser.extractAdData(adView, getAdSdk(), AdFormat.BANNER);

        if (rawValue != null) {
            cachedAdUnitId = extractValue(rawValue);
        }

        if (!TextUtils.isEmpty(cachedAdUnitId)) {
            return cachedAdUnitId;
        }

        // Callers get an empty string rather than null when no step yields an id.
        return "";
    }

    /**
     * Applies the configured regex and returns the text between the first and second '=' of the
     * first match. For example, a match of "id=abc=1" yields "abc". A match with nothing after '='
     * makes split throw, which is logged and gives null, and no match also gives null.
     */
    public final String extractValue(String rawValue) {
        String extractedValue = null;
        Matcher matcher = Pattern.compile(adParser.getExtractionConfig().getReg()).matcher(rawValue);

        try {
            if (matcher.find()) {
                String data = matcher.group(0);
                if (data != null) {
                    extractedValue = data.split("=")[1];
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        return extractedValue;
    }

    @Override
    public boolean isAdAllowed() {
        // A missing container or missing filter data counts as allowed. Only an explicit
        // advertiser-filtered flag blocks the ad.
        if (adContainer != null) {
            AdFilterData filterData = adContainer.getFilterData();

            if (filterData != null) {
                return !filterData.isAdvertiserFiltered();
            }
        }

        return true;
    }


    // Interface methods
    @Override
    public AdSdk getSdkType() {
        return AdSdk.GAM;
    }

    @Override
    public ViewGroup getViewGroup() {
        // Any view that is not a ViewGroup is reported as null.
        if (adInfo.getView() instanceof ViewGroup) {
            return (ViewGroup) adInfo.getView();
        }
        return null;
    }

    @Override
    public String getAdUnitId() {
        return adInfo.getPlacementId();
    }

    @Override
    public String getMediationId() {
        return null;
    }

    @Override
    public AdViewHelper<?> getAdViewHelper() {
        return adContainer;
    }

    @Override
    public AdFormatType getAdFormatType() {
        if (adContainer != null) {
            return adContainer.getFormatType();
        }
        return null;
    }

    @Override
    public String getAdUnitName() {
        if (adContainer != null) {
            return adContainer.getAdUnitName();
        }
        return null;
    }

    @Override
    public AdFilterData getFilterData() {
        if (adContainer != null) {
            return adContainer.getFilterData();
        }
        return null;
    }

    @Override
    public String getCreativeUrl() {
        return null;
    }

    @Override
    public void onAdLoaded(Object adView) {
        AdViewHelper<?> iAdViewHelper = adContainer;
        if (iAdViewHelper != null) {
            iAdViewHelper.setAdReference(adRef);
        }

        // Replaces whatever resolveAdUnit cached, so later calls return this creative id whenever
        // it is non-empty.
        cachedAdUnitId = adInfo.creativeIdFor(getAdSdk(), getSdkType());
    }

    @Override
    public String getVariant() {
        return adInfo.getVariant();
    }

    @Override
    public AdSettingsProvider getSizeInfo() {
        return adInfo.getSizeInfoOrDefault(AdFormat.BANNER);
    }


    @Override
    public AdSdk getAdSdk() {
        return adInfo.getSdk();
    }


    @Override
    public String getAdKey() {
        return null;
    }

    @Override
    public void release() {
        // The listener is detached and the reference cleared only for a ViewGroup. Other objects
        // stay referenced until collected.
        if (adRef.get() != null && adRef.get() instanceof ViewGroup) {
            ((ViewGroup) adRef.get()).setOnHierarchyChangeListener(null);
            adRef.clear();
        }

        // Nulling the cache forces the next resolveAdUnit to resolve again.
        cachedAdUnitId = null;
        adInfo.clearRefs();
    }

    @Override
    public void onActivityAttached(Activity activity) {
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onViewDetached() {
    }

    @Override
    public void setTag(String tag) {

        if (adContainer != null) {
            adContainer.setTag(tag);
        }
    }

}

/*
 * Wraps a weakly held banner ad view with its AdData2 and an AppLovinBannerData tracker built from
 * the bridge. Unit id, ad id, size and SDK come from AdData2, while HTML, load handling and pause
 * go to the tracker. destroy detaches the view's hierarchy listener before clearing the reference,
 * the tracker and AdData2.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.ViewGroup;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class ViewAdWrapper extends EmptyAdDataSource {

    public final AdData2 adInfo;
    public final WeakReference<Object> adRef;
    public final AppLovinBannerData tracker;

    public ViewAdWrapper(Object adView, AdData2 data, AppLovinBannerSource bridge) {
        this.adRef = new WeakReference<>(adView);
        this.adInfo = data;
        this.tracker = new AppLovinBannerData(bridge, data.getSdk());
    }

    @Override
    public AdSdk getAdSdk() {
        // Always APPLOVIN, while getSdk reports the SDK held in AdData2.
        return AdSdk.APPLOVIN;
    }

    @Override
    public String getAdUnitId() {
        return adInfo.getAdUnitId();
    }

    @Override
    public String getAdId() {
        return adInfo.getVariant();
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getTag() {
        return tracker.getHtml();
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public void onAdLoaded(Object ad) {
        tracker.onAdLoaded(new WeakReference<>(ad));
    }

    @Override
    public ViewGroup getContainer() {
        // Returns the ad only when it is a ViewGroup; a collected or non-view ad gives null.
        if (adRef.get() instanceof ViewGroup)
            return (ViewGroup) adRef.get();
        return null;
    }

    @Override
    public String getTrackingInfo(Object networkAdTrackingId) {
        // MAX takes the creative id from AdData2; any other SDK uses the tracker's ad id, and the
        // argument is ignored.
        if (getSdk() == AdSdk.MAX) {
            return adInfo.getCreativeId();
        } else {
            return tracker.getAdId();
        }
    }

    @Override
    public void pause() {
        tracker.release();
    }

    @Override
    public void stop() {}

    @Override
    public void destroy() {
        // Done before adRef.clear, after which the view can no longer be reached.
        if (adRef.get() != null && adRef.get() instanceof ViewGroup) {
            ((ViewGroup) adRef.get()).setOnHierarchyChangeListener(null);
        }
        adRef.clear();
        tracker.clear();
        adInfo.clearRefs();
    }

    @Override
    public AdDataProvider getTrackingWrapper() {
        return tracker;
    }

    @Override
    public void attachActivity(Activity activity) {

    }

    @Override
    public AdSettingsProvider getAdFormatWrapper() {
        return adInfo.getSizeInfoOrDefault(AdFormat.BANNER);
    }

    @Override
    public AdSdk getSdk() {
        return adInfo.getSdk();
    }
}

/*
 * Banner data source that exposes one network banner to the SDK through a weak reference to the ad
 * view, the shared AdData2 container, and a view wrapper built from the ad info. The container
 * supplies the unit id, variant, mediation SDK, size info and container view, while creative data
 * and text come from the wrapper. onAdLoaded hands the weak reference to the wrapper, and destroy
 * clears both that reference and the container's refs; stop, release and activity attach do
 * nothing.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.ViewGroup;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class ChartboostBannerAd extends EmptyAdDataSource {

    /**
     * Held weakly so this source does not keep the view alive after the view is discarded.
     */
    public final WeakReference<Object> adRef;
    public final AdData2 adapterHolder;
    public final ChartboostViewWrapper adWrapper;

    public ChartboostBannerAd(Object adView, AdData2 adContainer, ChartboostAdInfo adInfo) {
        adRef = new WeakReference<>(adView);
        adapterHolder = adContainer;
        adWrapper = new ChartboostViewWrapper(adInfo);
    }

    @Override
    public void stop() {

    }

    @Override
    public void release() {

    }

    @Override
    public void onActivityAttached(Activity activity) {
    }

    @Override
    public void destroy() {
        adRef.clear();
        adapterHolder.clearRefs();
    }

    @Override
    public AdViewWrapper2<?> getAdView() {
        return adWrapper;
    }

    @Override
    public AdSettingsProvider getSizeInfo() {
        // Size info comes from the container, with BANNER passed as the format for its default.
        return adapterHolder.getSizeInfoOrDefault(AdFormat.BANNER);
    }

    @Override
    public String getAdUnitId() {
        return adapterHolder.getAdUnitId();
    }


    @Override
    public String getAdKey() {
        return null;
    }

    @Override
    public AdSdk getSdk() {
        return AdSdk.CHARTBOOST;
    }

    @Override
    public AdSdk getSdkOrNone() {
        // getSdk above returns a fixed constant, while this returns the mediation SDK stored in
        // the container.
        return adapterHolder.getMediationSdk();
    }


    @Override
    public String getVariant() {
        return adapterHolder.getVariant();
    }

    @Override
    public ViewGroup getContainerView() {
        // The container's view is returned only when it is a ViewGroup; any other type, or no
        // view, gives null.
        if (adapterHolder.getView() instanceof ViewGroup) {
            return (ViewGroup) adapterHolder.getView();
        }
        return null;
    }

    @Override
    public void onAdLoaded(Object ad) {
        // The wrapper receives the ad reference only here, when loading completes.
        adWrapper.setAdReference(adRef);
    }

    @Override
    public String getCreativeUrl() {
        return adWrapper == null ? null : adWrapper.getData();
    }

    @Override
    public String getCreativeRef() {
        return null;
    }

    @Override
    public String extractString(Object source) {
        // The source argument is not used; the text always comes from the wrapper.
        return adWrapper == null ? "" : adWrapper.getTextContent();
    }

}

/*
 * Adapts a native banner ad to the SDK's adapter interface. Tracking data such as tracking info
 * and the image URL comes from a NativeAdWrapper, and the network, ad id and ad unit id come from
 * the AdData2. The SDK always reports itself as FACEBOOK, while the network is whatever the ad
 * data names. Several getters return null.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.ViewGroup;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class NativeBannerAd2 extends DefaultAdAdapter {

    public final AdData2 adWrapper;
    public final NativeAdWrapper nativeAdWrapper;

    public NativeBannerAd2(
            AdData2 adWrapper
    ) {
        this.adWrapper = adWrapper;
        // The wrapper extracts data as a NATIVE ad, while getAdFormatWrapper falls back to BANNER
        // sizing.
        this.nativeAdWrapper = new NativeAdWrapper(adWrapper.getSdk(), AdFormat.NATIVE, ReflectionId.FACEBOOK_NATIVE_BANNER_DATA);
    }

    @Override
    public void destroy() { }

    @Override
    public void releaseAd() {
        // Clears the extracted data and the ad data's references. destroy does nothing.
        nativeAdWrapper.clear();
        adWrapper.clearRefs();
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public AdSdk getNetwork() {
        return adWrapper.getSdk();
    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.FACEBOOK;
    }

    @Override
    public AdFormatType getAdType() {
        return AdFormatType.NATIVE_BANNER_AD;
    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }

    @Override
    public AdViewWrapper2 getTrackingWrapper() {
        return nativeAdWrapper;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public String getPlacementId() {
        return null;
    }

    @Override
    public String getTrackingInfo(Object context) {
        return nativeAdWrapper.getTrackingInfo();
    }

    @Override
    public AdFormatWrapper getAdFormatWrapper() {
        return adWrapper.getSizeInfoOrDefault(AdFormat.BANNER);
    }

    @Override
    public String getImageUrl() {
        return nativeAdWrapper.getImageUrl();
    }

    @Override
    public void onAdLoaded(Object rawView) {
        // The view is held weakly, so the wrapper does not keep it alive.
        nativeAdWrapper.setAdView(new WeakReference<>(rawView));
    }

    @Override
    public void pause() {
        // Pausing releases the wrapper rather than clearing it.
        nativeAdWrapper.release();
    }

    @Override
    public void attachActivity(Activity activity) { }

    @Override
    public String getAdId() {
        // The ad id is the ad data's variant, not an id read from the ad.
        return adWrapper.getVariant();
    }

    @Override
    public String getAdUnitId() {
        return adWrapper.getPlacementId();
    }
}

/*
 * Presents a native ad to the SDK by delegating to a GamBannerAdapter created for the NATIVE
 * format with the given reflection IDs. getSdk returns the SDK passed in, while getAdSdk returns
 * the SDK recorded in the ad data. A load binds the ad through a weak reference, refresh
 * reinitializes the delegate, and release frees the delegate and clears the ad data's references.
 * Several descriptive getters return null, and activity attach and destroy do nothing.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.ViewGroup;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class NativeAdWrapper extends DefaultAdAdapter {

    public final AdSdk sdk;
    public final AdData2 adInfo;
    public final GamBannerAdapter adDelegate;

    public NativeAdWrapper(final AdSdk sdk, final AdData2 adInfo, final NativeAdReflectionIds adReflection) {
        this.sdk = sdk;
        this.adInfo = adInfo;
        // The delegate is keyed to the ad data's SDK, not the sdk argument.
        adDelegate = new GamBannerAdapter(adInfo.getSdk(), AdFormat.NATIVE, adReflection);
    }

    @Override
    public AdSdk getAdSdk() {
        return adInfo.getSdk();
    }

    @Override
    public AdSdk getSdk() {
        return sdk;
    }

    @Override
    public AdSettingsProvider getAdInfo() {
        // Falls back to the default native size information.
        return adInfo.getSizeInfoOrDefault(AdFormat.NATIVE);
    }

    @Override
    public String getNetworkName() {
        return adInfo.getVariant();
    }

    @Override
    public AdViewWrapper2<?> getAdHolder() {
        return adDelegate;
    }

    @Override
    public void onAdLoaded(final Object adRef) {
        // Wrapped weakly so the delegate does not keep the ad alive.
        adDelegate.bindAdView(new WeakReference<>(adRef));
    }

    @Override
    public void attachActivity(final Activity activity) {

    }

    @Override
    public String getAdUnitId() {
        return adInfo.getPlacementId();
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getPlacementId() {
        return null;
    }

    @Override
    public void refresh() {
        adDelegate.reinitialize();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void release() {
        adDelegate.release();
        adInfo.clearRefs();
    }

    @Override
    public AdFormatType getAdType() {
        // The ad type comes from the delegate rather than being fixed to native.
        return adDelegate.getCreativeRef();
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }

    @Override
    public String getAdId(Object adObject) {
        // The argument is ignored; the key always comes from the delegate.
        return adDelegate.getAdKey();
    }
}

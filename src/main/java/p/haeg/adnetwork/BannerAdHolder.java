/*
 * Adapts a banner ad to the AdLifecycleCallbacks that feed response params. The ad view is held
 * weakly, and a MintegralNativeAdapter created for the banner format supplies content url, network
 * name, creative id and pause handling. Most other values come from the AdData2 wrapper, while
 * getSdkType is fixed to AdSdk.MINTEGRAL and getAdType to NATIVE_AD. destroy removes the hierarchy
 * listener, then clears the weak reference, the adapter's resources and the wrapper's refs.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

/**
 * Data source for a Mintegral banner ad, reported with the native ad type.
 */
public class BannerAdHolder extends EmptyAdDataSource implements AdLifecycleCallbacks {
    /**
     * Held weakly so this holder does not keep the ad view alive.
     */
    public final WeakReference<Object> adViewRef;
    public final AdData2 adData;
    public final MintegralNativeAdapter wrapper;

    public BannerAdHolder(Object nativeAd, AdData2 adData, WebAd webAd) {
        this.adViewRef = new WeakReference<>(nativeAd);
        this.adData = adData;
        this.wrapper = new MintegralNativeAdapter(webAd, adData.getSdk(), AdFormat.BANNER, ReflectionId.MINTEGRAL_BANNER_OBJECT);
    }

    @Override
    public void destroy() {
        // Only a ViewGroup carries a hierarchy listener; any other view goes straight to the
        // clearing steps.
        if (adViewRef.get() != null && adViewRef.get() instanceof ViewGroup) {
            ((ViewGroup) adViewRef.get()).setOnHierarchyChangeListener(null);
        }
        adViewRef.clear();
        wrapper.releaseResources();
        adData.clearRefs();
    }

    @Override
    public String getAdInfo() {
        return null;
    }

    @Override
    public AdSdk getSdkType() {
        return AdSdk.MINTEGRAL;
    }

    @Override
    public void pause() {
        wrapper.pause();
    }

    @Override
    public ViewGroup getAdView() {
        return adData.getView() instanceof ViewGroup ? (ViewGroup) adData.getView() : null;
    }

    @Override
    public String getAdUnitId() {
        return adData.getPlacementId();
    }

    @Override
    public String getAdTag() {
        return null;
    }

    @Override
    public void onAdDisplayed() {

    }

    @Override
    public AdViewWrapper2 getAdWrapper() {
        return wrapper;
    }

    @Override
    public AdFormatType getAdType() {
        return AdFormatType.NATIVE_AD;
    }

    @Override
    public String getContentUrl() {
        return wrapper.getContentUrl();
    }

    @Override
    public String getNetworkName() {
        return wrapper.getNetworkName();
    }

    @Override
    public void onAdLoaded(Object caller) {
        // The adapter gets only a weak reference to the caller.
        wrapper.setAdReference(new WeakReference<>(caller));
    }

    @Override
    public String getLoadId() {
        return adData.getVariant();
    }

    @Override
    public AdSettingsProvider getAdFormatInfo() {
        // Passes BANNER as the default format for the size info lookup.
        return adData.getSizeInfoOrDefault(AdFormat.BANNER);
    }

    @Override
    public AdSdk getAdSdk() {
        return adData.getSdk();
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public String getCreativeIdOrDefault(Object creativeId) {
        // The wrapper's creative id for this SDK pair is used when non-empty, otherwise the
        // adapter's id; the argument is ignored.
        return !TextUtils.isEmpty(adData.creativeIdFor(getAdSdk(), getSdkType())) ? adData.creativeIdFor(getAdSdk(), getSdkType()) : wrapper.getCreativeId();
    }
}

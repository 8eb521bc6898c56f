/*
 * Adapts a Mintegral native ad object to the SDK's DefaultAdAdapter. It holds the ad weakly
 * together with its AdData2 info and a MintegralNativeAdapter built from the registered Mintegral
 * native factory. Tracking, tag, session and load calls are delegated to that adapter, and ids and
 * sizes are read from the info. destroy2 does the teardown; destroy does nothing.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class MintegralNativeAd extends DefaultAdAdapter {

    public final WeakReference<Object> adRef;
    public final AdData2 adInfo;
    public final MintegralNativeAdapter nativeAdapter;

    public MintegralNativeAd(Object adRef, AdData2 adInfo) {
        // Held weakly, so this wrapper does not keep the native ad alive.
        this.adRef = new WeakReference<>(adRef);
        this.adInfo = adInfo;
        // The registry's factory for Mintegral native must be a MintegralNativeFactory, or this
        // cast throws.
        MintegralNativeFactory factory = (MintegralNativeFactory) AdSdkRegistry.getInstance().getFactory(AdSdk.MINTEGRAL, AdFormat.NATIVE);
        this.nativeAdapter = new MintegralNativeAdapter(factory, adInfo.getSdk(), AdFormat.NATIVE, ReflectionId.MINTEGRAL_NATIVE_OBJECT);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void destroy2() {
        // A ViewGroup ad has its hierarchy listener removed before the reference is dropped.
        if (adRef.get() != null && adRef.get() instanceof ViewGroup) {
            ((ViewGroup) adRef.get()).setOnHierarchyChangeListener(null);
        }
        adRef.clear();
        nativeAdapter.release();
        adInfo.clearRefs();
    }

    @Override
    public AdViewWrapper2<?> getAdHolder() {
        return nativeAdapter;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public AdFormatType getAdType() {
        return AdFormatType.NATIVE_AD;
    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.MINTEGRAL;
    }

    @Override
    public String getTag() {
        return nativeAdapter.getTag();
    }

    @Override
    public String getSessionId() {
        return nativeAdapter.getSessionId();
    }

    @Override
    public void startTracking() {
        nativeAdapter.startTracking();
    }

    @Override
    public void onAdLoaded(Object o) {
        this.nativeAdapter.onAdLoaded(new WeakReference<>(o));
    }

    @Override
    public void attachActivity(Activity activity) {

    }

    @Override
    public ViewGroup getContainer() {
        // Null when the stored view is missing or is not a ViewGroup.
        return adInfo.getView() instanceof ViewGroup ? (ViewGroup) adInfo.getView() : null;
    }

    @Override
    public String getAdUnitId() {
        return adInfo.getPlacementId();
    }

    @Override
    public String getPlacementId() {
        return null;
    }

    @Override
    public String getNetworkPlacement() {
        return adInfo.getVariant();
    }

    @Override
    public SizeInfo getAdInfo() {
        return adInfo.getSizeInfoOrDefault(AdFormat.NATIVE);
    }

    @Override
    public AdSdk getAdSdkSource() {
        return adInfo.getSdk();
    }

    @Override
    public String getNetworkAdapterClass(Object o) {
        // A non-empty creative id from the info takes precedence; otherwise the adapter's class
        // name is used.
        if (!TextUtils.isEmpty(adInfo.creativeIdFor(getAdSdkSource(), getAdSdk()))) {
            return adInfo.creativeIdFor(getAdSdkSource(), getAdSdk());
        }
        return nativeAdapter.getNetworkAdapterClass();
    }
}

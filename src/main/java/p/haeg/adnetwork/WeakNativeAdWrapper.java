/*
 * Presents a native ad whose details come from an AdInfoExtractor, while the ad object itself is
 * held only weakly. getSdk always reports INMOBI, and the other values come from the ad data or
 * the extractor. A load feeds the stored weak reference to the extractor. release frees the
 * extractor, clears the ad data's references and drops the weak reference.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.ViewGroup;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class WeakNativeAdWrapper extends DefaultAdAdapter {

    public final AdInfoExtractor<Object> adHolder;
    public final AdData2 adInfo;
    /**
     * Set at construction and null after release.
     */
    public WeakReference<Object> adRef;

    public WeakNativeAdWrapper(final Object ad, final AdData2 adInfo, final AdInfoExtractor<Object> interceptor) {
        this.adRef = new WeakReference<>(ad);
        this.adInfo = adInfo;
        this.adHolder = interceptor;
    }

    @Override
    public AdSdk getAdSdk() {
        return adInfo.getSdk();
    }

    @Override
    public AdSdk getSdk() {
        return AdSdk.INMOBI;
    }

    @Override
    public AdSettingsProvider getAdInfo() {
        return adInfo.getSizeInfoOrDefault(AdFormat.NATIVE);
    }

    @Override
    public String getNetworkName() {
        return adInfo.getVariant();
    }

    @Override
    public AdViewWrapper2 getAdHolder() {
        return adHolder;
    }

    @Override
    public void onAdLoaded(final Object adRef) {
        // The passed object is used only when adRef is null, which after construction happens only
        // once release has run.
        if (this.adRef != null) {
            // prefer the reference captured at construction over the loaded object
            adHolder.extractString(this.adRef);
        } else if (adRef != null){
            // A null argument with no stored reference leaves the extractor untouched.
            adHolder.extractString(new WeakReference<>(adRef));
        }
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
        adHolder.reinitialize();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void release() {
        adHolder.release();
        adInfo.clearRefs();
        // The weak reference is cleared first and then dropped, so onAdLoaded afterwards falls
        // back to its argument.
        adRef.clear();
        adRef = null;
    }

    @Override
    public AdFormatType getAdType() {
        // The type is fixed to native, unlike NativeAdWrapper, which asks its delegate.
        return AdFormatType.NATIVE_AD;
    }

    @Override
    public String getBody() {
        // The body text is the extractor's creative ID.
        return adHolder.getCreativeId();
    }

    @Override
    public String getTag() {
        return adHolder.getAdUnitName();
    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }

    @Override
    public String getAdId(Object adObject) {
        // The argument is ignored; the key always comes from the extractor.
        return adHolder.getAdKey();
    }
}

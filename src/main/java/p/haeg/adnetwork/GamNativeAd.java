/*
 * Adapts a GAM native ad to DefaultAdAdapter. A GamBannerAdapter built with the NATIVE format
 * supplies extraction, the format type and the ad key. The AdData2 supplies the unit id, variant,
 * size and SDK. release frees both.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.ViewGroup;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class GamNativeAd extends DefaultAdAdapter {

    public final AdSdk sdk;
    public final GamBannerAdapter gamBannerAdapter;
    public final AdData2 adData;

    public GamNativeAd(AdSdk sdk, AdData2 adData, GamAdListener listener) {
        this.sdk = sdk;
        this.adData = adData;
        // The adapter is built from adData's SDK, not from the sdk argument.
        this.gamBannerAdapter = new GamBannerAdapter(
                adData.getSdk(),
                AdFormat.NATIVE,
                listener);
    }

    @Override
    public void release() {
        gamBannerAdapter.release();
        // The banner adapter is released first, then adData's references are cleared.
        adData.clearRefs();
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public AdSdk getNetworkSdk() {
        // The network is fixed to GAM, while getSdk reports adData's SDK, so the two can differ.
        return AdSdk.GAM;
    }

    @Override
    public void reset() {
        gamBannerAdapter.reset();
    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }

    @Override
    public String getAdUnitId() {
        return adData.getPlacementId();
    }

    @Override
    public String getCreativeUrl() {
        return null;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void attachActivity(Activity activity) {

    }

    @Override
    public AdViewWrapper2<?> getAdViewWrapper() {
        return gamBannerAdapter;
    }

    @Override
    public AdFormatType getAdFormatType() {
        return gamBannerAdapter.getAdFormatType();
    }

    @Override
    public String getAdUnitName() {
        return null;
    }

    @Override
    public String getCreativeId() {
        return null;
    }

    @Override
    public void onAdLoaded(Object nativeAd) {
        // The native ad is passed weakly, so extraction does not keep it alive.
        gamBannerAdapter.extractString(new WeakReference<>(nativeAd));
    }

    @Override
    public String getVariant() {
        return adData.getVariant();
    }

    @Override
    public AdSizeInfo getSizeInfo() {
        // Falls back to the NATIVE default size when no size was set.
        return adData.getSizeInfoOrDefault(AdFormat.NATIVE);
    }

    @Override
    public AdSdk getSdk() {
        return adData.getSdk();
    }

    @Override
    public String getAdKey(Object ad) {
        // The ad argument is ignored; the key comes from the banner adapter.
        return gamBannerAdapter.getAdKey();
    }
}

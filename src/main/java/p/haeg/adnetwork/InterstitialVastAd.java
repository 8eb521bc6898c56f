/*
 * Supplies lifecycle data for an interstitial VAST ad by delegating to two held objects.
 * vastSource supplies identifiers, content key, placement, display name and the loaded ad object.
 * adListener supplies the ad unit, placement id, settings and mediation SDK. The wrapper object is
 * held only through a weak reference, and release frees the parent first and then both delegates.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class InterstitialVastAd extends BaseAdWrapper implements AdLifecycleCallbacks {
    public final AdData2 adListener;
    public final FyberConfig vastSource;


    public InterstitialVastAd(Object vastAdWrapper, List<String> successIds, AdData2 successCallback, FyberConfig adNetworkView, EventBus eventBus) {
        super(successIds, eventBus);
        this.setAdReference(new WeakReference<>(vastAdWrapper));
        this.adListener = successCallback;
        this.vastSource = adNetworkView;

    }

    @Override
    public void release() {
        super.release();
        vastSource.release();
        adListener.release();
    }


    @Override
    public AdSettingsProvider getAdSettings() {
        return adListener.getAdSettings(AdFormat.INTERSTITIAL);
    }

    @Override
    public String getAdIdentifier() {
        return vastSource.getAdIdentifier();
    }

    @Override
    public String getAdContentKey(Object object) {
        // The argument is ignored; the key always comes from vastSource.
        return vastSource.getContentKey();
    }


    @Override
    public void onAdLoaded(Object createMethodAdObject) {
        // Stored as a weak reference, so vastSource does not keep the ad object alive.
        vastSource.setAdObject(new WeakReference<>(createMethodAdObject));
    }

    @Override
    public AdViewWrapper2 getAdData() {
        return vastSource;
    }

    @Override
    public String getAdPlacement() {
        return vastSource.getAdPlacement();
    }

    @Override
    public String getNetworkVersion() {
        return null;
    }

    @Override
    public String getAdUnitId() {
        return adListener.getAdUnitId();
    }

    @Override
    public String getDisplayName() {
        return vastSource.getDisplayName();
    }

    @Override
    public String getPlacementId() {
        return adListener.getPlacementId();
    }

    @Override
    public AdSdk getAdSdk() {
        // Returns a fixed AdSdk constant, while getAdNetwork reports the mediation SDK from
        // adListener.
        return AdSdk.FYBER;
    }

    @Override
    public void pauseAd() {
        vastSource.pause();
    }

    @Override
    public AdFormatType getAdType() {
        return AdFormatType.INTERSTITIAL_VAST;
    }

    @Override
    public AdSdk getAdNetwork() {
        return adListener.getMediationSdk();
    }
}

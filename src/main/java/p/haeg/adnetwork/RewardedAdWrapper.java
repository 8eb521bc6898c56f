/*
 * Wraps a rewarded ad, holding the ad object weakly. Content, HTML and view queries go to a
 * RewardedDelegate built for the request's SDK type. Unit id, variant, SDK type and format config
 * come from the MediationAdSession. destroy releases the base wrapper, then the delegate, then the
 * request.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class RewardedAdWrapper extends BaseAdWrapper implements AdLifecycleCallbacks {

    public final MediationAdSession adRequest;
    public final RewardedDelegate rewardedDelegate;

    public RewardedAdWrapper(Object adObject, List<String> triggerUrls, MediationAdSession adRequest, AdEventBus gamEventBus) {
        super(triggerUrls, gamEventBus);
        setAdReference(new WeakReference<>(adObject));
        this.adRequest = adRequest;
        // The delegate is chosen by the SDK type the request carried at construction time.
        rewardedDelegate = new RewardedDelegate(adRequest.getSdkType());
    }

    @Override
    public void destroy() {
        super.destroy();
        rewardedDelegate.release();
        adRequest.release();
    }

    @Override
    public String getAdIdentifier() {
        return null;
    }

    @Override
    public AdSdk getAdSdk() {
        // Returns a fixed constant, unlike getSdk, which reports the request's SDK type.
        return AdSdk.FACEBOOK;
    }

    @Override
    public void stopDelegate() {
        rewardedDelegate.stop();
    }

    @Override
    public AdContentType getAdContent() {
        return rewardedDelegate.getAdContent();
    }

    @Override
    public String getAdUnitId() {
        return adRequest.getAdUnitId();
    }

    @Override
    public String getVastTagOrNull() {
        return null;
    }

    @Override
    public AbstractViewWrapper getViewWrapper() {
        return rewardedDelegate;
    }

    @Override
    public AdFormatType getContentType() {
        return AdFormatType.REWARDED_AD_JSON;
    }

    @Override
    public String getAdDetails() {
        return null;
    }

    @Override
    public String getHtmlContent() {
        return rewardedDelegate.getHtmlContent();
    }

    @Override
    public void onAdLoaded(Object objInstance) {
        // The delegate gets only a weak reference, so it does not keep the loaded ad alive.
        rewardedDelegate.setAd(new WeakReference<>(objInstance));
    }

    @Override
    public String getVariant() {
        return adRequest.getVariant();
    }

    @Override
    public AdFormatConfig getFormatConfig() {
        // Format config is always looked up for the REWARDED format.
        return adRequest.getFormatConfig(AdFormat.REWARDED);
    }

    @Override
    public AdSdk getSdk() {
        return adRequest.getSdkType();
    }

    @Override
    public String getDelegateData(Object objInstance) {
        // objInstance is ignored, and the delegate's stored data is returned.
        return rewardedDelegate.getData();
    }
}

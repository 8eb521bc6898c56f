/*
 * Hooks a rewarded HTML ad into the shared adapter base: the constructor builds the feature
 * request, fetches the rewarded manager and sets the ad up with an HTML tag loader. bindAd pulls
 * decoded markup from the session's extractor into that loader and wraps the ad in a
 * UnityAdObject. When an activity is displayed it posts a data-ready event and starts web view
 * extraction configured by the manager, and both the shown callback and the time-limit path report
 * a completed show to the show module.
 */
package p.haeg.adnetwork;

import android.app.Activity;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.operation.show.ShowModule;

import unnamed.l51;
import unnamed.uk5;

public class MraidAdapter extends BaseAdNetworkAdapter {
    public final TagDataEnricher htmlLoader;
    public UnityRewardedManager rewardedAdManager;

    public MraidAdapter(MediationAdSession session) {
        // Argument expressions of super() cannot use instance members, so the request is built by
        // static helpers from the session alone.
        super(session, createAdRequest(session), false);
        this.htmlLoader = new TagDataEnricher(l51.a());
        // The manager must be fetched before notifyDisplayed runs, since that method reads its
        // config; reset fetches it again.
        this.resolveManager();
        this.setupAd(session.getAdObject(), session.getMediatorExtraData(), AdFormatType.REWARDED_AD_HTML, htmlLoader);
    }

    public static FeatureSet createAdRequest(MediationAdSession session) {
        return new FeatureSet(new FeaturesParams(session.getEventBus(), session.getScope(), AdSdk.UNITY, AdIdProvider.Companion.generate(), AdFormat.REWARDED, session.getMediatorExtraData().getSdk(), session.getMediatorExtraData().getPlacementId(), createMraidRequest(session), null));
    }

    public static AdCallbackHandler createMraidRequest(MediationAdSession session) {
        return new UnityVideoAdapter(new PlayerParams(AdSdk.UNITY, AdFormat.REWARDED, AdDataType.MRAID, session.getScope(), ReflectionId.UNCACHEABLE, l51.a(), l51.c(), null, PlayerConfigOwner.AD, null));
    }

    @Override
    public void notifyActivityDisplayed(Activity activity) {
        super.notifyActivityDisplayed(activity);
        // A null activity still reaches the base class but skips the event and the extraction.
        if (activity != null){
            this.getEventBus().post(EventType.ON_AD_PLAYER_DATA_READY, activity);
            this.notifyDisplayed(activity);
        }
    }

    public final void notifyDisplayed(Activity activity) {
        super.getExtractor().startExtraction(
                new WebViewExtractorParams(
                        super.getSession().getScope(),
                        ReflectionId.UNITY_REWARDED_WEBVIEW,
                        activity,
                        this.rewardedAdManager.getConfig().getActualMd(super.adHolder.getSdkType(), AdFormat.REWARDED),
                        adAnalyzer,
                        MraidAdapter.class,
                        "onAdDisplayed",
                        this.blockController != null ? this.blockController.getResponse() : null,
                        null));
    }

    @Override
    public void reset() {
        this.resolveManager();
        super.adHolder.clearCallbacks();
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        if (super.getSession().getVerificationListener() != null) {
            // At load the ad is reported as not verified with reason AD_VALIDATED_ON_DISPLAY;
            // nothing is reported when the session has no verification listener.
            super.getSession().getVerificationListener().onAdNotVerified(super.getSession().getMediatorExtraData().getAd(), AdFormat.REWARDED, AdSdk.UNITY, super.getSession().getMediatorExtraData().getPlacementId(), DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, super.getSession().getExtraData());
        }

    }

    @Override
    public void onAdShown(){
        this.notifyUnityShowComplete();
        super.onAdShown();
    }

    public final void notifyUnityShowComplete(){
        // The class check keeps this call from running when that show module class is absent at
        // runtime.
        if (ClassUtils.isClassAvailable("com.unity3d.services.ads.operation.show.ShowModule")) {
            ShowModule.getInstance().onUnityAdsShowComplete(getCurrentSession().getMediatorExtraData().getPlacementName(), UnityAds.UnityAdsShowCompletionState.COMPLETED);
        }
    }

    public final void resolveManager() {
        this.rewardedAdManager = (UnityRewardedManager)AdSdkRegistry.getInstance().getManager(AdSdk.UNITY, AdFormat.REWARDED);
    }

    @Override
    public void bindAd(Object ad, AdData2 adTags) {
        AdInfoExtractor<Object> adInfoExtractor;
        try {
            // A failure here is logged and returns early, leaving adHolder with its previous
            // value.
            adInfoExtractor = (AdInfoExtractor<Object>)super.getSession().getAdInfoExtractor();
            loadHtmlFrom(adInfoExtractor);
        } catch(Exception ex) {
            ErrorLogger.log(ex);
            return;
        }

       super.adHolder = new UnityAdObject(ad, super.getTags(), adTags, super.getEventBus(), adInfoExtractor, super.getSession().getSettings());
    }

    public final void loadHtmlFrom(AdInfoExtractor<Object> ex) {
        try {
            // Only a MarkupAdParser carries markup; other extractors leave the loader's value
            // untouched.
            if (ex != null && ex instanceof MarkupAdParser) {
                MarkupAdParser html_parser = (MarkupAdParser)ex;
                htmlLoader.setRawValue(html_parser.getDecodedMarkup());
            }
        }catch(Exception e){
            ErrorLogger.log(e);
        }
    }

    @Override
    public uk5 onTimeLimitExceeded(Long limitExceeded) {
        // A timed-out show is also reported as complete before the base handling runs.
        this.notifyUnityShowComplete();
        return super.onTimeLimitExceeded(limitExceeded);
    }
}

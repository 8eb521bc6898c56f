/*
 * Adapter for rewarded ads from one directly mediated ad network. Its constructor describes the ad
 * to the base class, loads the network's poller from the registry and binds the session's ad. When
 * a rewarded poll starts for an activity, it uses the poller's timing settings to search that
 * activity repeatedly for a WebView, then hands the WebView found to the shared holder.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.webkit.WebView;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import unnamed.UnitValue;

public class VungleRewardedAdapter extends BaseAdNetworkAdapter {
    public VungleRewardedPoller poller;

    public VungleRewardedAdapter(MediationAdSession adSession) {
        // The features name the ad network's full-screen activity class, split by ParamUtils,
        // along with the rewarded format, SDK and placement. loadPoller runs before bindAd, so
        // poller is set by the time the ad is bound.
        super(adSession, new FeatureSet(new FeaturesParams(adSession.getScope(), adSession.getEventBus(), AdSdk.VUNGLE, ParamUtils.splitParams("com.vungle.ads.internal.ui.VungleActivity"), AdFormat.REWARDED, adSession.getAdData().getSdk(), adSession.getAdData().getPlacementId(), new NoOpListener(), null)), false);
        loadPoller();
        bindAd(adSession.getAdObject(), adSession.getAdData(), null, null);
    }

    @Override
    public void createAd(Object adObject, AdData2 adData) {
        displayHandler = new AdDisplayHandler(adObject, getPlacement(), adData, AdFormat.REWARDED, (AdInfoExtractor) getSession().getAdDisplay(), getMediatorExtra());
    }

    @Override
    public void startRewardedPoller(Activity pAct) {
        super.startRewardedPoller(pAct);
        // The base-class start runs even when the activity is null. Only the WebView polling below
        // needs it.
        if (pAct == null) return;

        try {
            // If the registry gave no poller, this read throws, and the catch below logs the error
            // instead of starting a poll.
            RefDynamicPollerConfigAdNetworksDetails config = poller.getConfig();
            PollerConfig c = new PollerConfig(config.getInitialDelayMS(), config.getTimeoutMS(), config.getDelayMultiplier(), getSession().getEventBus(), "VungleRewardedMraidAdNetwork_dmp_pref_key", "VungleRewardedMraidAdNetwork");
            // The supplier looks for a WebView in the given activity on each poll, and the
            // consumer stores one once found, using the delay, timeout and multiplier from the
            // poller config.
            DynamicPoller.Companion.start(c, () -> getWebView(pAct), webView -> registerWebView(webView));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void resetState() {
        // Fetches the poller from the registry again, so later polls use the registry's current
        // instance.
        loadPoller();
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.WAIT_FOR_DIAGNOSING;
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        if (getSession().getListener() != null)
            getSession().getListener().notifyAdValidated(getSession().getAdData().getCreativeId(), AdFormat.REWARDED, AdSdk.VUNGLE, getSession().getAdData().getPlacementId(), DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, getSession().getPublisherListener());
    }

    public final void loadPoller() {
        // The cast assumes that the registry entry for this network and the rewarded format is a
        // VungleRewardedPoller.
        poller = (VungleRewardedPoller) AdSdkRegistry.getInstance().getPoller(AdSdk.VUNGLE, AdFormat.REWARDED);
    }

    public static WebView getWebView(Activity activity) {
        return WebViewUtils.findWebView(activity);
    }

    private UnitValue registerWebView(WebView webView) {
        webViewHolder.setWebView(webView);
        // Returns the unit value that the DynamicPoller consumer callback expects.
        return UnitValue.INSTANCE;
    }
}

/*
 * Connects one interstitial ad from a single network to the mediation pipeline. The constructor
 * builds a feature set and a player handler from the session, then looks up the network's
 * interstitial manager in the SDK registry. When c receives an activity, the adapter looks for a
 * SurfaceView to pass on as player data, then starts web view extraction on that activity.
 * onAdLoaded passes on a not-verified reason, and a wraps the raw ad object. reportAdDisplayed
 * reads interstitialManager, so the manager must be set first; e fetches it again.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.View;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import unnamed.CoroutineScope;
import unnamed.DispatcherProvider;

public class ChartboostInterstitial extends BaseAdNetworkAdapter {

    /**
     * Set by initAdManager in the constructor and again by e; reportAdDisplayed dereferences it,
     * so a null value there fails with a NullPointerException.
     */
    public ChartboostAdManager interstitialManager;

    public ChartboostInterstitial(MediationAdSession mediationAdSession) {
        // buildAdData is static because Java allows no instance calls before the super constructor
        // has run.
        super(mediationAdSession, buildAdData(mediationAdSession), false);
        initAdManager();

        a(null, mediationAdSession.getMediatorExtraData(), null, null);
    }

    public static FeatureSet buildAdData(MediationAdSession mediationAdSession) {
        return new FeatureSet(
                new FeaturesParams(
                        mediationAdSession.getEventBus(),
                        mediationAdSession.getScope(),
                        AdSdk.CHARTBOOST,
                        FeatureIdProvider.instance.a(),
                        AdFormat.INTERSTITIAL,
                        mediationAdSession.getMediatorExtraData().getSdk(),
                        mediationAdSession.getMediatorExtraData().getPlacementId(),
                        buildPlayerData(mediationAdSession),
                        null
                )
        );
    }

    /**
     * Creates one mute handler per adapter, tagged as MRAID data with AD as config owner and given
     * two dispatchers from DispatcherProvider; it is embedded in the feature params above.
     */
    public static AdCallbackHandler buildPlayerData(MediationAdSession mediationAdSession) {
        return new ExoPlayerMuteHandler(
                new PlayerParams(
                        AdSdk.CHARTBOOST,
                        AdFormat.INTERSTITIAL,
                        AdDataType.MRAID,
                        mediationAdSession.getScope(),
                        ReflectionId.CHARTBOOST_INTERSTITIAL_MEDIA_PLAYER,
                        DispatcherProvider.a(),
                        DispatcherProvider.c(),
                        null,
                        PlayerConfigOwner.AD,
                        null
                )
        );
    }

    @Override
    public void c(Activity activity) {
        super.c(activity);
        // Runs even when activity is null; only the extraction below is guarded.
        attachSurfaceView(activity);
        if (activity != null) {
            reportAdDisplayed(activity);
        }
    }

    public final void attachSurfaceView(Activity activity) {
        // The match is made on the class name string, and a null result means no player-data event
        // is sent.
        View view = ViewFinder.findActivityViewByClass(activity, new String[]{"android.view.SurfaceView"});
        if (view != null) {
            l().a(AdLifecycleEvent.ON_AD_PLAYER_DATA_READY, view);
        }
    }
    public final void reportAdDisplayed(Object mediaObject) {
        WebViewExtractor webViewExtractor = n();
        CoroutineScope scope = j().a();
        // The field j is read directly here and may be null, in which case null is passed in place
        // of j.f(); the class and the name onAdDisplayed go in beside the activity.
        webViewExtractor.startExtraction(new WebViewExtractorParams(
                scope,
                ReflectionId.CHARTBOOST_INTERSTITIAL_WEBVIEW,
                mediaObject,
                interstitialManager.i().getActualMd(h.s(), AdFormat.INTERSTITIAL),
                i,
                ChartboostInterstitial.class,
                "onAdDisplayed",
                j != null ? j.f() : null,
                null
        ));
    }

    @Override
    public void onAdLoaded(Object data) {
        super.onAdLoaded(data);
        // j().g() is called twice. A null result skips the report, which carries
        // AD_VALIDATED_ON_DISPLAY because validation for this format runs from c at display.
        if (j().g() != null)
            j().g().a(
                    j().i().i(),
                    AdFormat.INTERSTITIAL,
                    AdSdk.CHARTBOOST,
                    j().i().d(),
                    DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                    j().k()
            );
    }

    public final void initAdManager() {
        interstitialManager = (ChartboostAdManager) AdSdkRegistry.d().c(AdSdk.CHARTBOOST, AdFormat.INTERSTITIAL);
    }

    @Override
    public void a(Object ad, AdData2 g) {
        // If construction throws, the error is only logged and h keeps its previous value.
        try {
            h = new ChartboostAdObject(ad, k(), g, null, (AdInfoExtractor) j().j(), l());
        } catch (Exception e) {
            ErrorLogger.a(e);
        }
    }

    @Override
    public void e() {
        // Fetches the manager from the registry again, replacing the reference set in the
        // constructor.
        initAdManager();
    }
}

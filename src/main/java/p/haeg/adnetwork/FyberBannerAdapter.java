/*
 * Tracks a Fyber banner inside a mediation session. The constructor builds a banner feature set
 * from the session's event bus, scope and mediator data, fetches the Fyber banner config from the
 * registry, then starts WebView detection on the session's ad object. On load, the banner's
 * WebView is found and handed to webViewSession, either by searching a ViewGroup or by reading a
 * field of the InneractiveAdSpot through reflection.
 */
package p.haeg.adnetwork;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;

import java.util.Collections;

public class FyberBannerAdapter extends BaseAdNetworkAdapter {

	public FyberAdapter fyberAdapter;

	public FyberBannerAdapter(MediationAdSession mediationAdSession) {
		super(mediationAdSession, new FeatureSet(new FeaturesParams(
				mediationAdSession.getEventBus(),
				mediationAdSession.getScope(),
				AdSdk.FYBER,
				Collections.emptyList(),
				AdFormat.BANNER,
				mediationAdSession.getMediatorExtraData().getSdk(),
				mediationAdSession.getMediatorExtraData().getPlacementId(),
				new AdDataCollector(),
				null
		)), false);
		// Sets fyberAdapter before detection starts; createAdWrapper and onAdLoaded both read it.
		loadFyberAdapter();
		detectAndAttachWebView(
				mediationAdSession.getAdObject(),
				mediationAdSession.getMediatorExtraData(),
				null,
				new ParamsDataEnricher()
		);
	}

	@Override
	public void createAdWrapper(Object adView, AdData2 mediatorExtraData) {
		fyberBannerAd = new FyberBannerAd(adView, mediatorExtraData, fyberAdapter);
	}

	@Override
	public void refreshConfig() {
		loadFyberAdapter();
	}

	@Override
	public void onAdLoaded(Object object) {
		// The base class and the wrapper handle the load before any WebView is attached.
		super.onAdLoaded(object);
		fyberBannerAd.onAdLoaded(object);
		if(object instanceof ViewGroup) {
			WebView webView = WebViewUtils.findWebView((ViewGroup) object);
			webViewSession.attachWebView(webView);
		} else {
			// Without the Fyber SDK class on the classpath, a null WebView is attached instead of
			// trying reflection.
			if (!AdUtils.isClassAvailable(
					"com.fyber.inneractive.sdk.external.InneractiveAdSpot"
			)) {
				webViewSession.attachWebView((WebView) null);
			} else {
				InneractiveAdSpot spot = ((FyberBannerAd) fyberBannerAd).getSpot();
				// The field lookup uses the actual mediation config for this banner's mediation
				// SDK, and any WebView found is passed to webViewSession through the callback.
				ReflectionHelper.findFieldValue(
						ReflectionId.FYBER_BANNER_WEBVIEW_VIEW,
						WebView.class,
						spot,
						fyberAdapter.getMdConfig().getActualMd(
								fyberBannerAd.getMediationSdk(),
								AdFormat.BANNER
						),
						webViewSession::attachWebView
				);
			}
		}
	}

	public final void loadFyberAdapter() {
		// refreshConfig calls this again, so a new registry config replaces the cached one.
		fyberAdapter = (FyberAdapter) AdSdkRegistry.getInstance().getConfig(
				AdSdk.FYBER,
				AdFormat.BANNER
		);
	}

}

/*
 * Wraps a Chartboost rewarded ad object for the ad engine and answers the engine's queries about
 * it. The ad is held only through a weak reference. Placement, variant, mediation SDK and rewarded
 * size settings come from the AdData2 passed in. Creative URL, ad key, unit name, markup and
 * content type come from the AdInfoExtractor. On load, the extractor gets a weak reference to an
 * Activity or to the stored ad view, and release clears the base state before the AdData2
 * references.
 */
package p.haeg.adnetwork;

import android.app.Activity;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChartboostRewardedAdapter extends BaseAdWrapper implements AdLifecycleCallbacks {

	public final AdData2 adInfo;
	public final AdFormatType listener;
	public final AdInfoExtractor<Object> adapter;

	public ChartboostRewardedAdapter(Object adObject, List<String> allCreativeIds, AdData2 adInfo, AdFormatType listener, AdInfoExtractor<Object> adapter, EventBus eventBus) {
		super(allCreativeIds, eventBus);
		// A weak reference does not keep the ad object alive once nothing else holds it.
		setAdReference(new WeakReference<>(adObject));
		this.adInfo = adInfo;
		this.listener = listener;
		this.adapter = adapter;
	}

	@Override
	public void release() {
		super.release();
		adInfo.clearRefs();
	}

	@Override
	public String getCreativeId() {
		return null;
	}

	@Override
	public AdSdk getAdNetwork() {
		return AdSdk.CHARTBOOST;
	}

	@Override
	public void reset() {
		adapter.reset();
	}

	@Override
	public String getAdUnitId() {
		return adInfo.getPlacementId();
	}


	@Override
	public String getMarkup() {
		// Markup exists only when the extractor is one of these two types; the WebViewAdHandler
		// check runs first, so an object of both types uses that one.
		if (adapter instanceof WebViewAdHandler) {
			return ((WebViewAdHandler) adapter).getMarkup();
		} else if (adapter instanceof BidMarkupParser) {
			return ((BidMarkupParser) adapter).getMarkup();
		}
		return null;
	}

	@Override
	public AdSettingsProvider getSettings() {
		return adInfo.getSizeInfoOrDefault(AdFormat.REWARDED);
	}

	@Override
	public String getVariant() {
		return adInfo.getVariant();
	}

	@Override
	public AdSdk getMediationSdk() {
		return adInfo.getSdk();
	}

	@Override
	public String getCreativeUrl() {
		return adapter.getCreativeUrl();
	}

	@Override
	public AdViewWrapper2<?> getAdViewWrapper() {
		return adapter;
	}

	@Override
	public AdFormatType getAdFormatType() {
		return listener;
	}

	@Override
	public String getAdUnitName() {
		return adapter.getAdUnitName();
	}

	@Override
	public String getAdKey(Object obj) {
		return adapter.getAdKey();
	}

	@Override
	public void onAdLoaded(Object obj) {
		// An Activity argument takes precedence; otherwise the stored ad view is used, and if that
		// is null nothing is extracted.
		if (obj instanceof Activity) {
			adapter.extractString(new WeakReference<>(obj));
		} else if (getAdView() != null) {
			adapter.extractString(new WeakReference<>(getAdView()));
		}
	}

	@Override
	public AdContentType getContentType() {
		if (adapter != null) {
			return adapter.getContentType();
		}
		// Returned only when no extractor was passed to the constructor.
		return AdContentType.UNKNOWN;
	}
}

/*
 * Wraps a GAM rewarded ad for the engine and works out its ad key. The raw key value comes from
 * the AdKeyProvider, is cut down with the provider's configured regex, and is cached until the
 * next load or release. An AdViewTracker built from the provider, mediation SDK, format and
 * reflection id supplies the unit name, filter data and custom-key tag. The ad is refused only
 * when that filter data marks the advertiser as filtered.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GamRewardedKeyAdapter extends BaseAdWrapper {

	public final AdKeyProvider keyProvider;

	public String cachedKey;

	public final AdViewTracker keyValueBuilder;
	public final AdData2 adInfo;

	public GamRewardedKeyAdapter(Object adRef, List<String> allCreativeIds, AdData2 adInfo, AdKeyProvider keyProvider, AdFormat adFormat, ReflectionId key, EventBus eventBus) {
		super(allCreativeIds, eventBus);
		setAdReference(new WeakReference<>(adRef));
		this.adInfo = adInfo;
		this.keyProvider = keyProvider;

		this.keyValueBuilder = new AdViewTracker(this.keyProvider, adInfo.getSdk(), adFormat, key);

	}


	@Override
	public String getAdKey(Object obj) {
		// An empty cached key counts as missing, so it is looked up again on the next call.
		if (!TextUtils.isEmpty(cachedKey)) {
			return cachedKey;
		}

		String gamKeyValue = keyProvider.getKeyValue(obj, getMediationSdk(), AdFormat.REWARDED);
		// A null raw value leaves the cache null or empty, as it was.
		if (gamKeyValue != null) {
			cachedKey = extractKeyValue(gamKeyValue);
		}
		return cachedKey;
	}

	public final String extractKeyValue(String gamKeyValue) {
		// The pattern is compiled from the provider's config on every call, and only the first
		// match is used.
		Pattern regex = Pattern.compile(keyProvider.getKeyConfig().getReg());
		Matcher matcher = regex.matcher(gamKeyValue);
		// e.g. a match "k=v=w" yields "v", and "k=" yields null because split drops trailing empty
		// strings.
		if (matcher.find() && matcher.group(0) != null) {
			// Keeps the text after the first '=' of the match, so "k=v" gives "v"; a match with no
			// '=' gives null.
			String[] split = matcher.group(0).split("=");
			return split.length > 1 ? split[1] : null;
		}
		return null;
	}

	@Override
	public boolean isAllowed() {
		if (keyValueBuilder != null) {
			AdFilterData filterData = keyValueBuilder.getAdRefFields();
			if (filterData != null) {
				return !filterData.isAdvertiserFiltered();
			}
		}
		// With no tracker or no filter data, the ad is allowed.
		return true;
	}

	@Override
	public AdSdk getAdNetwork() {
		return AdSdk.GAM;
	}

	@Override
	public void reset() {

	}

	@Override
	public String getAdUnitId() {
		return adInfo.getPlacementId();
	}


	@Override
	public AdViewWrapper2<?> getAdViewWrapper() {
		return keyValueBuilder;
	}

	@Override
	public String getAdUnitName() {
		if (keyValueBuilder != null) {
			return keyValueBuilder.getAdUnitName();
		}
		return null;
	}

	@Override
	public AdFilterData getAdFilterData() {
		if (keyValueBuilder != null) {
			return keyValueBuilder.getAdRefFields();
		}
		return null;
	}

	@Override
	public String getMarkup() {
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
	public void onAdLoaded(Object obj) {
		// Applies any custom key to the tracker, then clears the cached key so getAdKey works it
		// out again for the new ad.
		if (keyValueBuilder != null && getCustomKey() != null) {
			keyValueBuilder.setTag(getCustomKey());
		}
		cachedKey = null;
	}

	@Override
	public void setCustomKey(String customKey) {
		if (keyValueBuilder != null) {
			keyValueBuilder.setTag(customKey);
		}
	}

	@Override
	public String getCreativeId() {
		return null;
	}

	@Override
	public void release() {
		super.release();
		// Clearing the cache keeps a released wrapper from returning the old key.
		this.cachedKey = null;
		adInfo.clearRefs();
	}
}

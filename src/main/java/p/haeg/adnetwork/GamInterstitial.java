/*
 * Adapts a GAM interstitial ad object to the BaseAdWrapper contract, reporting its format, SDK and
 * identifiers. The ad is passed to the base class only as a WeakReference. An AdViewTracker, built
 * from the settings and the config's SDK, supplies the ad unit name, filter data and tag. The ad
 * unit id is extracted from the ad through the settings and a regex, cached, replaced with the
 * config's creative id on onAdLoaded, and cleared by a().
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GamInterstitial extends BaseAdWrapper {

    public final GamAdManager settings;
    public final AdViewTracker gamLoader;
    public final AdData2 config;
    /**
     * Holds the regex-extracted value, or the creative id once onAdLoaded runs; null after a().
     */
    public String cachedAdUnitId;

    public GamInterstitial(Object ad, List<String> md, AdData2 config, GamAdManager settings, EventBus eventBus) {
        super(md, eventBus);
        c(new WeakReference<Object>(ad));
        this.config = config;
        this.settings = settings;
        this.gamLoader = new AdViewTracker(settings, config.getSdk(), AdFormat.INTERSTITIAL, ReflectionId.GAM_INTERSTITIAL);
    }

    @Override
    public SizeInfo r() {
        return config.getSizeInfoOrDefault(AdFormat.INTERSTITIAL);
    }

    @Override
    public String b() {
        return null;
    }

    @Override
    public String protected_get_ad_unit_name() {
        if (gamLoader != null) {
            return gamLoader.getAdUnitName();
        }
        return null;
    }

    @Override
    public String o() {
        return null;
    }

    @Override
    public boolean c() {
        if (gamLoader != null) {
            AdFilterData adFilterData = gamLoader.getAdRefFields();
            if (adFilterData != null) {
                return !adFilterData.l();
            }
        }
        return true;
    }

    @Override
    public AdSdk d() {
        return AdSdk.GAM;
    }

    @Override
    public void e() {

    }

    @Override
    public String getAdUnitId() {
        return config.getPlacementId();
    }

    @Override
    public String q() {
        return config.getVariant();
    }

    @Override
    public String a(Object value) {
        // the value is cached after the first successful extraction
        if (!TextUtils.isEmpty(cachedAdUnitId)) return cachedAdUnitId;
        // An empty cached string also leads here; if settings returns null, the old cached value
        // is returned unchanged.
        String extracted = settings.a(value, s(), AdFormat.INTERSTITIAL);
        if (extracted != null) {
            cachedAdUnitId = extractParamValue(extracted);
        }
        return cachedAdUnitId;
    }

    /**
     * Takes the first match of the settings' pattern and returns the text after its first '=', so
     * "a=b=c" gives "b"; a match with no '=' gives null.
     */
    public final String extractParamValue(String param) {
        // The pattern is compiled again on every call.
        final Pattern pattern = Pattern.compile(settings.e().getReg());
        final Matcher matcher = pattern.matcher(param);
        if (matcher.find()) {
            if (matcher.group(0) != null) {
                String[] split = matcher.group(0).split("=");
                return split.length > 1 ? split[1] : null;
            }
        }
        return null;
    }

    @Override
    public AdSdk s() {
        return config.getSdk();
    }

    @Override
    public void a(String identifier) {
        if (gamLoader != null) {
            gamLoader.setTag(identifier);
        }
    }


    @Override
    public AdViewWrapper2<?> k() {
        return gamLoader;
    }

    @Override
    public AdFilterData n() {
        if (gamLoader != null) {
            return gamLoader.getAdRefFields();
        } else return null;
    }

    @Override
    public void a() {
        super.a();
        // Dropping the cache makes the next a(Object) call extract again.
        cachedAdUnitId = null;
        config.clearRefs();
    }

    @Override
    public void onAdLoaded(Object ad) {
        if (gamLoader != null) {
            if (u() != null) {
                gamLoader.a(u());
            }
        }
        // Replaces any extracted value, even when the tracker is null.
        cachedAdUnitId = config.creativeIdFor(s(), d());
    }
}

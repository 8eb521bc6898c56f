/*
 * Pulls an AppLovin banner's ad JSON, ad id and HTML markup out of a loaded view, using reflection
 * searches driven by the network config. setAdView fills these fields once. clear empties them so
 * that a later setAdView can extract again.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.sdk.AppLovinAd;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AppLovinBannerData implements AdViewWrapper2<Object> {
    public final NetworkConfigHolder config;
    public final AdSdk adSdk;
    public JSONObject adJson;
    public String adId;
    public String html;

    public AppLovinBannerData(NetworkConfigHolder cfg, AdSdk adSdk) {
        this.config = cfg;
        this.adSdk = adSdk;
    }

    @Override
    public void setAdView(WeakReference<Object> rawViewRef) {
        // Does nothing if data was already extracted or if the AppLovin SDK classes are absent.
        if (adJson != null || !AdUtils.isClassAvailable("com.applovin.sdk.AppLovinAd"))
            return;

        AppLovinAd nativeAd = ReflectionHelper.findObject(ReflectionId.APPLOVIN_BANNER_AD_OBJECT, AppLovinAd.class,  rawViewRef.get(), 9);
        AdMarkupResult<String> htmlResult = ObjectSearch.findFirstMatch(ReflectionId.APPLOVIN_BANNER_TAG, rawViewRef.get(), config.getHtmlConfig().getKey(), false, config.getHtmlConfig().getMl(), config.getHtmlConfig().getActualMd(adSdk, AdFormat.BANNER));
        // Found HTML is kept only if it is non-empty and does not contain the config's reg string,
        // which is checked as a plain substring, not a pattern.
        if ((htmlResult != null && !TextUtils.isEmpty(htmlResult.getValue())
                && !htmlResult.getValue().contains(config.getHtmlConfig().getReg())))
            this.html = htmlResult.getValue();

        adJson = JsonFieldReader.read(ReflectionId.APPLOVIN_BANNER_AD_DATA,nativeAd, config.getJsonConfig().getMe(), config.getJsonConfig().getKeys(),config.getJsonConfig().getActualMd(adSdk, AdFormat.BANNER)
        );
        if (adJson != null) {
            // optString yields an empty string when the JSON has no ad_id.
            adId = adJson.optString("ad_id");

            // The JSON's html entry is a fallback, used only when the view search gave no markup.
            if (TextUtils.isEmpty(html)
                    && adJson.has("html")) {
                html = adJson.optString("html");
            }
        }


    }

    public String getAdId() {
        return adId;
    }

    @Override
    public HeaderBiddingProperties getViewHelper() {
        return null;
    }

    public String getHtml() {
        return html;
    }

    public void clear() {
        adJson = null;
        adId = null;
        html = null;
    }

    @Override
    public Object getData() {
        return adJson;
    }

    @Override
    public void release() {
    }
}

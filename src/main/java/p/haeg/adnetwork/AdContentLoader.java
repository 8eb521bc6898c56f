/*
 * Pulls the ad response JSON out of an AppLovin ad object, taken directly or found by a reflective
 * search from the given view, and keeps its ad id, HTML, XML and video url for the getters.
 * setAdView does the work only once: it returns early while adJson is set, so release2 must clear
 * the fields before another ad can be read. When an expected placement key is set and the first
 * JSON found carries another placement, findMatchingAd scans further candidates for a match.
 * getAdState reports VIDEO only when a usable video url was stored.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.impl.sdk.AppLovinAdBase;
import com.google.ads.mediation.applovin.AppLovinMediationAdapter;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdContentLoader extends AdInfoExtractor<Object> {

    public final AdNetworkConfig config;

    public final AdSdk adSdk;

    public final AdFormat adFormat;

    public String adId;
    public JSONObject adJson;
    public JSONObject videoJson;
    /**
     * True when a non-file video url was stored for an entry without XML, or when the fallback
     * search found an http url; read by getAdState.
     */
    public boolean hasVideo;
    public final AdapterConfig adapterConfig;

    public String html;
    public String xml;
    /**
     * First JSON read from the ad; it is replaced by the matching candidate when placements
     * differ, or set to null when none matches.
     */
    public JSONObject responseJson = null;
    public AppLovinAdBase appLovinAd = null;
    /**
     * Placement id the read JSON must match, compared ignoring case; null or empty accepts any
     * placement.
     */
    public final String expectedKey;

    public AdContentLoader(AdNetworkConfig config, AdSdk adSdk, AdFormat adFormat, AdapterConfig adapterConfig,
                           String expectedKey) {
        this.config = config;
        this.adSdk = adSdk;
        this.adFormat = adFormat;
        this.adapterConfig = adapterConfig;
        this.hasVideo = false;
        this.expectedKey = expectedKey;
    }

    @Override
    public void setAdView(WeakReference<Object> weakReference) {
        // Keeps the first successful read; later calls do nothing until release2 clears adJson.
        if (adJson != null) {
            return;
        }

        // Without the AppLovin class on the classpath, the AppLovin types used below would not
        // resolve, so nothing is read.
        if (!AdUtils.isClassAvailable("com.applovin.impl.sdk.AppLovinAdBase")) {
            return;
        }

        Object ad = weakReference.get();

        // When the view is not itself an AppLovin ad, a reflective search from it looks for one,
        // using the adapter's search params and a config value for this SDK and format; if none is
        // found, the original object is read instead.
        if (!(weakReference.get() instanceof AppLovinAdBase)) {
            appLovinAd = ReflectionHelper.findInstance(adapterConfig.getAdBaseSearchParams(), AppLovinAdBase.class,
                    weakReference.get(), config.getAdBaseConfig().getActualMd(adSdk, adFormat));
            if (appLovinAd != null) {
                ad = appLovinAd;
            }
        }

        responseJson = JsonFieldReader.readFirst(ad, config.getJsonConfig().getMe(),
                config.getJsonConfig().getKeys(), config.getJsonConfig().getActualMd(adSdk, adFormat));

        if (responseJson != null) {

            // the mediation adapter, an empty expected key or a matching placement keep the found ad,
            // otherwise the ad with the expected placement is searched for
            boolean isMediationAdapter =
                    AdUtils.isClassAvailable("com.google.ads.mediation.applovin.AppLovinMediationAdapter")
                            && weakReference.get() instanceof AppLovinMediationAdapter;
            // Example: expectedKey "abc" with a response placement "ABC" keeps the found ad,
            // because equalsIgnoreCase ignores case; a placement "abd" starts the wider search.
            if (!isMediationAdapter && !TextUtils.isEmpty(expectedKey)
                    && !MaxMediationHelper.INSTANCE.getPlacementId(responseJson).equalsIgnoreCase(expectedKey)) {
                responseJson = findMatchingAd(ad);
                // No ad with the expected placement was found, so adJson stays null and a later
                // call can try again.
                if (responseJson == null) {
                    return;
                }
            }

            // Reset before the loop so that a flag from an earlier read does not survive.
            hasVideo = false;
            adJson = responseJson;
            try {
                JSONArray ads = adJson.getJSONArray("ads");
                String videoUrl = null;

                // Each entry overwrites adId, html and xml, so after the loop they hold the last
                // entry's values.
                for (int i = 0; i < ads.length(); i++) {
                    JSONObject adObject = ads.getJSONObject(i);
                    adId = adObject.optString("ad_id");
                    html = adObject.optString("html");
                    // fetchHtml searches only for a non-empty html, and it may replace html with
                    // the value it finds.
                    fetchHtml(html, ad);
                    xml = adObject.optString("xml");
                    videoUrl = adObject.optString("video");

                    // a local file url is not taken as the real video url
                    if (!TextUtils.isEmpty(videoUrl) && !videoUrl.startsWith("file")) {
                        // The url is stored on the first ad entry, which also becomes videoJson.
                        // Clearing videoUrl keeps the fallback search after the loop from running
                        // for this url.
                        adJson.optJSONArray("ads").getJSONObject(0).put("video_real_url", videoUrl);
                        // A video counts only when this entry carries no XML.
                        hasVideo = TextUtils.isEmpty(xml);
                        videoJson = adJson.optJSONArray("ads").getJSONObject(0);
                        videoUrl = null;
                    }

                }

                if (adJson != null && TextUtils.isEmpty(xml) && !TextUtils.isEmpty(videoUrl)) {
                    String[] splits = videoUrl.split("/");
                    int underscoreIndex = splits[splits.length - 1].indexOf("_");
                    String partAfterUnderscore =
                            underscoreIndex != -1 ? splits[splits.length - 1].substring(underscoreIndex + 1) : "mp4";

                    AdMarkupResult<String> videoNode =
                            ObjectSearch.findFirst(adapterConfig.getVideoSearchParams(), ad, partAfterUnderscore, Integer.valueOf(8));
                    // Only a value starting with "http" replaces the local url and marks the ad as
                    // video.
                    if (videoNode != null && videoNode.getValue() != null && videoNode.getValue().startsWith("http")) {
                        adJson.optJSONArray("ads").getJSONObject(0).put("video_real_url", videoNode.getValue());
                        hasVideo = true;
                        videoJson = adJson.optJSONArray("ads").getJSONObject(0);
                        return;
                    }
                }
            } catch (JSONException | NullPointerException e) {
                // A missing "ads" array or entry ends the read; adJson and any fields set so far
                // stay as they are.
                ErrorLogger.log(e);
            }

        }
    }

    /**
     * Returns the first candidate JSON (25 is passed to the reader) whose placement id equals
     * expectedKey ignoring case, or null when none does.
     */
    public final JSONObject findMatchingAd(Object adView) {
        for (JSONObject ad : JsonFieldReader.readAll(adView, config.getJsonConfig().getMe(),
                config.getJsonConfig().getKeys(), 25)) {
            if (MaxMediationHelper.INSTANCE.getPlacementId(ad).equalsIgnoreCase(expectedKey)) {
                return ad;
            }
        }

        return null;
    }

    @Override
    public void release() {
    }

    @Override
    public AdContentType getAdState() {
        if (hasVideo) {
            return AdContentType.VIDEO;
        }

        return AdContentType.UNKNOWN;
    }

    @Override
    public String getAdKey() {
        // Returns an empty string rather than null before an ad is read or after release2.
        if (adId != null) {
            return adId;
        }

        return "";
    }

    @Override
    public Object getData() {
        return videoJson;
    }

    @Override
    public String getAdUnitName() {
        return html;
    }

    @Override
    public String getCreativeUrl() {
        return xml;
    }

    /**
     * Clears the parsed fields so that setAdView can read a new ad; hasVideo is reset by the next
     * successful read.
     */
    @Override
    public void release2() {
        adJson = null;
        videoJson = null;
        adId = null;
        html = null;
        xml = null;
        responseJson = null;
        appLovinAd = null;
    }

    public JSONObject getResponseJson() {
        return responseJson;
    }

    public Object getAppLovinAd() {
        return appLovinAd;
    }

    public JSONObject getAdJson() {
        return adJson;
    }

    public boolean hasVideoContent() {
        return this.hasVideo;
    }

    public boolean hasXmlContent() {
        // Uses xml, which getCreativeUrl returns.
        return !TextUtils.isEmpty(getCreativeUrl());
    }

    /**
     * Runs only for a non-empty html with configured ref-string details. It searches the ad object
     * with that config's key and md value and, when a node is found, sets html to the node's
     * value, which may be null.
     */
    public final void fetchHtml(String html, Object adView) {
        if (!TextUtils.isEmpty(html) && config != null && config.getRefStringDetails() != null) {
            RefStringConfigAdNetworksDetails html2Config = config.getRefStringDetails();
            AdMarkupResult<String> htmlNode =
                    ObjectSearch.findFirst(adapterConfig.getHtmlSearchParams(), adView, html2Config.getKey(), html2Config.getMd());
            if (htmlNode != null) {
                this.html = htmlNode.getValue();
            }
        }
    }
}

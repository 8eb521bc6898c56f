/*
 * Extracts tracking fields from an ad's JSON the first time onAdLoaded sees it. The loaded object,
 * a String or a JSONObject, is narrowed to the first entry of its "ads" array. The data type,
 * format type, pubContent, creative id and impression id are then recorded, and for banners
 * pubContent is reparsed as JSON and its isVideo flag is read. The getters return those fields,
 * and clearData empties most of them so that a later load parses again.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonAdData2 extends AdInfoExtractor<Object> {

    public JSONObject json;
    public AdFormatType adFormatType;
    public AdDataType dataType = AdDataType.UNKNOWN;
    public AdContentType videoType = AdContentType.UNKNOWN;
    public final JsonAdSource adSource;
    public final AdSdk sdk;
    public String creativeId;
    public final AdFormat format;
    /**
     * getAdUnitName returns pubContent and getCreativeId returns impressionId; creativeId is
     * returned by getAdKey.
     */
    public String pubContent, impressionId;

    public JsonAdData2(JsonAdSource adSource, AdSdk sdk, AdFormat format) {
        this.adFormatType = null;
        this.adSource = adSource;
        this.sdk = sdk;
        this.format = format;
    }

    @Override
    public void onAdLoaded(WeakReference<Object> adObject) {
        // Parses once per clear: a json that is already set skips all work, as does a missing
        // source.
        if (json == null && adSource != null && adSource.getSource() != null) {
            try {
                if (adObject.get() instanceof String) {
                    json = new JSONObject((String) adObject.get());
                    // json is assigned before the lookup, so when "ads" is missing, is not an
                    // array or is empty, the exception is logged and the whole object is kept.
                    JSONObject sub = ((JSONArray) JsonUtils2.findValueWithKey(json, "ads")).getJSONObject(0);
                    if (sub != null) {
                        json = sub;
                    }
                } else if (adObject.get() instanceof JSONObject) {
                    json = (JSONObject) adObject.get();
                    JSONObject sub = ((JSONArray) JsonUtils2.findValueWithKey(json, "ads")).getJSONObject(0);
                    if (sub != null) {
                        json = sub;
                    }
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            if (json != null) {
                if (format == AdFormat.NATIVE) {
                    adFormatType = AdFormatType.NATIVE_AD;
                    dataType = AdDataType.JSON;
                } else {
                    // Non-native formats start as MRAID; banners are switched to JSON below.
                    dataType = AdDataType.MRAID;
                }
                pubContent = json.optString("pubContent");
                // A value beginning with "http", such as a URL, is dropped to null; a missing key
                // gives an empty string instead.
                if (pubContent.startsWith("http")) {
                    pubContent = null;
                }
                parseMetaInfo(json.optJSONObject("metaInfo"), json.optString("creativeId"));
                impressionId = json.optString("impressionId");
                try {
                    if (format == AdFormat.BANNER) {
                        dataType = AdDataType.JSON;
                        adFormatType = AdFormatType.NATIVE_BANNER_AD;
                        if (pubContent != null) {
                            json = new JSONObject(pubContent);
                        }
                        // A missing or non-boolean isVideo throws here and is logged, leaving
                        // videoType as it was; for a banner whose pubContent is empty, parsing it
                        // throws first.
                        Boolean isVideo = (Boolean) JsonUtils2.findValueWithKey(json, "isVideo");
                        if (isVideo) {
                            videoType = AdContentType.VIDEO;
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        }
    }

    @Override
    public void release() {

    }

    @Override
    public AdDataType getAdDataType() {
        return dataType;
    }

    @Override
    public AdContentType getAdState() {
        return videoType;
    }

    @Override
    public String getAdKey() {
        return creativeId;
    }

    @Override
    public AdFormatType getCreativeRef() {
        return adFormatType;
    }

    @Override
    public Object getData() {
        return json;
    }

    @Override
    public String getCreativeId() {
        return impressionId;
    }

    @Override
    public String getAdUnitName() {
        return pubContent;
    }

    @Override
    public void clearData() {
        // dataType and adFormatType keep their values; nulling json lets the next onAdLoaded parse
        // again.
        json = null;
        impressionId = null;
        creativeId = null;
        pubContent = null;
        videoType = AdContentType.UNKNOWN;

    }

    /**
     * Starts from the top-level creativeId, then prefers the "#CREATIVE_ID" macro and next
     * "$CREATIVE_ID" under metaInfo.omsdkInfo.macros; for example, with both macros empty the
     * top-level value stays.
     */
    public final void parseMetaInfo(JSONObject metaInfoObj, String creativeIdApp) {
        try {
            creativeId = creativeIdApp;
            if (metaInfoObj != null) {
                JSONObject omsdkInfo = metaInfoObj.optJSONObject("omsdkInfo");
                if (omsdkInfo != null) {
                    JSONObject macros = omsdkInfo.optJSONObject("macros");
                    if (macros != null) {
                        String creativeIdRecord = macros.optString("#CREATIVE_ID");
                        if (TextUtils.isEmpty(creativeIdRecord)) {
                            creativeIdRecord = macros.optString("$CREATIVE_ID");
                            if (TextUtils.isEmpty(creativeIdRecord)) {
                                return;
                            }
                        }
                        creativeId = creativeIdRecord;
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}

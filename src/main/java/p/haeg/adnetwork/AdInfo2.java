/*
 * Pulls the creative ID, publisher content and impression ID out of an ad object. It first reads a
 * JSON payload through the configured ad source and, when none comes back, reflects into an InMobi
 * interstitial's ad manager instead. Method a fills the fields once per payload: while adPayload
 * is non-null, later calls do nothing, so l (also reached through release2) must clear it before
 * the instance reads a new ad. The getters return the stored fields.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.InMobiNative;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AdInfo2 extends AdInfoExtractor<Object> {
    public final AdSourceConfig adSource;
    public final AdSdk sdk;
    public final AdFormat format;
    public final ReflectionId placementId;
    public JSONObject adPayload;
    public AdDataType dataType = AdDataType.UNKNOWN;
    public AdFormatType adCategory = null;
    public String pubContent;
    public String creativeId;
    public String impressionId;

    public AdInfo2(AdSourceConfig adSource, AdSdk sdk, AdFormat format, ReflectionId placementId) {
        this.adSource = adSource;
        this.sdk = sdk;
        this.format = format;
        this.placementId = placementId;
    }

    @Override
    public Object getData() {
        return adPayload;
    }

    @Override
    public AdDataType c() {
        return dataType;
    }

    @Override
    public String j() {
        return pubContent;
    }

    @Override
    public String h() {
        return impressionId;
    }

    @Override
    public String f() {
        return creativeId;
    }

    @Override
    public void a(WeakReference<Object> adObject) {
        // A non-null payload means the fields were already filled, so extraction runs at most once
        // per payload.
        if (adPayload == null) {
            // Without a source config there is nothing to read, and every field keeps its current
            // value.
            if (adSource == null || adSource.b() == null) return;

            adPayload = JsonFieldReader.a(placementId, adObject.get(),
                    adSource.b().getMe(),
                    adSource.b().getKeys(),
                    adSource.b().getActualMd(sdk, format));

            // With no JSON payload, adPayload stays null, so a later call to a tries the JSON read
            // again before falling back.
            if (adPayload == null) {
                readInMobiInterstitialData(adObject);
                return;
            }

            // The availability check runs before the instanceof test, so the InMobi class is only
            // touched when it can be loaded.
            if (AdUtils.isClassAvailable("com.inmobi.ads.InMobiNative") && adObject.get() instanceof InMobiNative) {
                dataType = AdDataType.JSON;
                // Only banner and native formats get the NATIVE_AD category; other formats leave
                // adCategory unchanged.
                if (format == AdFormat.BANNER || format == AdFormat.NATIVE) {
                    adCategory = AdFormatType.NATIVE_AD;
                }
            } else {
                dataType = AdDataType.MRAID;
            }

            // optString yields an empty string for a missing key, so these fields become "" rather
            // than null.
            pubContent = adPayload.optString("pubContent");
            parseMetaInfo(adPayload.optJSONObject("metaInfo"), adPayload.optString("creativeId"));
            impressionId = adPayload.optString("impressionId");
        }
    }

    public final void readInMobiInterstitialData(WeakReference<Object> adObject) {
        if (AdUtils.isClassAvailable("com.inmobi.ads.InMobiInterstitial")
                && AdUtils.isClassAvailable("com.inmobi.media.ads.network.common.model.Ad")
                && adObject.get() instanceof InMobiInterstitial) {
            // Any reflection failure is logged. creativeId may already be set if only the later
            // getPubContent call fails.
            try {
                Class<?> adReflection = Class.forName("com.inmobi.media.ads.network.common.model.Ad");
                Object data = ReflectionHelper.a(
                        ReflectionId.INMOBI_DATA_OBJECT,
                        adReflection,
                        ((InMobiInterstitial) adObject.get()).mAdManager,
                        adSource.a().getMd());
                if (data != null) {
                    Object result = data.getClass().getMethod("getCreativeId").invoke(data);
                    // The creative ID is kept only when it is a String, while pubContent below
                    // accepts any non-null result through toString.
                    if (result instanceof String) {
                        creativeId = (String) result;
                    }
                    result = data.getClass().getMethod("getPubContent").invoke(data);
                    if (result != null) {
                        pubContent = result.toString();
                    }
                }
            } catch (Throwable error) {
                ErrorLogger.a(error);
            }
        }
    }

    @Override
    public AdFormatType g() {
        return adCategory;
    }

    /**
     * The OM SDK macro overrides the top-level creative ID. For example, "abc" with macros
     * {"#CREATIVE_ID":"", "$CREATIVE_ID":"x9"} ends as "x9", and with both macros empty it stays
     * "abc".
     */
    public final void parseMetaInfo(JSONObject metaInfo, String creativeId) {
        this.creativeId = creativeId;
        if (metaInfo != null) {
            JSONObject omsDkInfo = metaInfo.optJSONObject("omsdkInfo");
            if (omsDkInfo != null) {
                JSONObject macros = omsDkInfo.optJSONObject("macros");
                if (macros != null) {
                    String creativeId2 = macros.optString("#CREATIVE_ID");
                    // A missing key and an empty value are treated alike, since optString returns
                    // "" for both.
                    if (TextUtils.isEmpty(creativeId2)) {
                        creativeId2 = macros.optString("$CREATIVE_ID");
                        if (TextUtils.isEmpty(creativeId2)) return;
                    }
                    this.creativeId = creativeId2;
                }
            }
        }
    }

    @Override
    public void b() {
        //do nothing
    }

    @Override
    public void l() {
        // Clearing adPayload re-enables extraction in a; dataType and adCategory are left as they
        // were.
        adPayload = null;
        impressionId = null;
        creativeId = null;
        pubContent = null;
    }

    @Override
    public String getAdKey() {
        // A missing creative ID becomes an empty key rather than null.
        return creativeId != null ? creativeId : "";
    }

    @Override
    public void release2() {
        l();
    }
}

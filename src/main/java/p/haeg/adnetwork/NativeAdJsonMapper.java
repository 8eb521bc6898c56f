/*
 * Converts Facebook native ads into JSON for the extractor interface. A NativeAd is tested first
 * and gets every base field plus creativeType; any other NativeAdBase gets only the base fields;
 * anything else yields null. The second overload ignores the ad and returns the wrapper's data
 * when it already is a JSONObject. No enricher is provided.
 */
package p.haeg.adnetwork;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;

import org.json.JSONObject;

public class NativeAdJsonMapper implements NativeAdJsonExtractor {

    @Override
    public JSONObject extractJson(Object adObject) {
        return adObject instanceof NativeAd ?
                toJsonWithType((NativeAd) adObject) :
                adObject instanceof NativeAdBase ?
                        toJson((NativeAdBase) adObject) :
                        null;
    }

    @Override
    public JSONObject extractJson(Object adObject, AdViewWrapper adViewWrapper) {
        // Any other data type, including null data, gives null.
        if (adViewWrapper.getData() instanceof JSONObject) {
            return (JSONObject) adViewWrapper.getData();
        }
        return null;
    }

    @Override
    public DataEnricher3 getEnricher() {
        return null;
    }

    public final JSONObject toJsonWithType(NativeAd nativeAd) {
        try {
            JSONObject jsonObject = toJson(nativeAd);
            // creativeType is added on top of the base fields built by toJson.
            jsonObject.put("creativeType", nativeAd.getAdCreativeType());
            return jsonObject;
        } catch (Throwable thrown) {
            // Rethrown unchanged through sneakyThrow, so a JSONException leaves this method
            // without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    public final JSONObject toJson(NativeAdBase nativeAd) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Image fields store the URL only when the image object exists. org.json's put removes
            // the key for a null value, so missing fields are absent rather than JSON null.
            jsonObject.put("icon", nativeAd.getAdIcon() != null ? nativeAd.getAdIcon().getUrl() : null);
            jsonObject.put("advertiser", nativeAd.getAdvertiserName());
            jsonObject.put("body", nativeAd.getAdBodyText());
            jsonObject.put("untrimmedBodyText", nativeAd.getAdUntrimmedBodyText());
            jsonObject.put("callToActionText", nativeAd.getAdCallToAction());
            jsonObject.put("headline", nativeAd.getAdHeadline());
            jsonObject.put("starRating", nativeAd.getAdStarRating());
            jsonObject.put("choicesIcon", nativeAd.getAdChoicesIcon() != null? nativeAd.getAdChoicesIcon().getUrl() : null);
            jsonObject.put("choicesImageUrl", nativeAd.getAdChoicesImageUrl());
            jsonObject.put("choicesLinkUrl", nativeAd.getAdChoicesLinkUrl());
            jsonObject.put("choicesText", nativeAd.getAdChoicesText());
            jsonObject.put("coverImage", nativeAd.getAdCoverImage() != null? nativeAd.getAdCoverImage().getUrl() : null);
            jsonObject.put("linkDescription",nativeAd.getAdLinkDescription());
            jsonObject.put("socialContext",nativeAd.getAdSocialContext());
            jsonObject.put("translation",nativeAd.getAdTranslation());
            jsonObject.put("promotedTranslation",nativeAd.getPromotedTranslation());
            jsonObject.put("sponsoredTranslation",nativeAd.getSponsoredTranslation());
            return jsonObject;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes the cast to T unchecked, so the original throwable is thrown as is.
        // The RuntimeException return type only lets callers write throw sneakyThrow(...); the
        // method never returns normally.
        throw (T) thrown;
    }
}

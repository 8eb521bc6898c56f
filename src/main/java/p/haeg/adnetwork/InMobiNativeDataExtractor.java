/*
 * Builds a JSON description of an InMobiNative ad for verification. extractJson reads title and
 * description through the public API, then fills optional fields by reflection in two passes, and
 * the second pass overwrites some fields from the first. Any other object gives an empty JSON
 * object. The second overload only reuses JSON the view holder already has, and no enricher is
 * provided.
 */
package p.haeg.adnetwork;

import com.inmobi.ads.InMobiNative;

import org.json.JSONObject;

public class InMobiNativeDataExtractor implements NativeAdJsonExtractor {

    @Override
    public DataEnricher3 getEnricher() {
        return null;
    }

    @Override
    public JSONObject extractJson(Object adObject) {
        try {
            JSONObject jsonpObject = new JSONObject();

            // An object that is not an InMobiNative gives an empty object, not null.
            if (adObject instanceof InMobiNative) {
                InMobiNative inMobiNative = (InMobiNative) adObject;
                jsonpObject.put("title", inMobiNative.getAdTitle());
                jsonpObject.put("description", inMobiNative.getAdDescription());
                extractReflectedFields(adObject, jsonpObject);
                extractLandingFields(adObject, jsonpObject);
            }

            return jsonpObject;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final void extractReflectedFields(Object adObject, JSONObject jsonpObject) {
        // One try block covers every lookup, so the first missing method or failed call is logged
        // and all later fields are skipped. Null results are left out.
        try {
            Class<?> adObjectClass = adObject.getClass();

            String ctaText = (String) adObjectClass.getMethod("getCtaText").invoke(adObject);
            if (ctaText != null) {
                jsonpObject.put("ctaText", ctaText);
            }

            Object adIcon = adObjectClass.getMethod("getAdIcon").invoke(adObject);
            if (adIcon != null) {
                // The icon is read in two steps: getAdIcon, then getUrl on its result.
                String icon = (String) adIcon.getClass().getMethod("getUrl")
                        .invoke(adIcon);

                if (icon != null) {
                    jsonpObject.put("iconUrl", icon);
                }
            }

            String advertiserName = (String) adObjectClass.getMethod("getAdvertiserName").invoke(adObject);

            if (advertiserName != null) {
                jsonpObject.put("advertiserName", advertiserName);
            }

            String content = (String) adObjectClass.getMethod("getAdContent").invoke(adObject);

            if (content != null) {
                jsonpObject.put("content", content);
            }


        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public JSONObject extractJson(Object adObject, AdViewWrapper2 adSpotHolder) {
        // adObject is ignored. The method returns null unless the holder's data is already a
        // JSONObject.
        if (adSpotHolder.getData() instanceof JSONObject) {
            return (JSONObject) adSpotHolder.getData();
        }
        return null;
    }


    public final void extractLandingFields(Object adObject, JSONObject jsonpObject) {
        // Runs only when the first pass stored ctaText. It then replaces ctaText and iconUrl using
        // other getters and adds landingPage. Android's JSONObject.put removes a key when given
        // null, so a getter that returns null drops that key.
        if (!jsonpObject.has("ctaText")) return;
        try {
            Class<?> adObjectClass = adObject.getClass();


            String ctaText = (String) adObjectClass.getMethod("getAdCtaText").invoke(adObject);
            jsonpObject.put("ctaText", ctaText);

            String iconUrl = (String) adObjectClass.getMethod("getAdIconUrl").invoke(adObject);
            jsonpObject.put("iconUrl", iconUrl);

            String landingPageUrl = (String) adObjectClass.getMethod("getAdLandingPageUrl").invoke(adObject);
            jsonpObject.put("landingPage", landingPageUrl);

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

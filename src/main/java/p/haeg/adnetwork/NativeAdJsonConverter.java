/*
 * Turns native ad creatives into flat JSONObjects. extractJson accepts only a NativeAd and returns
 * null for anything else, while the wrapper overload returns the wrapper's data only when it is
 * already a JSONObject. toJsonNative copies a fixed set of values and image uris, and toJsonMedia
 * writes a text entry and an optional image entry for each key.
 */
package p.haeg.adnetwork;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MediaAsset;
import unnamed.NativeImage;

public class NativeAdJsonConverter implements NativeAdJsonExtractor {

    @Override
    public JSONObject extractJson(Object creative) {
        if (creative instanceof NativeAd) {
            return toJsonNative((NativeAd) creative);
        }
        return null;
    }

    @Override
    public JSONObject extractJson(Object wrapper, AdViewWrapper2 nativeAdWrapper) {
        // The first argument is not used.
        if (nativeAdWrapper.getData() instanceof JSONObject) {
            return (JSONObject) nativeAdWrapper.getData();
        }
        return null;
    }

    @Override
    public DataEnricher3 getEnricher() {
        // No enricher is supplied.
        return null;
    }

    /**
     * SneakyThrows lets a JSONException from put propagate without being declared.
     */
    @SneakyThrows
    public final JSONObject toJsonNative(NativeAd ad) {
        JSONObject result = new JSONObject();
        // With org.json, putting a null value removes the key, so null values leave their keys out
        // of the result.
        result.put("icon", ad.e() != null ? ad.e().uri : null);
        result.put("advertiser", ad.a());
        result.put("body", ad.b());
        result.put("callToActionText", ad.c());
        result.put("headline", ad.d());
        result.put("price", ad.g());
        result.put("starRating", ad.i());
        result.put("store", ad.j());

        ArrayList<NativeImage> images = ad.f();
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                // Images are stored under their list index as the key; two images give keys "0"
                // and "1" next to the named keys.
                result.put(String.valueOf(i), images.get(i).uri);
            }
        }
        return result;
    }

    public final JSONObject toJsonMedia(MediaAsset ad) throws JSONException {
        JSONObject result = new JSONObject();
        List<String> keys = ad.getKeys();
        for (int i = 0; i < keys.size(); i++) {
            // The text and image do not depend on the key, so each key gets the same values; for
            // keys ["a","b"] both "a_text" and "b_text" hold the same text, and the "_image" keys
            // are added only when an image exists.
            result.put(keys.get(i) + "_text", ad.getText());

            NativeImage asset = ad.getImage();
            if (asset != null) {
                result.put(keys.get(i) + "_image", asset.uri);
            }
        }
        return result;
    }
}

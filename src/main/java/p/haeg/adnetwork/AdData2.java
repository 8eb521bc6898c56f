/*
 * Holds what is known about one ad: its identifiers, size, extras and a weakly held view, all
 * reached through getters and setters used by the ad wrappers. The constructor fixes the SDK,
 * format, placement id and ratio. Setters fill in the mediation id, variant, creative id, bundle,
 * extras and JSON later on. resolveString falls back from a bundle entry to the mediation id to
 * the placement id. clearRefs drops the mutable state when the owning wrapper is released.
 */
package p.haeg.adnetwork;

import android.os.Bundle;
import android.text.TextUtils;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public class AdData2 {

    /**
     * Kept apart from the final sdk field; setSdkType maps null to NONE, so setting through it
     * never leaves this null.
     */
    public AdSdk sdkType = AdSdk.NONE;
    public Map<String, Object> extras;
    public String mediationId;
    public String creativeId;
    public String variant;
    public AdSizeInfo sizeInfo;
    public Object extra;
    public Bundle bundle;
    public final String placementId;
    public final AdSdk sdk;
    /**
     * The view is held weakly so this object does not keep it alive; getView returns null once it
     * is collected or clearRefs has run.
     */
    public final WeakReference<Object> viewRef;
    public final AdFormat format;
    public final Double ratio;
    public JSONObject jsonData;

    public AdData2(AdSdk sdk, Object view, AdFormat format, String placementId, String creativeId, Double ratio) {
        this.sdk = sdk;
        viewRef = new WeakReference<>(view);
        this.format = format;
        // A null placement id becomes "", so getPlacementId, and with it the last fallback of
        // resolveString, does not return null.
        this.placementId = placementId != null ? placementId : "";
        this.creativeId = creativeId;
        this.ratio = ratio;
        AdUnitRegistry.INSTANCE.addAdUnitId(format, placementId);
    }

    public AdData2(AdSdk sdk, Object view, AdFormat format, String placementId) {
        this(sdk, view, format, placementId, null, null);
    }

    public AdData2(AdSdk sdk, Object view, AdFormat format) {
        this(sdk, view, format, null, null, null);
    }

    public AdSdk getSdkType() {
        return sdkType;
    }

    public String getMediationId() {
        return mediationId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getVariant() {
        return variant;
    }

    public Object getExtra() {
        return extra;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Object getView() {
        return viewRef.get();
    }

    public AdSdk getSdk() {
        return sdk;
    }

    public JSONObject getJson() {
        return jsonData;
    }

    public boolean hasVariant() {
        return !TextUtils.isEmpty(variant);
    }

    /**
     * The final fields, sizeInfo and sdkType are kept. extras.clear() empties the very map given
     * to setExtrasAndSize, since that map is stored by reference.
     */
    public void clearRefs() {
        if (viewRef != null) {
            viewRef.clear();
        }
        bundle = null;
        extra = null;
        creativeId = null;
        if (extras != null) {
            extras.clear();
        }
        bundle = null;
        mediationId = null;
        variant = null;
        jsonData = null;
    }

    public void setMediationId(String mediationId) {
        this.mediationId = mediationId;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setExtrasAndSize(Map<String, Object> map, AdFormat format) {
        this.extras = map;
        final String width = "width";
        final String height = "height";
        // sizeInfo is built only when both "width" and "height" keys exist; otherwise any earlier
        // sizeInfo stays, although extras is replaced in every case, even by null.
        if (map != null && map.containsKey(width) && map.containsKey(height)) {
            sizeInfo = new AdSizeInfo(format, map.get(width), map.get(height));
        }
    }

    public String creativeIdFor(AdSdk a, AdSdk b) {
        // Enum identity check: (INMOBI, INMOBI) yields creativeId, (ADMOB, INMOBI) yields null.
        if (a == b) {
            return creativeId;
        }
        return null;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * The order is the bundle value for key, then a non-empty mediation id, then the placement id.
     * Example: key "unit" is absent from the bundle and mediationId is "", so placementId is
     * returned. A null key is looked up as "", and a found value is cast to String.
     */
    public String resolveString(String key) {
        if (key == null) {
            key = "";
        }
        Bundle bundle = getBundle();
        if (bundle != null) {
            Object val = bundle.get(key);
            if (val != null) {
                return (String) val;
            }
        }
        if (!TextUtils.isEmpty(getMediationId())) {
            return getMediationId();
        }

        return getPlacementId();
    }

    public AdSizeInfo getSizeInfoOrDefault(AdFormat format) {
        // A fresh default is built on every call while sizeInfo is unset; it is not stored.
        return sizeInfo != null ? sizeInfo : new AdSizeInfo(format);
    }

    public void setSizeInfo(AdSizeInfo sizeInfo) {
        this.sizeInfo = sizeInfo;
    }

    public AdFormat getFormat() {
        return format;
    }

    public void setJson(JSONObject jsonData) {
        this.jsonData = jsonData;
    }

    public void setSdkType(AdSdk sdkType) {
        this.sdkType = sdkType != null ? sdkType : AdSdk.NONE;
    }
}

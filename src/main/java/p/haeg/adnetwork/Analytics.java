/*
 * Sends typed SDK errors and events as network requests, after a sampling check against the remote
 * config's "rates" object. All three track overloads funnel into trackInternal, which either drops
 * the event when the roll fails or fills the params and sends an EventReportRequest that calls
 * back into onTrackResult. An optional store key names a value in SdkStorage. That value is
 * rotated by saveLastEvent when an event is dropped or sent successfully.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Tracks SDK events and errors, subject to per-type sampling rates.
 */
public class Analytics {

    /**
     * Copies the value under storeKey (read with a "" default) to storeKey + "_last", records the
     * current epoch millis under storeKey + "_last_time", then deletes storeKey. A null or empty
     * key does nothing, which is the case for every shown track overload.
     */
    public static void saveLastEvent(String storeKey) {
        if (!TextUtils.isEmpty(storeKey)) {
            String value = SdkStorage.getInstance().getString(storeKey, "");
            SdkStorage.getInstance().putString(storeKey + "_last", value);
            SdkStorage.getInstance().putLong(storeKey + "_last_time", System.currentTimeMillis());
            SdkStorage.getInstance().remove(storeKey);
        }
    }

    public static void trackInternal(String storeKey, ErrorType type, String name, String message, AdDataParams params) {
        if (!isRateAllowed(type)) {
            saveLastEvent(storeKey);
            return;
        }
        // Name and message overwrite params only when non-empty, while the error type is always
        // set.
        if (!TextUtils.isEmpty(name)) {
            params.setName(name);
        }
        params.setErrorType(type);
        if (!TextUtils.isEmpty(message)) {
            params.setMessage(message);
        }
        EventReportRequest request = new EventReportRequest(params, SuccessResponse.class,
                (status, errorMessage, response) -> onTrackResult(storeKey, status, errorMessage, response));
        RequestManager.getInstance().executeSafely(request);
    }

    /**
     * Only a SUCCESS status with a non-empty key rotates the stored value. Any other status leaves
     * it in place.
     */
    public static void onTrackResult(String s, ResultStatus r, String errorMessage, SuccessResponse response) {
        if (r == ResultStatus.SUCCESS && !TextUtils.isEmpty(s)) {
            saveLastEvent(s);
        }
    }

    /**
     * An empty "rates" object lets every event through. Otherwise the rate is looked up under the
     * lowercase enum name, then under "default", then falls back to 1.0. For example,
     * {"default":0.1} gives every type 0.1, and AdUtils.rollChance decides the outcome. Locale.US
     * keeps the lowercasing independent of the device locale.
     */
    public static boolean isRateAllowed(ErrorType type) {
        JSONObject ratesJson = ServiceLocator.instance.getRemoteConfig().getJsonObject("rates");
        if (ratesJson.length() < 1) {
            return true;
        }
        Double rate = ratesJson.optDouble(type.name().toLowerCase(Locale.US),
                ratesJson.optDouble("default", 1.0));
        return AdUtils.rollChance(rate);
    }

    public static void track(ErrorType type, String errorMessage) {
        trackInternal(null, type, type.name(), errorMessage, new AdDataParams("", null));
    }

    public static void track(ErrorType type, String name, String errorMessage) {
        trackInternal(null, type, name, errorMessage, new AdDataParams("", null));
    }

    public static void track(ErrorType type, String errorMessage, AdDataParams params) {
        trackInternal(null, type, type.name(), errorMessage, params);
    }
}

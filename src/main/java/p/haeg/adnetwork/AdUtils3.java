/*
 * Records which bidder won an ad auction on an AdData2, and reads the app's AdMob application id
 * from the manifest. reportAdmobBidWinner finds a JSON string stored under "external_label" in the
 * ad view. It walks that string's "bidding_data" array and saves the winning buyer as the variant.
 * reportBidWinner matches a BidResponse's winner id against its bids and saves that bid's network
 * id. readAdMobAppId returns the manifest id with its dots removed and encoded, or null.
 */
package p.haeg.adnetwork;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.mibefen.sdk.engine.MibeFen;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BidItem;
import unnamed.BidResponse;

public class AdUtils3 {

    public static void reportAdmobBidWinner(
            Object adView,
            AdData2 adData,
            String adInfoClassName
    ) {
        // The class name is lowercased with Locale.US, so "AdMobAdapter" matches. adInfoClassName
        // must not be null, or this line throws.
        if (adView != null && adInfoClassName.toLowerCase(Locale.US).contains("admobadapter")) {
            try {
                // A null result, or a result with a null value, leaves adData unchanged.
                AdMarkupResult<String> customQueryInfoResult = ObjectSearch.findInObject(adView, "external_label", 5);
                if (customQueryInfoResult != null && customQueryInfoResult.getValue() != null) {
                    JSONObject customQueryInfo = new JSONObject(customQueryInfoResult.getValue());
                    if (customQueryInfo.has("bidding_data")) {
                        JSONArray arr = customQueryInfo.getJSONArray("bidding_data");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject json = arr.getJSONObject(i);
                            // Only the first entry whose external_label equals "won" (ignoring
                            // case) is used. If that entry has no buyer_network_id, optString
                            // gives "" and the variant becomes an empty string.
                            if (json.optString("external_label", "").equalsIgnoreCase("won")) {
                                adData.setVariant(json.optString("buyer_network_id"));
                                break;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed, and adData keeps whatever it already had.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the bid winner to the networkId of the first bid whose id equals getWinnerBidId(). If
     * no bid matches, or bids is null, nothing is set.
     */
    public static void reportBidWinner(BidResponse adIdpl, AdData2 adConfig) {
        if (adIdpl != null && adIdpl.bids != null) {
            String winnerBidId = adIdpl.getWinnerBidId();
            ArrayList<BidItem> lineItems = adIdpl.bids;
            for (BidItem lineItem : lineItems)
                if (lineItem.bid.id.equals(winnerBidId)) {
                    adConfig.setBidWinner(lineItem.bid.networkId);
                    break;
                }
        }
    }

    /**
     * Returns null when there is no context, no meta-data, or an empty id. Any Throwable,
     * including PackageManager.NameNotFoundException, is logged and also returns null.
     */
    public static String readAdMobAppId() {
        try {
            String appId = null;
            Context context = MibeFen.getContext();
            if (context == null)
                return null;
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null)
                appId = appInfo.metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
            if (appId == null || appId.isEmpty())
                return null;
            // Every dot is removed before encoding, so "x.y.z" is encoded as "xyz".
            appId = appId.replace(".", "");
            return AdUtils2.INSTANCE.encodeBase64(appId);
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return null;
        }
    }
}

/*
 * Reads a JSON object from a JsonReader, keeping it as root along with its ad_html, ad_base_url
 * and ad_json values, each null when missing.
 */
package unnamed;

import android.util.JsonReader;

import org.json.JSONObject;

public final class AdResponse3 {
    public final JSONObject adJson;
    public final String adBaseUrl;
    public final String adHtml;
    public final JSONObject root;

    public AdResponse3(JsonReader reader) {
        this.root = JsonUtils.readObject(reader);
        this.adHtml = root.optString("ad_html", null);
        this.adBaseUrl = root.optString("ad_base_url", null);
        this.adJson = root.optJSONObject("ad_json");
    }

}

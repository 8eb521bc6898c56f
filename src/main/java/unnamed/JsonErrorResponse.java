/*
 * AdError2 subclass whose JSON form adds a "Response Info" entry to the superclass map; toString
 * prints that JSON indented by two spaces.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonErrorResponse extends AdError2 {

    public final AdResponseDetails responseInfo;

    public JsonErrorResponse(int code, String message, String domain, AdError2 cause, AdResponseDetails responseInfo) {
        super(code, message, domain, cause);
        this.responseInfo = responseInfo;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject map = super.toJson();
        // A missing responseInfo is written as the string "null", so the key is always present.
        if (responseInfo == null) {
            map.put("Response Info", "null");
        } else {
            map.put("Response Info", responseInfo.toJson());
        }
        return map;
    }

    @Override
    public final String toString() {
        try {
            return toJson().toString(2);
        } catch (JSONException e) {
            return "Error forming toString output.";
        }
    }
}

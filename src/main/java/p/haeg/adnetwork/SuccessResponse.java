/*
 * Turns a server reply into a single success flag taken from the JSON "status" value, with false
 * when that value is missing or not a boolean. A null input or a malformed JSON string yields null
 * instead of throwing.
 */
package p.haeg.adnetwork;

import org.json.JSONException;
import org.json.JSONObject;

public class SuccessResponse {

    public boolean success;

    public static SuccessResponse fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        SuccessResponse successResponse = new SuccessResponse();
        successResponse.success = jsonObject.optBoolean("status",false);
        return successResponse;
    }

    public static SuccessResponse fromJsonString(String jsonString) {
        if (jsonString == null) {
            return null;
        }
        try {
            return fromJson(new JSONObject(jsonString));
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "AHHttpDefaultSuccess{" +
                "status=" + success +
                '}';
    }

}

/*
 * Immutable value holder for an activity, an optional AdOverlay, a label and a uri. Equality and
 * hashing compare all four fields by value, so two instances built from equal values are equal and
 * hash alike; activity is treated as required, and the other three fields may be null.
 */
package unnamed;

import android.app.Activity;

public final class OfflineUtilsParams {
    public final Activity activity;
    public final AdOverlay adOverlay;
    public final String label;
    public final String uri;

    public OfflineUtilsParams(Activity activity, AdOverlay adOverlay, String str, String str2) {
        this.activity = activity;
        this.adOverlay = adOverlay;
        this.label = str;
        this.uri = str2;
    }

    /**
     * Checks identity first, then compares activity, adOverlay, label and uri in that order and
     * stops at the first field that differs.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof OfflineUtilsParams) {
            OfflineUtilsParams offlineUtilsParams = (OfflineUtilsParams) obj;
            // activity is dereferenced without a null check, so a null activity throws
            // NullPointerException here, in hashCode and in toString; the other fields are
            // compared in a way that accepts null.
            if (this.activity.equals(offlineUtilsParams.activity)) {
                AdOverlay adOverlay = offlineUtilsParams.adOverlay;
                AdOverlay adOverlay2 = this.adOverlay;
                if (adOverlay2 == null ? adOverlay == null : adOverlay2.equals(adOverlay)) {
                    String str = offlineUtilsParams.label;
                    String str2 = this.label;
                    if (str2 == null ? str == null : str2.equals(str)) {
                        String str3 = offlineUtilsParams.uri;
                        String str4 = this.uri;
                        return str4 == null ? str3 == null : str4.equals(str3);
                    }
                }
            }
        }
        return false;
    }

    public final int hashCode() {
        // Each field's hash is XORed into the running value, which is multiplied by 1000003 before
        // the next field is mixed in; a null field adds 0. The order of fields therefore changes
        // the result.
        int hashCode = (this.activity.hashCode() ^ 1000003) * 1000003;
        AdOverlay adOverlay = this.adOverlay;
        int hashCode2 = (hashCode ^ (adOverlay == null ? 0 : adOverlay.hashCode())) * 1000003;
        String str = this.label;
        int hashCode3 = (hashCode2 ^ (str == null ? 0 : str.hashCode())) * 1000003;
        String str2 = this.uri;
        return hashCode3 ^ (str2 != null ? str2.hashCode() : 0);
    }

    /**
     * Builds the text from the activity, adOverlay, label and uri; String.valueOf turns null
     * fields into the text null instead of failing.
     */
    public final String toString() {
        String obj = this.activity.toString();
        String valueOf = String.valueOf(this.adOverlay);
        int length = String.valueOf(this.label).length();
        String str = this.uri;
        // Sets the builder's capacity from the lengths of the literal pieces and the field texts,
        // so appending does not have to grow the buffer.
        StringBuilder n = new StringBuilder(obj.length() + 40 + valueOf.length() + 13 + length + 6 + String.valueOf(str).length() + 1);
        StringAppender.append(n, "OfflineUtilsParams{activity=", obj, ", adOverlay=", valueOf);
        StringAppender.append(n, "", this.label, ", uri=", str);
        n.append("}");
        return n.toString();
    }
}

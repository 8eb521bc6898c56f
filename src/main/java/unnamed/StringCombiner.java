/*
 * Merges two strings under one of three fixed modes. Mode 0 returns the second string. Mode 1
 * returns the first unless it is null. Any other mode trims commas from both ends of each string
 * with trimCommas and joins the non-empty results with a single comma.
 */
package unnamed;

import android.text.TextUtils;

public final class StringCombiner {

    public static final StringCombiner PREFER_SECOND = new StringCombiner(0);

    public static final StringCombiner PREFER_FIRST = new StringCombiner(1);

    public static final StringCombiner JOIN_CSV = new StringCombiner(2);
    public final int mode;

    public StringCombiner(int i) {
        this.mode = i;
    }

    public final String combine(String first, String second) {
        if (this.mode != 0) {
            if (this.mode != 1) {
                // E.g. ",a," and "b," give "a,b". If the first trims to empty or null, the
                // second's trimmed form is returned; if only the second is empty, the first's
                // trimmed form is returned alone.
                String strB = trimCommas(first);
                String strB2 = trimCommas(second);
                if (TextUtils.isEmpty(strB)) {
                    strB = strB2;
                } else if (!TextUtils.isEmpty(strB2)) {
                    // String.valueOf only serves to size the builder; both values are non-empty on
                    // this path.
                    int length = String.valueOf(strB).length();
                    int length1 = String.valueOf(strB2).length();
                    strB = SharedUtils.concat(new StringBuilder(length + 1 + length1), strB, ",", strB2);
                }
                return strB;
            }
            if (first != null) {
                return first;
            }
        }
        return second;
    }

    // Strips leading and trailing commas; returns null if only commas remain.
    public static final String trimCommas(String charSequence) {
        if (TextUtils.isEmpty(charSequence)) {
            return charSequence;
        }
        int iLength = charSequence.length();
        int i = 0;
        while (i < charSequence.length() && charSequence.charAt(i) == ',') {
            i++;
        }
        while (iLength > 0 && charSequence.charAt(iLength - 1) == ',') {
            iLength--;
        }
        // E.g. ",," moves the start to 2 and the end to 0.
        if (iLength < i) {
            return null;
        }
        // A string with no leading or trailing commas is returned as the same instance, without
        // copying.
        if (i == 0) {
            if (iLength == charSequence.length()) {
                return charSequence;
            }
            i = 0;
        }
        return charSequence.substring(i, iLength);
    }
}

package p.haeg.adnetwork;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.VideoView;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WebViewUtils {
    /**
     * Matches a backslash, 'u' and four hex digits, with the digits as group 1.
     */
    public static final Pattern UNICODE_ESCAPE_PATTERN = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /**
     * The JSON texts "[]" and "null" count as empty, as well as null or "".
     */
    public static boolean isEmptyJson(String json) {
        return TextUtils.isEmpty(json) || json.equals("[]") || json.equals("null");
    }

    /**
     * An empty html or a null pattern gives an empty set, and a HashSet drops duplicate keys.
     */
    public static Set<String> extractMatches(String html, Pattern pattern) {
        Set<String> keys = new HashSet<>();
        if (TextUtils.isEmpty(html) || pattern == null) return keys;

        html = decodeUnicodeEscapes(html);

        Matcher matcher = pattern.matcher(html);
        while (matcher.find()) {
            try {

                // Html.fromHtml turns entities in the match into plain characters before the text
                // is split at single or double quotes. Example: a match of abc"xyz adds abc.
                String key = Html.fromHtml(matcher.group()).toString();
                String[] split = key.split("[\"']");
                keys.add(split[0]);
                // Quoted segments after the first one that start with a letter and are at least
                // 11 characters long are searched for another match of the pattern.
                for (int i = 1; i < split.length; i++) {
                    if (split[i].length() >= 11 && Character.isLetter(split[i].charAt(0))) {
                        Matcher idsMatcher = pattern.matcher(split[i]);
                        if (idsMatcher.find()) {
                            keys.add(idsMatcher.group());
                        }
                    }
                }

            } catch (Exception e) {
                // A failing match is logged and the loop goes on with the next one.
                ErrorLogger.log(e);
            }
        }
        return keys;
    }

    public static String decodeUnicodeEscapes(String input) {
        if (input.indexOf('\\') == -1) {
            return input;
        }
        char[] chars = input.toCharArray();
        char[] out = new char[chars.length];
        int writeIdx = 0;
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c == '\\' && i + 1 < chars.length) {
                char next = chars[i + 1];
                if (next == '/') {
                    out[writeIdx++] = '/';
                    i++;
                    continue;
                } else if (next == 'u' && i + 5 < chars.length) {
                    int value = parseHex4(chars, i + 2);
                    if (value != -1 && value <= 0x7F) {
                        out[writeIdx++] = (char) value;
                        i += 5;
                        continue;
                    } else if (value == -1) {
                        out[writeIdx++] = c;
                        continue;
                    } else {
                        out[writeIdx++] = '\\';
                        out[writeIdx++] = 'u';
                        out[writeIdx++] = chars[i + 2];
                        out[writeIdx++] = chars[i + 3];
                        out[writeIdx++] = chars[i + 4];
                        out[writeIdx++] = chars[i + 5];
                        i += 5;
                        continue;
                    }
                }
            }
            out[writeIdx++] = c;
        }
        return new String(out, 0, writeIdx);
    }

    /**
     * Returns -1 when fewer than four characters remain from start or any of them is not hex.
     * Example: "1F2a" gives 1*4096 + 15*256 + 2*16 + 10 = 7978.
     */
    public static int parseHex4(char[] s, int start) {
        if (start + 3 >= s.length) return -1;
        int r = 0;
        for (int i = 0; i < 4; i++) {
            char ch = s[start + i];
            int d;
            if (ch >= '0' && ch <= '9') d = ch - '0';
            else if (ch >= 'a' && ch <= 'f') d = ch - 'a' + 10;
            else if (ch >= 'A' && ch <= 'F') d = ch - 'A' + 10;
            else return -1;
            r = (r << 4) | d;
        }
        return r;
    }

    /**
     * Returns 0 for empty input, no match, or a version with no dot. Example: "...
     * Chrome/120.0.6099.43 Mobile" matches " Chrome/120.0.6099.43"; splitting at '/' gives
     * "120.0.6099.43", and splitting that at dots gives 120. The pattern needs one character
     * before "Chrome", so a user agent that begins with it does not match.
     */
    public static int getChromeMajorVersion(String uaHeader) {
        if (TextUtils.isEmpty(uaHeader))
            return 0;
        Pattern pattern = Pattern.compile("(\\n\\r)*.[C|c]hrome/(([0-9]|\\.)+)");
        Matcher urlMatcher = pattern.matcher(uaHeader);
        if (urlMatcher.find()) {
            String[] split = urlMatcher.group(0).split("/");
            if (split.length <= 1) return 0;
            split = split[1].split("\\.");
            if (split.length <= 1) return 0;
            return Integer.parseInt(split[0]);
        }
        return 0;
    }

    /**
     * Recurses only into ViewGroups and does not descend into a ViewStub or a VideoView. The first
     * WebView found in child order wins.
     */
    public static WebView findWebView(View view) {
        if (view == null) return null;
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewStub) return null;
        if (view instanceof VideoView) return null;
        if (!(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            WebView webView = findWebView(group.getChildAt(i));
            if (webView != null) return webView;
        }
        return null;
    }

    public static WebView findWebView(Activity activity) {
        // Each step of the window, decor view and root chain is null-checked before the tree walk
        // starts.
        if (activity == null || activity.getWindow() == null
                || activity.getWindow().getDecorView() == null
                || activity.getWindow().getDecorView().getRootView() == null) return null;
        WebView v = findWebView(activity.getWindow().getDecorView().getRootView());
        return v;
    }
}

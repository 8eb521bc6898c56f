/*
 * Value key combining a text with enabled and visible flags, equal only to another instance with
 * the same three values.
 */
package unnamed;

import android.text.TextUtils;

public final class TextFlagsKey {
    public final boolean enabled;
    public final String text;
    public final boolean visible;

    public TextFlagsKey(String text, boolean enabled, boolean visible) {
        this.text = text;
        this.enabled = enabled;
        this.visible = visible;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != TextFlagsKey.class) {
            return false;
        }
        TextFlagsKey textFlagsKey = (TextFlagsKey) obj;
        return TextUtils.equals(this.text, textFlagsKey.text) && this.enabled == textFlagsKey.enabled && this.visible == textFlagsKey.visible;
    }

    @Override
    public final int hashCode() {
        // Mixes the text hash with 1231 for true or 1237 for false per flag: text hash h, enabled
        // true and visible false give ((h + 31) * 31 + 1231) * 31 + 1237.
        return ((((this.text.hashCode() + 31) * 31) + (true != this.enabled ? 1237 : 1231)) * 31) + (true != this.visible ? 1237 : 1231);
    }
}

/*
 * Validates a key/value attribute or appends text to a joiner, depending on the kind given to the
 * constructor. Kind 0 requires a key of 1 to 255 printable ASCII characters (space through tilde)
 * and a non-null value. Every other kind appends the separator before each item except the first.
 */
package unnamed;

import java.util.Objects;
import java.util.function.BiConsumer;

public final class AttributeValidator implements BiConsumer {
    public final int kind;

    public AttributeValidator(int i) {
        this.kind = i;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        // z stays false for an empty or over-long key, so such keys fail without a character scan;
        // a 256-character key fails even if every character is printable.
        boolean z = false;
        switch (this.kind) {
            case 0:
                Attribute attribute = (Attribute) obj;
                if (!attribute.key.isEmpty()) {
                    String str = attribute.key;
                    if (str.length() <= 255) {
                        // The key must consist of printable ASCII characters only.
                        z = true;
                        for (int i = 0; i < str.length(); i++) {
                            char charAt = str.charAt(i);
                            if (charAt < ' ' || charAt > '~') {
                                z = false;
                                break;
                            }
                        }
                    }
                }
                ObjectsUtil.check("Attribute key should be a ASCII string with a length greater than 0 and not exceed 255 characters.", z);
                // Only a null value is rejected here; despite the message, the value's length and
                // characters are not checked.
                Objects.requireNonNull(obj2, "Attribute value should be a ASCII string with a length not exceed 255 characters.");
                return;
            default:
                Joiner joiner = (Joiner) obj;
                CharSequence charSequence = (CharSequence) obj2;
                Log2.ensureOpen(joiner.buffer);
                // The first item gets no separator: appending "a" then "b" with separator ", "
                // gives "a, b".
                if (!joiner.first) {
                    joiner.buffer.append(joiner.separator);
                }
                joiner.buffer.append((Object) charSequence);
                joiner.first = false;
                return;
        }
    }
}

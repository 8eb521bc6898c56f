/*
 * XChaCha20-Poly1305 parameters defined only by their variant. The check a(), equality, hashing
 * and text form all depend on that one field.
 */
package unnamed;

import java.util.Objects;

public final class XChaCha20Poly1305Parameters extends yo8 {
    public final vp8 variant;

    public XChaCha20Poly1305Parameters(vp8 variant) {
        this.variant = variant;
    }

    @Override
    public final boolean a() {
        // True for every variant except vp8.h.
        return this.variant != vp8.h;
    }

    @Override
    public final boolean equals(Object o) {
        // Variants are compared by reference, so two instances are equal only if they share the
        // same vp8 object.
        return (o instanceof XChaCha20Poly1305Parameters) && ((XChaCha20Poly1305Parameters) o).variant == this.variant;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(new Object[]{XChaCha20Poly1305Parameters.class, this.variant});
    }

    @Override
    public final String toString() {
        String str = this.variant.b;
        // The capacity is the variant text length plus 40 for the fixed text.
        return GroupKeyHelper.buildString(new StringBuilder(str.length() + 40), "XChaCha20Poly1305 Parameters (variant: ", str, ")");
    }
}

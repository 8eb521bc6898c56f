/*
 * A value object copied from a ProviderSpec. Equality and hashing use only name and type, never
 * id.
 */
package unnamed;

import java.util.Locale;
import java.util.Objects;

public final class ProviderInfo {
    public final String id;
    public final String name;
    public final ProviderType type;

    public ProviderInfo(ProviderSpec providerSpec) {
        this.name = (String) providerSpec.name;
        this.type = (ProviderType) providerSpec.type;
        this.id = (String) providerSpec.id;
    }

    public final String getSourceName() {
        ProviderType providerType = this.type;
        // A null type gives "unknown"; otherwise the enum name is lowercased in the English
        // locale, so a constant LOCAL gives "local".
        return providerType == null ? "unknown" : providerType.name().toLowerCase(Locale.ENGLISH);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.name, this.type);
    }

    @Override
    public final boolean equals(Object obj) {
        // An instance with a null type equals nothing, and name must be non-null or this call
        // throws.
        return (obj instanceof ProviderInfo) && this.name.equals(((ProviderInfo) obj).name) && this.type != null && ((ProviderInfo) obj).type != null && this.type.equals(((ProviderInfo) obj).type);
    }
}

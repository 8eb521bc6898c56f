/*
 * Turns serialized key bytes into a primitive object. It wraps them with the stored type URL and
 * variant as a RAW-prefix key, parses that through the global parser registry, and asks the global
 * primitive registry for an instance of primitiveClass.
 */
package unnamed;

import java.security.GeneralSecurityException;

public class PrimitiveFactory {
    public final String typeUrl;
    public final Class primitiveClass;
    public final int variant;

    public PrimitiveFactory(int variant, String typeUrl, Class primitiveClass) {
        this.typeUrl = typeUrl;
        this.primitiveClass = primitiveClass;
        this.variant = variant;
    }

    public final Object getPrimitive(ByteString2 byteString2) throws GeneralSecurityException {
        SerializedKey keyData = SerializedKey.create(typeUrl, byteString2, variant, OutputPrefixKind.RAW, null);
        ParsedKey key = KeyParserRegistry.instance.parseKey(keyData);
        return ((PrimitiveRegistry) KeysetRegistry.INSTANCE.holder.get()).getPrimitive(key, primitiveClass);
    }
}

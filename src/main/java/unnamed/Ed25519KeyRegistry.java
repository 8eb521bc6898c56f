/*
 * Sets up, once at class load, the bindings for Ed25519 private and public keys: each entry pairs
 * a proto class or a type URL with a function constant. It also builds the two-way mapping between
 * key prefix types and output prefix values. toProtoKeyset turns a public key into a new proto
 * message that carries a copy of its key bytes.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;

public abstract class Ed25519KeyRegistry
{
    public static final IpcMessenger keyFormatMap;
    public static final KeyManagerEntry privateKeyManager;
    public static final KeyRegistration publicKeyRegistration;
    public static final TypeBinding publicKeyManager;
    public static final KeyRegistration publicKeyParser;
    public static final TypeBinding privateKeyParser;
    public static final KeySerializerEntry privateKeySerializer;
    
    public static PublicKeyProtoSet toProtoKeyset(PublicKeyProto key) {
        ProtoBuilder builder = PublicKeyProtoSet.newBuilder();
        // The key bytes are copied into a fresh array and then into a new byte string covering the
        // whole array, from offset 0 to its length.
        final byte[] keyBytes = key.keyData.toByteArray();
        ByteStringView value = ByteString2.copyFrom(0, keyBytes.length, keyBytes);
        // copyOnWrite must come before the instance is changed, so that the builder does not edit
        // a message that is already shared.
        builder.copyOnWrite();
        ((PublicKeyProtoSet)builder.instance).setKeyValue(value);
        return (PublicKeyProtoSet)builder.build();
    }
    
    static {
        TypeUrlBytes privateTypeUrl = TemplateFactory.typeUrlBytes("type.googleapis.com/google.crypto.tink.Ed25519PrivateKey");
        TypeUrlBytes publicTypeUrl = TemplateFactory.typeUrlBytes("type.googleapis.com/google.crypto.tink.Ed25519PublicKey");
        // Entries keyed by a proto class and entries keyed by a type URL are built in pairs;
        // publicKeyParser is registered under the private-key type URL.
        privateKeyManager = new KeyManagerEntry(PrivateKeyProto.class, PrivateKeyFactory.PRIVATE_KEY_MANAGER_FN);
        privateKeySerializer = new KeySerializerEntry(privateTypeUrl, PrivateKeySerializerFn.PRIVATE_KEY_SERIALIZER_FN);
        publicKeyManager = new TypeBinding(PublicKeyProto.class, PublicKeyFactory.PUBLIC_KEY_MANAGER_FN);
        publicKeyRegistration = new KeyRegistration(publicTypeUrl, PrivateKeyFactory.PUBLIC_KEY_REGISTRATION_FN);
        privateKeyParser = new TypeBinding(KeyProtoAlt.class, PrivateKeySerializerFn.PRIVATE_KEY_PARSER_FN);
        publicKeyParser = new KeyRegistration(privateTypeUrl, PublicKeyFactory.PUBLIC_KEY_PARSER_FN);
        // Both maps are filled with the same four pairs, one in each direction, so a lookup either
        // way gives a matching value: RAW maps to RAW, and TINK, CRUNCHY and LEGACY do the same.
        final HashMap typeToPrefix = new HashMap();
        final HashMap prefixToType = new HashMap();
        typeToPrefix.put(KeyPrefixType.RAW, OutputPrefixEnum.RAW);
        prefixToType.put(OutputPrefixEnum.RAW, KeyPrefixType.RAW);
        typeToPrefix.put(KeyPrefixType.TINK, OutputPrefixEnum.TINK);
        prefixToType.put(OutputPrefixEnum.TINK, KeyPrefixType.TINK);
        typeToPrefix.put(KeyPrefixType.CRUNCHY, OutputPrefixEnum.CRUNCHY);
        prefixToType.put(OutputPrefixEnum.CRUNCHY, KeyPrefixType.CRUNCHY);
        typeToPrefix.put(KeyPrefixType.LEGACY, OutputPrefixEnum.LEGACY);
        prefixToType.put(OutputPrefixEnum.LEGACY, KeyPrefixType.LEGACY);
        // Both maps are wrapped as unmodifiable before they are handed over, so the registry
        // cannot be changed after load.
        keyFormatMap = new IpcMessenger(Collections.unmodifiableMap(typeToPrefix), Collections.unmodifiableMap(prefixToType), 11);
    }
}

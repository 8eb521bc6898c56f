/*
 * Protobuf-lite message with two int fields and a shared default instance, registered when the
 * class loads. dynamicMethod answers the runtime's operation requests: initialization status,
 * message info, a new instance, a builder, the default instance, or a parser that is created
 * lazily and then shared.
 */
package unnamed;

public final class EncryptedKeyProto extends GeneratedMessageLite {
  /**
   * Volatile so the double-checked creation below publishes a fully built parser to other threads.
   */
  private static volatile MessageParser parser;
  private static final EncryptedKeyProto DEFAULT_INSTANCE = new EncryptedKeyProto();
  private int zza;
  private int zzb;

  static {
    GeneratedMessageLite.registerDefaultInstance(EncryptedKeyProto.class, DEFAULT_INSTANCE);
  }

  /**
   * Parses using the default instance as the template.
   */
  public static EncryptedKeyProto parseFrom(ProtoBytes data, ProtoExtensionRegistry extensionRegistry) {
    return (EncryptedKeyProto) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static EncryptedKeyProtoBuilder newBuilder() {
    return
        (EncryptedKeyProtoBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  public final void setFirstField(int value) {
    zza = value;
  }

  /** Function for protoc, dispatched by the ordinal of the requested operation. */
  @Override
  public final Object dynamicMethod(final int flag, final GeneratedMessageLite obj) {
    // Ordinals 1 and above 6 reach the default branch, where throw null raises a
    // NullPointerException.
    int action = GroupKeyHelper.toOrdinal(flag);
    switch (action) {
      case 0:
        return (byte) 1;
      case 2:
        {
          final Object[] args = {"", ""};
          return new RawMessageInfo(DEFAULT_INSTANCE, "", args);
        }
      case 3:
        return new EncryptedKeyProto();
      case 4:
        return new EncryptedKeyProtoBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        {
          MessageParser result = parser;
          if (result == null) {
            // The second read under the class lock keeps two racing threads from each creating a
            // parser.
            synchronized (EncryptedKeyProto.class) {
              result = parser;
              if (result == null) {
                result = new DefaultInstanceParser(DEFAULT_INSTANCE);
                parser = result;
              }
            }
          }
          return result;
        }
      default:
        throw null;
    }
  }

  public final int getFirstField() {
    return zza;
  }

  public final int getSecondField() {
    return zzb;
  }
}

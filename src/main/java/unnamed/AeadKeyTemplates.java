/*
 * The static initializer pairs CmacKey with the chunked and plain MAC primitive factories in two
 * KeyTypeEntry values, ensures CMAC config registration, then builds a KeyTypeDescriptor for the
 * AES-CMAC type URL.
 */
package unnamed;

/** Key type entries and the key type descriptor for AES-CMAC keys. */
public abstract class AeadKeyTemplates {
  public static final KeyTypeEntry aesGcmKeyTypeEntry;

  public static final KeyTypeEntry aesGcmSivKeyTypeEntry;

  public static final KeyTypeDescriptor aesCmacKeyTemplate;

  private static final String AES_CMAC_TYPE_URL = "type.googleapis.com/google.crypto.tink.AesCmacKey";

  static {
    aesGcmKeyTypeEntry =
        new KeyTypeEntry(
            CmacKey.class,
            ChunkedMacPrimitive.class,
            ChunkedMacFactory.INSTANCE);
    aesGcmSivKeyTypeEntry =
        new KeyTypeEntry(
            CmacKey.class,
            MacPrimitive.class,
            MacFactory.INSTANCE);
    // Runs before the descriptor is built, so registration is in place first.
    CmacConfig.ensureRegistered();
    aesCmacKeyTemplate =
        new KeyTypeDescriptor(2, AES_CMAC_TYPE_URL, MacPrimitive.class);
  }
}

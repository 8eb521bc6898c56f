/*
 * Decrypts AES-GCM payloads that must start with a fixed prefix. The constructor checks the key
 * size and keeps the key as a SecretKeySpec. decrypt checks the length and prefix, builds a fresh
 * cipher with the IV taken from the payload, adds associated data if present, and returns the
 * plaintext. passesSelfTest is separate: it runs a caller-supplied Cipher on the fixed key, IV,
 * AAD and input and compares the result with the expected bytes.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesGcmDecryptor implements PayloadDecrypter {

    public static final byte[] selfTestExpected;

    public static final byte[] selfTestAad;

    public static final byte[] selfTestKey;

    public static final byte[] selfTestIv;

    public static final byte[] selfTestInput;

    public final byte[] outputPrefix;

    public final SecretKeySpec keySpec;

    static {
        selfTestExpected = HexConverter.decode("");
        selfTestAad = HexConverter.decode("");
        selfTestKey = HexConverter.decode("");
        selfTestIv = HexConverter.decode("");
        selfTestInput = HexConverter.decode("");
    }

    public static boolean passesSelfTest(Cipher cipher) {
        try {
            // Mode 2 is Cipher.DECRYPT_MODE, and 128 is the GCM tag length in bits.
            cipher.init(2, new SecretKeySpec(selfTestKey, "AES"), new GCMParameterSpec(128, selfTestIv, 0, selfTestIv.length));
            cipher.updateAAD(selfTestAad);
            // A tag mismatch or any other GeneralSecurityException makes the test report false
            // instead of throwing.
            return MessageDigest.isEqual(cipher.doFinal(selfTestInput, 0, selfTestInput.length), selfTestExpected);
        } catch (GeneralSecurityException unused) {
            return false;
        }
    }

    public AesGcmDecryptor(byte[] key, byte[] outputPrefix) {
        this.outputPrefix = outputPrefix;
        KeyChecks.validateKeySize(key.length);
        this.keySpec = new SecretKeySpec(key, "AES");
    }

    // Layout: prefix | 12-byte IV | ciphertext with 16-byte tag.
    @Override
    public final byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        // 28 is the 12-byte IV plus the 16-byte tag; e.g. with a 5-byte prefix, any payload
        // shorter than 33 bytes is rejected before a cipher is created.
        if (ciphertext.length < this.outputPrefix.length + 28) {
            ArgumentErrorReporter.report("");
            return null;
        }
        byte[] bArr = this.outputPrefix;
        if (!ByteArrays.startsWith(bArr, ciphertext)) {
            ArgumentErrorReporter.report("");
            return null;
        }
        Cipher cipherNewCipher = CipherFactory.newCipher();
        // The IV is read in place from the payload: 12 bytes starting right after the prefix.
        cipherNewCipher.init(2, this.keySpec, new GCMParameterSpec(128, ciphertext, bArr.length, 12));
        // Null and empty associated data are both skipped, so they decrypt the same as no AAD.
        if (associatedData != null && associatedData.length != 0) {
            cipherNewCipher.updateAAD(associatedData);
        }
        // Decrypts everything after the prefix and IV; e.g. a 5-byte prefix and a 40-byte payload
        // pass bytes 17 to 39 (23 bytes), which yield 7 bytes of plaintext once the tag checks
        // out.
        return cipherNewCipher.doFinal(ciphertext, bArr.length + 12, (ciphertext.length - bArr.length) - 12);
    }
}

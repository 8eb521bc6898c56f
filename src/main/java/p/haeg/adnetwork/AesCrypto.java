/*
 * Decrypts Base64 text with AES in CBC mode with PKCS7 padding and a sixteen-byte zero IV. The key
 * is the passkey's UTF-8 bytes, padded with zeros or cut to 32 bytes. decryptGzipString also
 * gunzips the plaintext into a string. Errors never throw to the caller; they turn into null or an
 * empty string, and the decrypt methods are synchronized on the class.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    /**
     * Failed decryption gives an empty string. The bytes are turned into text with the platform
     * default charset.
     */
    synchronized public static String decryptString(String encrypted) {
        byte[] decrypted = decryptBytes("AES_KEY_PLACEHOLDER", encrypted);
        if (decrypted == null) return "";
        return new String(decrypted);
    }

    /**
     * Returns null for an empty passkey or input, and for any exception, such as bad Base64, a
     * wrong key or bad padding.
     */
    synchronized public static byte[] decryptBytes(String passkey, String encrypted) {

        if (TextUtils.isEmpty(passkey) || TextUtils.isEmpty(encrypted)) {
            return null;
        }

        try {
            SecretKeySpec secretKeySpec = buildKey(passkey);

            final byte[] ivBytes = new byte[16];
            Arrays.fill(ivBytes, (byte) 0x00);
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            byte[] encryptedData = Base64.decode(encrypted, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);

            return cipher.doFinal(encryptedData);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns "" for empty input or failed decryption. It can still return null when gunzip fails,
     * because gunzip's result is passed through unchanged.
     */
    synchronized public static String decryptGzipString(String encrypted) {
        if (TextUtils.isEmpty(encrypted)) {
            return "";
        }


        try {
            byte[] decrypted = decryptBytes("AES_KEY_PLACEHOLDER", encrypted);
            if (decrypted == null) return "";
            return gunzip(decrypted);
        } catch (Exception e) {
            return "";

        }
    }

    /**
     * The key is always 32 bytes. Example: a 10-byte passkey fills bytes 0 to 9 and leaves 10 to
     * 31 zero, while a 40-byte passkey keeps only its first 32 bytes.
     */
    public static SecretKeySpec buildKey(String passkey) throws UnsupportedEncodingException {
        byte[] k = new byte[32];
        Arrays.fill(k, (byte) 0x00);
        byte[] passkeyBytes = passkey.getBytes("UTF-8");
        System.arraycopy(passkeyBytes, 0, k, 0, passkeyBytes.length < 32 ? passkeyBytes.length : 32);
        return new SecretKeySpec(k, "AES");
    }

    /**
     * readLine drops line terminators, so multi-line text comes back joined without newlines. Any
     * exception or OutOfMemoryError yields null.
     */
    public static String gunzip(byte[] array) {
        String outStr = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(array);
            GZIPInputStream gZIPInputStream = new GZIPInputStream(bais);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(gZIPInputStream, "UTF-8"));

            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }

            bufferedReader.close();
            gZIPInputStream.close();
            bais.close();
            outStr = stringBuilder.toString();

        } catch (Exception | OutOfMemoryError ignore) {
        }
        return outStr;
    }
}

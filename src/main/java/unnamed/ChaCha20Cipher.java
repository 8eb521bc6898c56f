/*
 * Produces one 64-byte ChaCha20 keystream block, or one XChaCha20 block, from a 32-byte key, a
 * block counter and a nonce. The constructor splits the key into words once. Each keyStreamBlock
 * call then builds a 16-word state, shuffles a copy with ChaChaCore, adds the copy back word by
 * word and serializes the sum little-endian. twVariant picks the nonce size.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidKeyException;

public final class ChaCha20Cipher {
    public final int[] keyWords;
    public final int twCounter;
    public final int twVariant;

    /**
     * Stores the variant before the key check. A key that is not exactly 32 bytes raises
     * InvalidKeyException, which is checked, through sneakyThrow so the constructor needs no
     * throws clause.
     */
    public ChaCha20Cipher(byte[] key, int counter, int variant) {
        this.twVariant = variant;
        if (key.length == 32) {
            this.keyWords = ChaChaCore.toIntArray(key);
            this.twCounter = counter;
            return;
        }
        throw ChaCha20Cipher.<RuntimeException>sneakyThrow(new InvalidKeyException("The key length in bytes must be 32."));
    }

    /**
     * Any non-zero variant means the extended form with a 24-byte nonce; zero means the 12-byte
     * nonce.
     */
    public final int getNonceSize() {
        int variant = this.twVariant;
        if (variant != 0) {
            return 24;
        }
        return 12;
    }

    /**
     * The nonce length must match the variant: 6 words for the extended form, 3 words otherwise.
     * The error text reports bits as the word count times 32, so a 4-word nonce is reported as 128
     * bits.
     */
    public final ByteBuffer keyStreamBlock(int counter, byte[] nonce) {
        int[] state = null;
        int[] nonceWords = ChaChaCore.toIntArray(nonce);
        int variant = this.twVariant;
        if (variant != 0) {
            if (nonceWords.length == 6) {
                state = new int[16];
                // The extended form first derives a subkey from the key and the nonce. That subkey
                // then takes the place of the key in an ordinary state, with word 13 zeroed and
                // the last two nonce words in words 14 and 15.
                int[] subKey = ChaChaCore.hChaCha20(this.keyWords, nonceWords);
                int[] constants = ChaChaCore.CONSTANTS;
                int length = constants.length;
                System.arraycopy(constants, 0, state, 0, length);
                System.arraycopy(subKey, 0, state, length, 8);
                state[12] = counter;
                state[13] = 0;
                state[14] = nonceWords[4];
                state[15] = nonceWords[5];
            } else {
                ArgumentErrorReporter.reportFormatted("XChaCha20 uses 192-bit nonces, but got a %d-bit nonce", new Object[]{nonceWords.length * 32});
            }
        } else if (nonceWords.length == 3) {
            state = new int[16];
            int[] constants = ChaChaCore.CONSTANTS;
            int length = constants.length;
            System.arraycopy(constants, 0, state, 0, length);
            System.arraycopy(this.keyWords, 0, state, length, 8);
            state[12] = counter;
            System.arraycopy(nonceWords, 0, state, 13, 3);
        } else {
            ArgumentErrorReporter.reportFormatted("ChaCha20 uses 96-bit nonces, but got a %d-bit nonce", new Object[]{nonceWords.length * 32});
        }
        // The shuffle runs on a clone, so the unshuffled input can be added back afterwards. This
        // add-back is the ChaCha feed-forward; without it the rounds could be run backwards from
        // the output.
        int[] working = (int[]) state.clone();
        ChaChaCore.shuffleState(working);
        for (int i = 0; i < 16; i++) {
            state[i] = state[i] + working[i];
        }
        // The 16 state words are written little-endian, giving exactly 64 bytes.
        ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
        ByteBuffer order = ByteBuffer.allocate(64).order(byteOrder);
        order.asIntBuffer().put(state, 0, 16);
        return order;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

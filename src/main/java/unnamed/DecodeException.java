/*
 * Checked exception holding a message and, optionally, the Throwable that caused it.
 */
package unnamed;

public final class DecodeException extends Exception {
    public DecodeException(String str) {
        super(str);
    }

    public DecodeException(String str, Throwable cause) {
        super(str, cause);
    }
}

/*
 * Sets DEFAULT_VALUE to zero and reads Constants.NONE during class initialization.
 */
package unnamed;

public abstract class Constants2 {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        int unused = Constants.NONE;
    }
}

package unnamed;

/**
 * Holds NONE, 0; loading this class also loads SharedConstant.
 */
public abstract class Constants3 {
    public static final int NONE = 0;

    static {
        // Forces SharedConstant to be initialized together with this class.
        SharedConstant constant = SharedConstant.INSTANCE;
    }
}

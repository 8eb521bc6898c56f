package unnamed;

@SuppressWarnings("ClassCanBeRecord")
public final class ZeroTag {
    public static final String ZERO;
    public final String value;

    static {
        // Reading this field makes sure the holder class is initialized first.
        String unused = StringDefaults.VALUE;
        ZERO = Integer.toString(0, 36);
    }

    public ZeroTag(String value) {
        this.value = value;
    }

}

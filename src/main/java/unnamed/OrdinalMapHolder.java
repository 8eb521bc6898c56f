/*
 * Lookup tables from enum ordinals to small case numbers, filled once at class load.
 */
package unnamed;

public abstract class OrdinalMapHolder {
    /**
     * Sized by the values returned for group 6; writing index 2 requires at least three values, or
     * class initialization fails.
     */
    public static final int[] ordinalMap = new int[GroupKeyHelper.valuesOf(6).length];
    public static final int[] stateKindOrdinalMap;

    static {
        // Each entry is set in its own try block, so a NoSuchFieldError on one leaves the others
        // in place.
        try {
            ordinalMap[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[2] = 2;
        } catch (NoSuchFieldError e2) {
        }
        // Needs at least five StateKind values, since index 4 is written.
        stateKindOrdinalMap = new int[StateKind.values().length];
        try {
            stateKindOrdinalMap[1] = 1;
        } catch (NoSuchFieldError e3) {
        }
        try {
            stateKindOrdinalMap[2] = 2;
        } catch (NoSuchFieldError e4) {
        }
        try {
            stateKindOrdinalMap[3] = 3;
        } catch (NoSuchFieldError e5) {
        }
        try {
            stateKindOrdinalMap[4] = 4;
        } catch (NoSuchFieldError e6) {
        }
    }
}

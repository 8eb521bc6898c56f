/*
 * Maps a ValueType to a NativeType by ordinal. Ordinals 0 to 24 pick the NativeTypes constant with
 * the same index, and any higher ordinal falls back to TYPE_0. Besides this helper, the abstract
 * class only has a protected constructor that passes 0 to BaseTyped.
 */
package unnamed;

public abstract class ConstantMapper extends BaseTyped {
    /**
     * Works on the ordinal, so reordering ValueType's constants changes the mapping, and a null
     * type throws NullPointerException at the ordinal call. Example: ordinal 7 gives TYPE_7, while
     * ordinal 30 gives TYPE_0, the same result as ordinal 0.
     */
    public static NativeType toNativeType(ValueType type) {
        switch (type.ordinal()) {
            case 0:
                return NativeTypes.TYPE_0;
            case 1:
                return NativeTypes.TYPE_1;
            case 2:
                return NativeTypes.TYPE_2;
            case 3:
                return NativeTypes.TYPE_3;
            case 4:
                return NativeTypes.TYPE_4;
            case 5:
                return NativeTypes.TYPE_5;
            case 6:
                return NativeTypes.TYPE_6;
            case 7:
                return NativeTypes.TYPE_7;
            case 8:
                return NativeTypes.TYPE_8;
            case 9:
                return NativeTypes.TYPE_9;
            case 10:
                return NativeTypes.TYPE_10;
            case 11:
                return NativeTypes.TYPE_11;
            case 12:
                return NativeTypes.TYPE_12;
            case 13:
                return NativeTypes.TYPE_13;
            case 14:
                return NativeTypes.TYPE_14;
            case 15:
                return NativeTypes.TYPE_15;
            case 16:
                return NativeTypes.TYPE_16;
            case 17:
                return NativeTypes.TYPE_17;
            case 18:
                return NativeTypes.TYPE_18;
            case 19:
                return NativeTypes.TYPE_19;
            case 20:
                return NativeTypes.TYPE_20;
            case 21:
                return NativeTypes.TYPE_21;
            case 22:
                return NativeTypes.TYPE_22;
            case 23:
                return NativeTypes.TYPE_23;
            case 24:
                return NativeTypes.TYPE_24;
            default:
                return NativeTypes.TYPE_0;
        }
    }

    protected ConstantMapper() {
        super(0);
    }
}

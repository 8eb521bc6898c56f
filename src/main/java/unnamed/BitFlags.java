package unnamed;

public final class BitFlags extends FlagField {
    /**
     * The second value gives the bit position that hasFlag tests.
     */
    public BitFlags(int flags, int flag) {
        super(flags, flag);
    }
    // Tests whether the bit at this field's position is set in flags.
    public final Boolean hasFlag(int flags) {
        // For example, bit 3 with flags 0b1000 gives true.
        return Boolean.valueOf((1 << this.bit & flags) != 0);
    }
}

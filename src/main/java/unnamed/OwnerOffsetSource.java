/*
 * A counter whose current value is re-read from the owner's offset field on every call.
 */
package unnamed;

public final class OwnerOffsetSource extends CounterBase {
    public final OwnerState owner;

    public OwnerOffsetSource(OwnerState ownerState, TimelineSnapshot timelineSnapshot) {
        super(timelineSnapshot);
        this.owner = ownerState;
    }

    @Override
    public final long currentValue() {
        return this.owner.offset;
    }
}

/*
 * Record field holder that writes a single boolean under FieldDescriptors.ENABLED.
 */
package unnamed;

/** Class to store boolean field. */
public final class BooleanFieldWriter extends BaseTyped {
    public final boolean enabled;

    public BooleanFieldWriter(boolean enabled) {
        // Passes ENABLED's index plus one to the base; for example, index 0 gives 1.
        super(FieldDescriptors.ENABLED.index + 1);
        int baseIndex = FieldDefaults.BASE_INDEX;
        this.enabled = enabled;
    }

    @Override
    public final void writeFields(RecordWriter output) {
        output.writeBoolean(FieldDescriptors.ENABLED, enabled);
    }
}

/*
 * Mapper whose apply behavior is chosen by kind, with eight shared instances. Kinds 0 to 2 cast
 * their input and return null, 3 returns status code 5, 4 formats a label and value, 5 returns the
 * input's simple class name, 6 copies the track groups mapped through FIELD_PREDICATE, and 7
 * returns a TrackSet's id.
 */
package unnamed;

public final class ResultMapper implements Mapper {
    public static final ResultMapper NULL_BOOLEAN = new ResultMapper(0);
    public static final ResultMapper NULL_THROWABLE = new ResultMapper(1);
    public static final ResultMapper NULL_THROWABLE_ALT = new ResultMapper(2);
    public static final ResultMapper CODE_MAPPER = new ResultMapper(3);
    public static final ResultMapper DESCRIPTION_MAPPER = new ResultMapper(4);
    public static final ResultMapper SIMPLE_CLASS_NAME = new ResultMapper(5);
    public static final ResultMapper FILTERED_LIST = new ResultMapper(6);
    public static final ResultMapper FIELD_PREDICATE = new ResultMapper(7);
    public final int kind;

    public ResultMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object input) {
        // The casts run even where the result ignores the input, so an input of the wrong type
        // throws ClassCastException.
        return switch (kind) {
            case 0 -> {
                Boolean bool = (Boolean) input;
                yield null;
            }
            case 1 -> {
                Throwable t = (Throwable) input;
                yield null;
            }
            case 2 -> {
                Throwable t = (Throwable) input;
                yield null;
            }
            case 3 -> {
                StatusInput status = (StatusInput) input;
                yield StatusCodes.of(5);
            }
            case 4 -> {
                LabeledEntry field = (LabeledEntry) input;
                int i = StreamFormat.UNSET;
                String label = field.label;
                String value = field.value;
                // String.valueOf turns a null label or value into the text null, so sizing never
                // fails; e.g. label Key and value 42 size the builder to 3 + 2 + 2 = 7 chars for
                // label, separator and value.
                int length = String.valueOf(label).length();
                int length1 = String.valueOf(value).length();
                yield GroupKeyHelper.appendAll(new StringBuilder(length + 2 + length1), label, ": ", value);
            }
            case 5 -> {
                SourceError exception = (SourceError) input;
                yield exception.getClass().getSimpleName();
            }
            case 6 -> {
                TrackSource typeInfo = (TrackSource) input;
                // Each group of the source's current tracks is mapped by kind 7 to its id before
                // the copy.
                yield ImmutableSequence.copyOf(CollectionUtils.transform(typeInfo.currentTracks().groups, FIELD_PREDICATE));
            }
            // Covers kind 7 and any other value not matched above.
            default -> {
                TrackSet track = (TrackSet) input;
                TrackSelectionDefaults defaults = TrackSelectionDefaults.INSTANCE;
                yield track.id;
            }
        };
    }
}

/*
 * Reads and writes a nullable Boolean through the token reader and writer, accepting a boolean
 * token, a null token or a string token whose text is parsed as a boolean.
 */
package unnamed;

public class BooleanTypeAdapter extends ObjectAdapter {
    @Override // unnamed.ObjectAdapter
    public final Object read(JsonTokenReader in) {
        int peek = in.peek();
        if (peek == 9) {
            in.nextNull();
            return null;
        }
        // A string token becomes true only for text equal to "true" ignoring case; any other text,
        // such as "yes", gives false.
        if (peek == 6) {
            return Boolean.parseBoolean(in.nextString());
        }
        return in.nextBoolean();
    }

    @Override // unnamed.ObjectAdapter
    public final void write(JsonTokenWriter writer, Object v) {
        try {
            Boolean value = (Boolean) v;
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.writeDeferredName();
            writer.beforeValue();
            writer.out.write(value.booleanValue() ? "true" : "false");
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

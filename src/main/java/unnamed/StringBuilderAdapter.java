/*
 * Converts between JSON strings and StringBuilder. A string token becomes a new builder and a JSON
 * null reads as null; writing emits the builder's text, or null for a null builder.
 */
package unnamed;

public class StringBuilderAdapter extends ObjectAdapter {
    @Override
    public final Object read(JsonTokenReader reader) {
        // token 9 is a JSON null
        if (reader.peekToken() == 9) {
            reader.skipNull();
            return null;
        }
        return new StringBuilder(reader.readString());
    }

    @Override
    public final void write(JsonTokenWriter writer, Object value) {
        StringBuilder builder = (StringBuilder) value;
        writer.writeString(builder == null ? null : builder.toString());
    }
}

/*
 * Gson adapter that reads a JSON value as text and parses it to BigDecimal, turning JSON null into
 * null and wrapping parse failures with the reader's path; writing emits the number directly.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;

import java.math.BigDecimal;

public class BigDecimalTypeAdapter extends JsonAdapter {
    @Override
    public final Object read(JsonInput reader) {
        // Token 9 marks a JSON null
        if (reader.peekToken() == 9) {
            reader.skipNull();
            return null;
        }
        String text = reader.readString();
        try {
            return NetworkInfo.parseBigDecimal(text);
        } catch (NumberFormatException e) {
            // The original NumberFormatException stays attached as the cause.
            throw new JsonSyntaxException(GroupKeyHelper.builderOf("Failed parsing '", text, "' as BigDecimal; at path ").append(reader.path(true)).toString(), e);
        }
    }

    @Override
    public final void write(JsonOutput writer, Object obj) {
        writer.writeNumber((BigDecimal) obj);
    }
}

/*
 * Accepts one value per instance. The first add or encodeBoolean call writes it through the
 * FieldWriter using currentField and inlineValues, and every later call throws EncodingException,
 * since alreadyEncoded is never cleared in this class.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;

public final class ValueEncoderContext implements ValueWriterContext {
    public boolean alreadyEncoded = false;
    /**
     * currentField and inlineValues are read at write time, so both must be set before the first
     * value is added.
     */
    public EncoderField currentField;
    public boolean inlineValues = false;
    public final FieldWriter writer;

    public ValueEncoderContext(FieldWriter writer) {
        this.writer = writer;
    }

    @Override
    public final ValueWriterContext add(String str) throws IOException {
        if (!this.alreadyEncoded) {
            this.alreadyEncoded = true;
            EncoderField field = this.currentField;
            boolean inline = this.inlineValues;
            this.writer.writeString(field, str, inline);
            return this;
        }
        throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
    }

    @Override
    public final ValueWriterContext encodeBoolean(boolean value) throws IOException {
        if (!this.alreadyEncoded) {
            this.alreadyEncoded = true;
            EncoderField field = this.currentField;
            boolean inline = this.inlineValues;
            // Booleans are written as the int 1 for true and 0 for false.
            this.writer.writeInt(field, value ? 1 : 0, inline);
            return this;
        }
        throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
    }
}

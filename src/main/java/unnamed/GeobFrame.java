/*
 * Value type for an ID3 GEOB frame holding a MIME type, filename, description and binary payload.
 * Equality and hashing cover all four fields, and the payload is compared by content rather than
 * by reference.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * General encapsulated object frame.
 */
public final class GeobFrame extends Frame {

    public final String mimeType;
    public final String filename;
    public final String description;
    public final byte[] data;

    public GeobFrame(String mimeType, String filename, String description, byte[] data) {
        super("GEOB");
        this.mimeType = mimeType;
        this.filename = filename;
        this.description = description;
        this.data = data;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        GeobFrame other = (GeobFrame) obj;
        // Only mimeType may be null here. filename and description are dereferenced directly, so
        // both must be non-null for comparison.
        return Objects.equals(mimeType, other.mimeType)
                && filename.equals(other.filename)
                && this.description.equals(other.description)
                && Arrays.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        // Starts from 17 and folds in each field with multiplier 31, in the same fields equals
        // checks, so equal frames hash equally. A null mimeType contributes 0.
        int result = 17;
        result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
        result = 31 * result + filename.hashCode();
        result = 31 * result + description.hashCode();
        result = 31 * result + Arrays.hashCode(data);
        return result;
    }

    @Override
    public String toString() {
        // The payload is left out, so frames that differ only in data print identically.
        return id + ": mimeType=" + mimeType + ", filename=" + filename + ", description=" + description;
    }
}

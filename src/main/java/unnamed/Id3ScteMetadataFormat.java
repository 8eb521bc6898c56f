/*
 * The static initializer builds two sample formats, one with MIME type "application/id3" and one
 * with "application/x-scte35", and discards both results.
 */
package unnamed;

public final class Id3ScteMetadataFormat implements TimestampSource {
    static {
        FormatBuilder formatBuilder = new FormatBuilder();
        formatBuilder.setSampleMimeType("application/id3");
        formatBuilder.build();
        FormatBuilder formatBuilder2 = new FormatBuilder();
        formatBuilder2.setSampleMimeType("application/x-scte35");
        formatBuilder2.build();
    }

    @Override
    public final boolean equals(Object obj) {
        // The same instance gives true; null or an object of any other class gives false.
        if (this == obj) {
            return true;
        }
        if (obj == null || Id3ScteMetadataFormat.class != obj.getClass()) {
            return false;
        }
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }

    @Override
    public final String toString() {
        throw null;
    }
}

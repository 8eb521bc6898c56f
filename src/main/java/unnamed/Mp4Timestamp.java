/*
 * Immutable value object holding three longs: creation time, modification time and timescale.
 * Equality and hashing both use exactly these three fields, so instances with equal triples work
 * as equal keys in hash-based collections.
 */
package unnamed;

/** Creation time, modification time and timescale of an MP4 file. */
public final class Mp4Timestamp implements TimestampSource {

  /** The creation time. */
  public final long creationTime;
  /** The modification time. */
  public final long modificationTime;
  /** The timescale. */
  public final long timescale;

  /** Creates a new instance with the given values. */
  public Mp4Timestamp(long creationTime, long modificationTime, long timescale) {
    this.creationTime = creationTime;
    this.modificationTime = modificationTime;
    this.timescale = timescale;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    // The instanceof test also returns false for null, so equals never throws.
    if (!(other instanceof Mp4Timestamp)) {
      return false;
    }
    Mp4Timestamp mp4Timestamp = (Mp4Timestamp) other;
    return creationTime == mp4Timestamp.creationTime
        && modificationTime == mp4Timestamp.modificationTime
        && timescale == mp4Timestamp.timescale;
  }

  @Override
  public int hashCode() {
    // Seed 17, then each field's Long.hashCode is folded in with multiplier 31, in the same field
    // order that equals compares.
    int result = 17;
    result = 31 * result + Long.hashCode(creationTime);
    result = 31 * result + Long.hashCode(modificationTime);
    result = 31 * result + Long.hashCode(timescale);
    return result;
  }

  @Override
  public String toString() {
    // Example output: Mp4Timestamp: creation time=1, modification time=2, timescale=1000.
    return "Mp4Timestamp: creation time="
        + creationTime
        + ", modification time="
        + modificationTime
        + ", timescale="
        + timescale;
  }
}

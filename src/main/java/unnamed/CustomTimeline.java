/*
 * TrackChoice decorator that delegates index, length and selection queries to another TrackChoice
 * but resolves formats against its own TrackSet, mapping each position through
 * delegate.indexInGroup into trackGroup.formats. Equality and hashing combine the delegate and the
 * track set.
 */
package unnamed;

public final class CustomTimeline implements TrackChoice {
    public final TrackChoice delegate;
    public final TrackSet trackGroup;

    public CustomTimeline(TrackChoice delegate, TrackSet trackGroup) {
        this.delegate = delegate;
        this.trackGroup = trackGroup;
    }

    @Override
    public final int indexOf(int i) {
        return this.delegate.indexOf(i);
    }

    @Override
    public final int length() {
        return this.delegate.length();
    }

    @Override
    public final boolean equals(Object obj) {
        // Two instances are equal only when their delegates are equal and their track sets are
        // equal.
        if (equalsDelegate(obj) && obj instanceof CustomTimeline) {
            CustomTimeline other = (CustomTimeline) obj;
            return this.trackGroup.equals(other.trackGroup);
        }
        return false;
    }

    public final boolean equalsDelegate(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CustomTimeline)) {
            return false;
        }
        CustomTimeline customTimeline = (CustomTimeline) obj;
        return this.delegate.equals(customTimeline.delegate);
    }

    @Override
    public final int selectedIndex() {
        return this.delegate.selectedIndex();
    }

    @Override
    public final StreamFormat getTrackAt(int i) {
        // Example: if indexInGroup(1) returns 4, this reads formats[4]; an index outside the array
        // throws ArrayIndexOutOfBoundsException.
        return this.trackGroup.formats[this.delegate.indexInGroup(i)];
    }

    @Override
    public final StreamFormat getLastTrack() {
        // Returns the format at the delegate's currently selected position.
        return this.trackGroup.formats[this.delegate.indexInGroup(this.delegate.selectedIndex())];
    }

    @Override
    public final TrackSet getTrackGroup() {
        return this.trackGroup;
    }

    @Override
    public final int hashCode() {
        // 31 times the delegate hash plus the set hash, which is consistent with equals comparing
        // the same two fields.
        return (this.delegate.hashCode() * 31) + this.trackGroup.hashCode();
    }

    @Override
    public final int indexInGroup(int i) {
        return this.delegate.indexInGroup(i);
    }
}

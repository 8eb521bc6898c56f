/*
 * Pairs a wall-clock time with a monotonic elapsed-realtime time, both in microseconds and
 * captured together. Durations use only the monotonic value, so changes to the wall clock do not
 * affect them. The object parcels as two longs, wall time first.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

public final class ElapsedTimestamp implements Parcelable {
    public static final Parcelable.Creator<ElapsedTimestamp> CREATOR = new ParcelableCreator(12);
    /**
     * Taken from SystemClock.elapsedRealtimeNanos, which keeps counting while the device sleeps.
     */
    public long monotonicMicros;
    public long wallMicros;

    public ElapsedTimestamp() {
        this(currentTimeMicros(), elapsedRealtimeMicros());
    }

    public static long currentTimeMicros() {
        return TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());
    }

    public static long elapsedRealtimeMicros() {
        // Integer division truncates, so 1,999 ns becomes 1 µs.
        return SystemClock.elapsedRealtimeNanos() / 1000;
    }

    /**
     * Positive when the argument was captured later. For example, 5,000,000 µs followed by
     * 5,250,000 µs gives 250,000.
     */
    public final long elapsedMicrosSince(ElapsedTimestamp elapsedTimestamp) {
        return elapsedTimestamp.monotonicMicros - this.monotonicMicros;
    }

    /**
     * Builds a throwaway timestamp only to read its monotonic value; its wall reading is
     * discarded.
     */
    public final long elapsedMicrosSinceNow() {
        return new ElapsedTimestamp().monotonicMicros - this.monotonicMicros;
    }

    /**
     * Recaptures both clocks, wall time first, in the same order as the no-argument constructor.
     */
    public final void reset() {
        this.wallMicros = currentTimeMicros();
        this.monotonicMicros = elapsedRealtimeMicros();
    }

    public ElapsedTimestamp(long j, long j2) {
        this.wallMicros = j;
        this.monotonicMicros = j2;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Readers of this parcel depend on the write order: wall time, then monotonic time.
        parcel.writeLong(this.wallMicros);
        parcel.writeLong(this.monotonicMicros);
    }

    @Override
    public final int describeContents() {
        return 0;
    }
}

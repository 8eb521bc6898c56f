/*
 * Tracks a target and a current offset in microseconds, using -9223372036854775807 as the marker
 * for an unset time. updateTarget derives the target from a pending value or a bounds-clamped
 * candidate and resets the offset to it when it changes; advanceOffset then moves the offset up by
 * one step, capped at the upper bound.
 */
package unnamed;

public final class PlaybackOffsetTracker {

    public final long minimumOffsetUs;
    public final long offsetStepUs;

    public long currentOffsetUs;

    public long candidateTargetUs;
    public long pendingTargetUs;
    public long minBoundUs;
    public long maxBoundUs;
    public float speed;
    public long pendingUpdateUs;

    public long currentTargetUs;

    public long lastReportedUs;
    public long lastAdjustedUs;


    public PlaybackOffsetTracker(long minimumOffsetUs, long offsetStepUs) {
        this.minimumOffsetUs = minimumOffsetUs;
        this.offsetStepUs = offsetStepUs;
        this.candidateTargetUs = -9223372036854775807L;
        this.pendingTargetUs = -9223372036854775807L;
        this.minBoundUs = -9223372036854775807L;
        this.maxBoundUs = -9223372036854775807L;
        this.speed = 1.0f;
        this.pendingUpdateUs = -9223372036854775807L;
        this.currentTargetUs = -9223372036854775807L;
        this.currentOffsetUs = -9223372036854775807L;
        this.lastReportedUs = -9223372036854775807L;
        this.lastAdjustedUs = -9223372036854775807L;
    }

    /**
     * Does nothing while the offset is unset. Example: offset 8000, step 2000 and maxBoundUs 9000
     * give 10000, capped to 9000.
     */
    public final void advanceOffset() {
        long j = this.currentOffsetUs;
        if (j == -9223372036854775807L) {
            return;
        }
        long j2 = this.currentOffsetUs + this.offsetStepUs;
        this.currentOffsetUs = j2;
        long j3 = this.maxBoundUs;
        if (j3 != -9223372036854775807L && j2 > j3) {
            this.currentOffsetUs = j3;
        }
        this.pendingUpdateUs = -9223372036854775807L;
    }

    /**
     * A set pendingTargetUs wins over the candidate, and an unset candidate makes the target
     * unset. Example: candidate 5000, bounds 6000 to 9000 and no pending value give 6000.
     */
    public final void updateTarget() {
        long j = -9223372036854775807L;
        if (this.candidateTargetUs != -9223372036854775807L) {
            long j2 = this.pendingTargetUs;
            j = j2;
            if (j2 == -9223372036854775807L) {
                // Clamp the candidate into the configured bounds.
                long j3 = this.minBoundUs;
                j = j3 != -9223372036854775807L ? Math.max(this.candidateTargetUs, j3) : this.candidateTargetUs;
                long j4 = this.maxBoundUs;
                if (j4 != -9223372036854775807L) {
                    j = Math.min(j, j4);
                }
            }
        }
        // Only a changed target resets the offset and clears the reported, adjusted and pending
        // times.
        if (this.currentTargetUs != j) {
            this.currentTargetUs = j;
            this.currentOffsetUs = j;
            this.lastReportedUs = -9223372036854775807L;
            this.lastAdjustedUs = -9223372036854775807L;
            this.pendingUpdateUs = -9223372036854775807L;
        }
    }

}

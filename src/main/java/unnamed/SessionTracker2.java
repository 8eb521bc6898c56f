/*
 * Keeps event and session counters for one named session, backed by a Storage object that persists
 * last-active time, session count and session start time. recordEvent runs under eventsLock. On
 * its first call it either resumes the stored session count or starts fresh, depending on a
 * timeout setting; it then bumps the counters and updates sessionDuration. rollbackCounts undoes
 * one increment of each counter. Every Storage read waits for loading and then reads under
 * storage.lock.
 */
package unnamed;

import java.util.HashMap;

public final class SessionTracker2 {
    public final HashMap eventParams;
    public final Object eventsLock;
    public final Object syncLock;
    public long lastEventTime;
    public long lastSessionTime;
    public final Storage storage;
    public final HashMap syncParams;
    /**
     * Starts at -1 so the first counted event brings the count to 0.
     */
    public int eventCount = -1;
    public int retries = 0;
    public int pendingRequests = 0;
    public int activeSegments = 0;
    public int queuedRequests = 0;
    public int sessionCount = -1;
    public long sessionDuration = 0L;
    public final String sessionName;

    public SessionTracker2(String sessionName, Storage storage) {
        this.lastEventTime = -1L;
        this.lastSessionTime = -1L;
        this.eventsLock = new Object();
        this.syncLock = new Object();
        this.eventParams = new HashMap<>();
        this.syncParams = new HashMap<>();
        this.sessionName = sessionName;
        this.storage = storage;
    }

    public final void recordEvent(EventRecord eventRecord, long timestamp) {
        synchronized (this.eventsLock) {
            Storage storage = this.storage;
            storage.awaitLoaded();
            long lastActiveMs;
            synchronized (storage.lock) {
                lastActiveMs = storage.lastActiveMs;
            }
            AppContext.instance.getClass();
            long currentTimeMillis = System.currentTimeMillis();
            // Runs only on the first event. If the gap since last activity exceeds
            // sessionTimeoutMs, sessionCount is set to -1 so that the increment below starts a new
            // session at 0. Example: timeout 1800000 and last activity 2000000 ms ago gives a
            // reset. Otherwise the stored session count is resumed.
            if (this.lastSessionTime == -1L) {
                if (currentTimeMillis - lastActiveMs > (Long) Settings.instance.flagStore.get(Keys.sessionTimeoutMs)) {
                    this.sessionCount = -1;
                } else {
                    storage.awaitLoaded();
                    int storedSessionCount;
                    synchronized (storage.lock) {
                        storedSessionCount = storage.sessionCount;
                    }
                    this.sessionCount = storedSessionCount;
                }
                this.lastSessionTime = timestamp;
                this.lastEventTime = timestamp;
            } else {
                this.lastEventTime = timestamp;
            }
            // An event is counted when countAllRequests is on, or when the record's extras int
            // (default 2) differs from 1. Uncounted events only update the timestamps.
            if ((Boolean) Settings.instance.flagStore.get(Keys.countAllRequests) || eventRecord.extras.getInt("", 2) != 1) {
                this.eventCount++;
                // A count of 0 marks a new session: duration resets and the start time is
                // persisted. Otherwise duration is now minus the stored start, for example 1000 ms
                // after a start at now-1000.
                if (++this.sessionCount == 0) {
                    this.sessionDuration = 0L;
                    storage.setSessionStartMs(currentTimeMillis);
                } else {
                    storage.awaitLoaded();
                    long sessionStartMs;
                    synchronized (storage.lock) {
                        sessionStartMs = storage.sessionStartMs;
                    }
                    this.sessionDuration = currentTimeMillis - sessionStartMs;
                }
                return;
            }
        }
    }

    public final void rollbackCounts() {
        // Only acts when the flag is on, and decrements both counters with no lower bound, so they
        // can go below -1.
        if (((Boolean) Flags.Instance.get()).booleanValue()) {
            synchronized (this.eventsLock) {
                --this.eventCount;
                --this.sessionCount;
            }
        }
    }
}

/*
 * Holds a future together with its deadline on the elapsed-realtime clock, e.g. a delay of 5000 at
 * time 100000 gives 105000.
 */
package unnamed;

import android.os.SystemClock;

public final class TimedEntry {
    public final Future2 item;
    public final Clock listener;
    public final long expiryTime;

    public TimedEntry(Future2 future, long delay, Clock listener) {
        this.item = future;
        this.listener = listener;
        // Throws NullPointerException at once if listener is null.
        listener.getClass();
        this.expiryTime = SystemClock.elapsedRealtime() + delay;
    }
}

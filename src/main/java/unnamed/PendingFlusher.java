/*
 * Sends empty message 2 to the owning Session's handler, but only if the session is enabled at
 * call time. Otherwise flush does nothing.
 */
package unnamed;

public final class PendingFlusher {
    public final Session owner;

    public PendingFlusher(Session owner) {
        this.owner = owner;
    }

    public final void flush() {
        Session owner = this.owner;
        if (owner.enabled) {
            owner.handler.sendEmptyMessage(2);
        }
    }
}

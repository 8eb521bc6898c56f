/*
 * Mutable holder for an active flag, first and last items and a pending dispatcher.
 */
package unnamed;

public final class SessionState {
    public boolean active;
    public SessionItem firstItem;
    public SessionItem lastItem;
    public Dispatcher pendingAction;
}

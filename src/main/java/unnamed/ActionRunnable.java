/*
 * Wraps a PendingAction as a Runnable; run calls perform on it once whatever kind holds, since
 * both switch branches do the same thing.
 */
package unnamed;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final PendingAction target;

    @Override
    public final void run() {
        switch (kind) {
            default:
                target.perform();
                return;
            case 1:
                target.perform();
                return;
        }
    }

    public ActionRunnable(PendingAction action, int i) {
        this.kind = i;
        this.target = action;
    }
}

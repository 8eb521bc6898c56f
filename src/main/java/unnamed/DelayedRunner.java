/*
 * A Runnable that runs one of two WriteSession tasks, picked by an action code fixed at
 * construction.
 */
package unnamed;

public final class DelayedRunner implements Runnable {
    public final int action;
    public final WriteSession target;

    public DelayedRunner(WriteSession target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // Action 0 submits the write request; every other value sends the keep-alive heartbeat.
        switch(this.action) {
            case 0:
                WriteSession.submitWriteRequestTask(this.target);
                return;
            default:
                this.target.sendKeepAliveHeartBeatTask();
                return;
        }
    }
}

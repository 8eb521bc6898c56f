/*
 * Runnable that runs a TaskProcessor call later, with its mode fixed by which constructor is used.
 * The (target, count, payload) order sets mode 1, and the (target, payload, count) order sets mode
 * 0.
 */
package unnamed;

public final class DeferredTask2 implements Runnable {
    public final int mode;
    public final TaskProcessor target;
    public final int count;
    public final TaskPayload payload;

    public DeferredTask2(TaskProcessor target, int count, TaskPayload payload) {
        this.mode = 1;
        this.target = target;
        this.count = count;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.target.process(this.payload, this.count);
                return;
            default:
                // Mode 1 processes only a positive count and then always schedules with 0L, so
                // with a count of 0 only schedule(0L) runs.
                if (this.count > 0) {
                    this.target.process(this.payload, this.count);
                }
                this.target.schedule(0L);
                return;
        }
    }

    public DeferredTask2(TaskProcessor target, TaskPayload payload, int count) {
        this.mode = 0;
        this.target = target;
        this.payload = payload;
        this.count = count;
    }

}

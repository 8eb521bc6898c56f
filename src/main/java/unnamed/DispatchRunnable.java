/*
 * Packs a mode, a target, an argument and a flag so that one Runnable class can post three
 * different calls. Modes 0 and 1 go to AdUtils with a weak reference and a task, and mode 2 goes
 * to Processor.b.
 */
package unnamed;

import p.haeg.adnetwork.AdUtils;
import p.haeg.adnetwork.Task2;

import androidx.work.impl.Processor;
import androidx.work.impl.model.WorkGenerationalId;

import java.lang.ref.WeakReference;

public final class DispatchRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object argument;
    public final boolean flag;

    /**
     * Callers pick mode 0 or 1 here; the Processor constructor below sets mode 2, because the
     * default branch casts the target to Processor.
     */
    public DispatchRunnable(WeakReference reference, boolean flag, Task2 task, int mode) {
        this.mode = mode;
        this.target = reference;
        this.flag = flag;
        this.argument = task;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        boolean flag = this.flag;
        Object argument = this.argument;
        Object target = this.target;
        switch (mode) {
            case 0:
                AdUtils.backPressActivity((WeakReference) target, flag, (Task2) argument);
                return;
            case 1:
                // Takes the same arguments as mode 0, with a fixed delay value of 300 passed
                // first.
                AdUtils.finishActivityDelayed(300L, (WeakReference) target, flag, (Task2) argument);
                return;
            default:
                Processor.b((Processor) target, (WorkGenerationalId) argument, flag);
                return;
        }
    }

    public DispatchRunnable(Processor processor, WorkGenerationalId id, boolean cancel) {
        this.mode = 2;
        this.target = processor;
        this.argument = id;
        this.flag = cancel;
    }
}

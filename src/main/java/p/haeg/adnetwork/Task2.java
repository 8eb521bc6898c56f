package p.haeg.adnetwork;

/** A piece of work handed to the {@link TaskExecutor} to run later. */
public class Task2 implements Runnable {
    public final Runnable runnable;

    public Task2(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // Runs on the calling thread; runnable must not be null.
        runnable.run();
    }
}

/*
 * Watches the main thread for stalls from a background thread. Each cycle it posts a reset
 * runnable to the main looper, sleeps for the interval, and checks whether the main thread ran
 * that runnable in the meantime. The volatile elapsedMs and anrReported fields are shared by the
 * two threads: the watchdog adds time and sets the reported flag, and the main thread clears both.
 * If the counter was not reset and no debugger is attached, the time provider may extend the wait;
 * otherwise an AnrException goes to the listener.
 */
package p.haeg.adnetwork;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public class AnrWatchDog extends Thread {

    public static AnrWatchDog instance;

    /**
     * Creates and starts one shared watchdog on the first call. Later calls keep the running
     * instance and ignore their listener argument.
     */
    public static void start(AnrListener listener) {
        if (instance == null) {
            instance = new AnrWatchDog();
            instance.setListener(listener);
            instance.start();
        }
    }

    public interface AnrListener {
        void onAnr(final @NonNull AnrException anr);
    }

    /**
     * Rethrows the report on the watchdog thread, so the exception leaves run and ends that
     * thread.
     */
    public static final AnrListener defaultListener = anr -> {
        throw anr;
    };

    public interface TimeProvider {

        long getNextTimeout(long elapsedTime);
    }

    /**
     * Returning 0 means a report follows as soon as one full interval passes without a reset.
     */
    public static final TimeProvider defaultTimeProvider = elapsedTime -> 0;

    public interface InterruptHandler {

        void onInterrupted(InterruptedException e);
    }

    public static final InterruptHandler defaultInterruptHandler = e -> {
        // ignore
    };

    public AnrListener listener = defaultListener;
    public TimeProvider timeProvider = defaultTimeProvider;
    public InterruptHandler interruptHandler = defaultInterruptHandler;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public String threadName = "Sentinel_Thread";
    public boolean reportDetails = false;
    public boolean ignoreDebugger = false;
    public final int timeoutMs;

    public volatile long elapsedMs = 0;
    public volatile boolean anrReported = false;

    /**
     * Runs on the main thread, so its running proves the main looper handled a message.
     */
    public final Runnable tickRunnable = () -> reset();

    public AnrWatchDog() {
        this(5000);
    }

    public AnrWatchDog(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public AnrWatchDog setListener(AnrListener listener) {
        if (listener == null) {
            this.listener = defaultListener;
        } else {
            this.listener = listener;
        }

        return this;
    }

    @Override
    public void run() {
        setName("|ANR-WatchDog|");

        long interval = timeoutMs;
        while (!isInterrupted()) {
            // A new tick is posted only after the previous one reset the counter, so at most one
            // tick is pending. With 5000 ms and a blocked main thread, elapsedMs reads 5000 after
            // the first sleep and is still nonzero, so no second tick is posted.
            boolean needPost = elapsedMs == 0;
            elapsedMs += interval;
            if (needPost) {
                mainHandler.post(tickRunnable);
            }

            try {
                //noinspection BusyWait
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                interruptHandler.onInterrupted(e);
                return;
            }

            if (elapsedMs == 0 || anrReported) {
                // The service was reset or ANR has been reported.
                continue;
            }
            if (!ignoreDebugger && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
                anrReported = true; // Don't report ANR when debugger is attached or app is waiting for debugger.
                continue;
            }

            // The provider gets the total stalled time. A positive result sleeps that much longer
            // and adds it to elapsedMs before checking again.
            interval = timeProvider.getNextTimeout(elapsedMs);
            if (interval > 0) {
                continue;
            }

            AnrException anr;
            if (threadName != null) {
                anr = AnrException.create(elapsedMs, threadName, reportDetails);
            } else {
                anr = AnrException.create(elapsedMs);
            }
            listener.onAnr(anr);
            // anrReported blocks further reports until the main thread runs the tick and clears
            // it.
            interval = timeoutMs;
            anrReported = true;
        }
    }

    private void reset() {
        elapsedMs = 0;
        anrReported = false;
    }
}

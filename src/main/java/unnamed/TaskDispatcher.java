/*
 * Runs one lifecycle step, chosen by mode, on a ListenerHost's current listener, and does nothing
 * when the host has no listener. Mode 0 resumes, 1 restarts the listener's refresh task and posts
 * a ListenerRunnable, 2 pauses then stops, 3 starts with a first-start call the first time, and
 * any other mode pauses.
 */
package unnamed;

import android.os.Handler;

public final class TaskDispatcher implements Runnable {
    public final int mode;

    public final ListenerHost owner;

    public TaskDispatcher(ListenerHost owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        ListenerHost owner = this.owner;
        switch (mode) {
            case 0: {
                // The listener is read when the task runs, not when it is built, so each run sees
                // whichever listener the host holds at that moment.
                HostListener listener = owner.listener;
                if (listener != null) {
                    listener.onResume();
                    return;
                }
                return;
            }
            case 1: {
                HostListener listener = owner.listener;
                if (listener == null) {
                    return;
                }
                // Restart the delayed refresh on the main thread.
                RefreshTask refreshTask = listener.refreshTask;
                // Clearing done and removing pending copies before reposting leaves a single
                // refresh queued, due 250 ms after the latest run.
                refreshTask.done = false;
                Handler handler = MainThread.handler;
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, 250L);
                handler.post(new ListenerRunnable(listener, 0));
                return;
            }
            case 2: {
                HostListener listener = owner.listener;
                if (listener == null) {
                    return;
                }
                listener.onPause();
                owner.listener.onStop();
                return;
            }
            case 3: {
                HostListener listener = owner.listener;
                if (listener != null) {
                    // started is set after onFirstStart, so later mode-3 runs only call onStart.
                    if (!owner.started) {
                        listener.onFirstStart();
                        owner.started = true;
                    }
                    owner.listener.onStart();
                    return;
                }
                return;
            }
            default: {
                HostListener listener = owner.listener;
                if (listener != null) {
                    listener.onPause();
                    return;
                }
                return;
            }
        }
    }
}

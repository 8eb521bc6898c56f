/*
 * Executor that posts each submitted Runnable to a Handler, so it runs on that handler's looper
 * thread; every kind takes the same path.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {
    public final int kind;
    public final Handler handler;

    public HandlerExecutor(int kind, Handler handler) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable command) {
        switch (kind) {
            default:
                handler.post(command);
        }
    }
}

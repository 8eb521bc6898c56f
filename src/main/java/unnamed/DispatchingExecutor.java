/*
 * Adapts three unrelated targets to Executor. Kind 0 runs the task through
 * BackgroundThreadStateHandler.runInBackground, and kind 1 hands it to a static SimpleBasePlayer
 * helper. Any other kind passes the Choreographer target and the task to a
 * TextInputServiceAndroid_androidKt helper. The target is cast on every execute, so it must match
 * the kind given at construction.
 */
package unnamed;

import android.view.Choreographer;

import androidx.compose.ui.text.input.TextInputServiceAndroid_androidKt;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.BackgroundThreadStateHandler;

import java.util.concurrent.Executor;

public final class DispatchingExecutor implements Executor {
    public final int kind;
    public final Object target;

    public DispatchingExecutor(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void execute(Runnable runnable) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((BackgroundThreadStateHandler) obj).runInBackground(runnable);
                return;
            case 1:
                SimpleBasePlayer.s((SimpleBasePlayer) obj, runnable);
                return;
            default:
                TextInputServiceAndroid_androidKt.a((Choreographer) obj, runnable);
                return;
        }
    }
}

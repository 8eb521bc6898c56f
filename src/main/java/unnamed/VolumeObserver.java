/*
 * ContentObserver that collapses bursts of change notifications into single background tasks. The
 * first onChange sets notifyPending and submits a DisconnectListener to a one-thread executor, and
 * later changes return at once while the flag stays set. lastVolume starts at -1.
 */
package unnamed;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class VolumeObserver
extends ContentObserver {
    public final Handler handler;
    public final VolumeListener listener;
    public final AtomicReference lastVolume = new AtomicReference<Float>(Float.valueOf(-1.0f));
    public final AtomicBoolean notifyPending = new AtomicBoolean(false);
    public final ExecutorService executor;
    public final Context context;
    public final AudioManager audioManager;

    public VolumeObserver(Handler handler, Context context, VolumeListener listener) {
        super(handler);
        // A single thread runs submitted tasks one at a time, in the order they were submitted.
        this.executor = Executors.newSingleThreadExecutor();
        this.handler = handler;
        this.context = context;
        this.audioManager = (AudioManager)context.getSystemService("audio");
        this.listener = listener;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // getAndSet lets only the caller that finds false submit a task; until something resets
        // the flag, further changes are dropped.
        if (this.notifyPending.getAndSet(true)) {
            return;
        }
        DisconnectListener task = new DisconnectListener(this, 16);
        this.executor.submit(task);
    }
}

/*
 * Gives cached network capabilities to a signal map under two keys: the raw capabilities and a
 * derived transport code. fetch only submits a background task to the executor and returns its
 * future. The capabilities field is read under this object's monitor, and it may still be null.
 */
package unnamed;

import android.content.Context;
import android.net.NetworkCapabilities;
import android.view.View;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NetworkInfoCollector implements AsyncSignalSource, SignalCollector {
    public final Context context;
    public final ExecutorService executor;
    /**
     * Access is guarded by synchronized(this). It stays null until something assigns it, which
     * gives the -1 code.
     */
    public NetworkCapabilities capabilities = null;

    public NetworkInfoCollector(Context context, ExecutorService executorService) {
        this.context = context;
        this.executor = executorService;
    }

    @Override
    public final Future2 fetch() {
        // The task runs on the supplied executor, and the returned future is the same object that
        // was submitted.
        TaskFutureAdapter task = new TaskFutureAdapter(Executors.callable(new DisconnectListener(this, 24), null));
        this.executor.execute(task);
        return task;
    }

    @Override
    public final void collectViewSignals(HashMap map, Context context, View view) {
    }

    @Override
    public final void collectEarlySignals(HashMap map) {
    }

    @Override
    public final void collectSignals(HashMap map) {
        NetworkCapabilities networkCapabilities;
        synchronized (this) {
            networkCapabilities = this.capabilities;
        }
        // The raw capabilities are stored as they are, so the value can be null.
        map.put("ntc", networkCapabilities);
        long networkType;
        // Transport 4 is VPN, 1 is Wi-Fi, 0 is cellular.
        synchronized (this) {
            NetworkCapabilities current = this.capabilities;
            // The checks run in order, so a VPN that also reports Wi-Fi is coded 2. With no
            // capabilities, or none of the three transports, the code is -1.
            if (current != null && current.hasTransport(4)) {
                networkType = 2L;
            } else if (current != null && current.hasTransport(1)) {
                networkType = 1L;
            } else if (current != null && current.hasTransport(0)) {
                networkType = 0L;
            } else {
                networkType = -1L;
            }
        }
        map.put("nt", networkType);
    }
}

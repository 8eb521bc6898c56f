/*
 * Holds the state of one connection manager, built only from a ConnectionConfig. The constructor
 * copies the context, listener, activity flag, clock, timeout and event sink from the config. It
 * also creates an empty registration map, a listener set and a controller.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.util.SparseArray;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ConnectionManager {
    public final Context context;
    public DataBuffer buffer;
    public final ConnectionListener listener;
    public final SparseArray registrations;
    public final boolean isActive;
    public final CopyOnWriteArraySet listeners;
    public final ConnectionController controller;
    public final Clock clock;
    public final EventSink eventSink;
    public final long timeoutMs;
    public Session session;
    public int retryCount;
    public Pair pendingPair;
    public int counter;

    public ConnectionManager(ConnectionConfig config) {
        this.context = config.context;
        this.buffer = new DataBuffer();
        ConnectionListener configListener = config.listener;
        // getClass serves as a null check, so a null listener throws NullPointerException here.
        configListener.getClass();
        this.listener = configListener;
        this.registrations = new SparseArray();
        SequenceCursor emptyCursor = ImmutableSequence.EMPTY_CURSOR;
        ArraySequence emptySequence = ArraySequence.EMPTY;
        this.isActive = config.active;
        this.clock = config.clock;
        this.timeoutMs = config.timeoutMs;
        this.eventSink = config.eventSink;
        // eventSink and clock must be assigned above first, since the controller is built from
        // these fields.
        this.controller = new ConnectionController(config.source, this.eventSink, this.clock);
        // A copy-on-write set lets listeners be iterated while others are added or removed.
        this.listeners = new CopyOnWriteArraySet();
        StreamFormatOptions options = new StreamFormatOptions();
        new StreamFormat(options);
        this.counter = 0;
    }
}

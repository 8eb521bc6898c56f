/*
 * Holds one pending Message and, on sendPending, dispatches it and hands itself back for reuse.
 */
package unnamed;

import android.os.Message;

public final class MessageHolder {

    public Message pendingMessage;

    public final void sendPending() {
        pendingMessage.sendToTarget();
        // Cleared before recycling so that a reused holder does not keep the sent message;
        // pendingMessage must be non-null on entry.
        pendingMessage = null;
        HandlerWrapper.recycle(this);
    }
}

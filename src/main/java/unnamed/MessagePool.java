/*
 * Wraps one Handler for sending, cancelling and posting messages. A static pool shared by all
 * instances keeps at most 50 MessageHolder objects for reuse, and access to it is synchronized on
 * the list.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;

public final class MessagePool {
	public static final ArrayList<MessageHolder> pool = new ArrayList<MessageHolder>(50);
	public final Handler handler;

	public MessagePool(Handler handler) {
		this.handler = handler;
	}

	public static void recycle(MessageHolder holder) {
		synchronized(pool) {
			// When the pool is full the holder is dropped, so the list never grows past 50.
			if (pool.size() < 50) {
				pool.add(holder);
			}
		}
	}

	public static MessageHolder obtain() {
		synchronized(pool) {
			// Taking from the tail avoids shifting elements; an empty pool allocates a new holder
			// instead.
			return pool.isEmpty()?new MessageHolder():(MessageHolder)pool.remove(pool.size() - 1);
		}
	}

	public final boolean hasPendingFrame() {
		return this.handler.hasMessages(37);
	}

	public final MessageHolder obtainMessage(int what, Object obj) {
		MessageHolder holder = obtain();
		// The holder may be reused, but it always gets a new Handler message here.
		holder.pendingMessage = this.handler.obtainMessage(what, obj);
		return holder;
	}

	public final void sendEmpty(int what) {
		this.handler.sendEmptyMessage(what);
	}

	public final void cancelMessages(int what) {
		this.handler.removeMessages(what);
	}

	public final void postRunnable(Runnable runnable) {
		this.handler.post(runnable);
	}
}

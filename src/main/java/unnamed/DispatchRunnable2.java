/*
 * Runnable that, when run, passes the Integer and ResponseData from a stored Pair, plus the body,
 * options and index, to the owner's response handler. The pair must hold a non-null Integer and a
 * ResponseData, and handlers.responseHandler must be a ResponseDispatcher, or run throws.
 */
package unnamed;

import android.util.Pair;

    public final class DispatchRunnable2 implements Runnable {
        public final RequestContext owner;
        public final Pair pair;
        public final RequestBody listener;
        public final ResponseInfo options;
        public final int index;

        public DispatchRunnable2(RequestContext owner, Pair pair, RequestBody listener, ResponseInfo options, int index) {
            this.owner = owner;
            this.pair = pair;
            this.listener = listener;
            this.options = options;
            this.index = index;
        }

        @Override
        public final void run() {
            ((ResponseDispatcher) this.owner.handlers.responseHandler).handle(((Integer) this.pair.first).intValue(), (ResponseData) this.pair.second, this.listener, this.options, this.index);
        }
    }

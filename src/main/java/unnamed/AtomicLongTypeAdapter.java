/*
 * Converts AtomicLong (kind 0) or AtomicLongArray (any other kind) to and from JSON by handing
 * each long to a delegate adapter. Writing unwraps the atomic values into Long objects for the
 * delegate; reading takes numbers from the delegate and wraps them back into atomics.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

public final class AtomicLongTypeAdapter extends ObjectAdapter {
    public final int kind;
    public final ObjectAdapter delegate;

    @Override
    public final void write(JsonTokenWriter out, Object value) {
        switch (kind) {
            case 0:
                delegate.write(out, Long.valueOf(((AtomicLong) value).get()));
                return;
            default:
                // Each element is written separately inside one JSON array, so an empty
                // AtomicLongArray becomes an empty array.
                AtomicLongArray array = (AtomicLongArray) value;
                out.beginArray();
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    delegate.write(out, Long.valueOf(array.get(i)));
                }
                out.endArray();
                return;
        }
    }

    @Override
    public final Object read(JsonTokenReader in) {
        switch (kind) {
            case 0:
                return new AtomicLong(((Number) delegate.read(in)).longValue());
            default:
                // The array length is unknown until the JSON array ends, so values are buffered in
                // a list and copied into an AtomicLongArray afterwards; an empty JSON array gives
                // a length-0 array.
                ArrayList list = new ArrayList();
                in.beginArray();
                while (in.hasNext()) {
                    // The delegate may return any Number, which is narrowed to long through
                    // longValue.
                    long value = ((Number) delegate.read(in)).longValue();
                    list.add(Long.valueOf(value));
                }
                in.endArray();
                int size = list.size();
                AtomicLongArray array = new AtomicLongArray(size);
                for (int i = 0; i < size; i++) {
                    array.set(i, ((Long) list.get(i)).longValue());
                }
                return array;
        }
    }

    public AtomicLongTypeAdapter(ObjectAdapter delegate, int kind) {
        super();
        this.kind = kind;
        this.delegate = delegate;
    }
}

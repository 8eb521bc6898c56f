/*
 * Adapts MapWriter calls: write casts its object to AdHost, failing with ClassCastException for
 * any other type, then ignores it and hands the stored context and the map to the delegate.
 */
package unnamed;

import java.util.Map;

public final class BoundMapWriter implements MapWriter {
    public final ListenerContext context;
    public final MapWriter delegate;

    public BoundMapWriter(ListenerContext context, MapWriter delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public final void write(Object obj, Map map) {
        AdHost host = (AdHost) obj;
        this.delegate.write(this.context, map);
    }
}

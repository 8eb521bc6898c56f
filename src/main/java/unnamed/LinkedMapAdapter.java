/*
 * Wraps a LinkedHashMap in the shared map-wrapper base class and returns the inherited map field
 * from getMap.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class LinkedMapAdapter extends AbstractMapWrapper implements MapSupplier {
    public LinkedMapAdapter(LinkedHashMap linkedHashMap) {
        super(linkedHashMap);
    }

    @Override
    public final Object getMap() {
        return this.map;
    }
}

/*
 * Contract for a map that holds several values per key, with size, views, and put and remove by
 * key and value.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface Multimap
{
    Collection entries();

    Map asMap();

    void clear();

    Collection get(Object key);

    boolean isEmpty();

    Set keySet();

    boolean put(Object key, Object value);

    boolean remove(Object key, Object value);

    int size();

    Collection values();
}

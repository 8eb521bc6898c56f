package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Entry set view of a map; an entry is contained when the map holds a non-null value equal to the
 * entry's value under the entry's key.
 */
public final class EntrySetView2 extends BaseImmutableSet {
  public final transient BaseImmutableMap map;
  public final transient Object[] elements;
  public final transient int count;

  public EntrySetView2(BaseImmutableMap map, Object[] elements, int count) {
    super(1);
    this.map = map;
    this.elements = elements;
    this.count = count;
  }

  @Override
  public final boolean contains(Object object) {
    if (object instanceof Map.Entry) {
      Map.Entry entry = (Map.Entry) object;
      Object k = entry.getKey();
      Object v = entry.getValue();
      // Entries with a null value are never contained. Lookup is one map get by key rather than a
      // scan of elements.
      return v != null && v.equals(map.get(k));
    }
    return false;
  }

  @Override
  public final int copyIntoArray(Object[] dst) {
    // Copying and iteration both go through asList, so they share its order.
    return asList().copyIntoArray(dst);
  }

  @Override
  public final ReadOnlyIterator unmodifiableIterator() {
    return asList().listIterator(0);
  }

  @Override
  public final Iterator iterator() {
    return asList().listIterator(0);
  }

  @Override
  public final BaseImmutableList createAsList() {
    return new EntrySetAsList(this);
  }

  @Override
  public final int size() {
    // Returns the stored count rather than deriving it from elements.
    return count;
  }
}

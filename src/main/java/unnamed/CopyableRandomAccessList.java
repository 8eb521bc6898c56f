/*
 * Random-access List type adding one method that takes an int and returns another such list.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface CopyableRandomAccessList<T> extends List<T>, RandomAccess {
    CopyableRandomAccessList mutableCopyWithCapacity(int i);
}

/*
 * Marks a MutableListBase as RandomAccess and constructs the base with false.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class RandomAccessBase extends MutableListBase implements RandomAccess {
    protected RandomAccessBase() {
        super(false);
    }
}

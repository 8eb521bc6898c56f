/*
 * Holds values and keys lists from ListFactory and a zero-initialized count.
 */
package unnamed;

import java.util.List;

public final class TwoListRecord
extends com.squareup.wire.a.a_2 {
    public final List values = ListFactory.newList();
    public int count = 0;
    public final List keys = ListFactory.newList();
}

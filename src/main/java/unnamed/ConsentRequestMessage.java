/*
 * Mutable message holder with a consent choice, an options list created fresh for each instance,
 * and a label.
 */
package unnamed;

import java.util.List;

public final class ConsentRequestMessage extends com.squareup.wire.a.a_2 {
    public ConsentChoice choice;
    public final List options = ListFactory.newMutableList();
    public String label = "";
}

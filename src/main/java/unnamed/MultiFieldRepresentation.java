/*
 * Holds a representation made of several named properties, keeping both the list and a map built
 * from it.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class MultiFieldRepresentation extends ClassRepresentation {
    public final List properties;
    public final Map propertyTypes;

    public MultiFieldRepresentation(List list) {
        // Throws NullPointerException on a null list before anything is stored.
        list.getClass();
        this.properties = list;
        Map map = MapBuilder.toMap((Iterable) list);
        // A map whose size differs from the list fails construction; the error message reads this
        // as two properties sharing a name.
        if (map.size() != list.size()) {
            Errors.fail("Some properties have the same names");
            throw null;
        }
        this.propertyTypes = map;
    }

    @Override // java.lang.Object
    public final String toString() {
        return HashUtil.appendAndClose(new StringBuilder("MultiFieldValueClassRepresentation(underlyingPropertyNamesToTypes="), this.properties, ')');
    }
}

/*
 * ArrayList whose lookup and removal by object only match ListElement instances: any other
 * argument, including null, returns false or -1 without scanning.
 */
package unnamed;

import java.util.ArrayList;

public final class TypeCheckedArrayList extends ArrayList implements TypedList {
    public TypeCheckedArrayList(int i) {
        super(i);
    }

    @Override
    public final boolean contains(Object obj) {
        // Example: contains with a String returns false at once, while an equal ListElement is
        // found by the normal equals scan.
        if (obj instanceof ListElement)
            return super.contains((ListElement) obj);
        return false;
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof ListElement)
            return super.indexOf((ListElement) obj);
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof ListElement)
            return super.lastIndexOf((ListElement) obj);
        return -1;
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof ListElement)
            return super.remove((ListElement) obj);
        return false;
    }
}

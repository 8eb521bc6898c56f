/*
 * Acts as a map entry that is also a node in a height-tracked binary tree (parent, left, right,
 * height) and a link in a circular doubly linked list (prev, next). The four-argument constructor
 * creates a leaf of height 1 and splices it into the list between the given neighbours. The
 * no-argument constructor creates a list header whose prev and next point to itself. Equality and
 * hashing follow the Map.Entry rules on key and value.
 */
package unnamed;

import java.util.Map;

public final class LinkedTreeNode implements Map.Entry {
    public LinkedTreeNode left;
    public LinkedTreeNode next;
    public LinkedTreeNode parent;
    public LinkedTreeNode prev;
    public LinkedTreeNode right;
    public final Object key;
    public Object value;
    public int height;

    public LinkedTreeNode(LinkedTreeNode linkedTreeNode, Object obj, LinkedTreeNode linkedTreeNode2, LinkedTreeNode linkedTreeNode3) {
        this.parent = linkedTreeNode;
        this.key = obj;
        this.height = 1;
        this.prev = linkedTreeNode2;
        this.next = linkedTreeNode3;
        // The neighbours are rewired after the node's own links are set, so both must be non-null;
        // passing the header as both neighbours inserts the first element into an empty list.
        linkedTreeNode3.prev = this;
        linkedTreeNode2.next = this;
    }

    public LinkedTreeNode() {
        this.key = null;
        this.next = this;
        this.prev = this;
    }

    @Override // java.util.Map.Entry
    public final boolean equals(Object obj) {
        // Null keys and values match only null, so an entry with a null key and null value equals
        // this node only when both of its fields are null too.
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object obj2 = this.key;
            if (obj2 == null) {
                if (entry.getKey() != null) {
                    return false;
                }
            } else if (!obj2.equals(entry.getKey())) {
                return false;
            }
            Object obj3 = this.value;
            if (obj3 == null) {
                if (entry.getValue() == null) {
                    return true;
                }
            } else if (obj3.equals(entry.getValue())) {
                return true;
            }
        }
        return false;
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        return this.key;
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        return this.value;
    }

    @Override // java.util.Map.Entry
    public final int hashCode() {
        Object obj = this.key;
        int iHashCode = 0;
        int iHashCode2 = obj == null ? 0 : obj.hashCode();
        Object obj2 = this.value;
        if (obj2 != null) {
            iHashCode = obj2.hashCode();
        }
        // XOR of the two hashes, with 0 for null; a key and value with equal hashes give 0.
        return iHashCode2 ^ iHashCode;
    }

    @Override // java.util.Map.Entry
    public final Object setValue(Object obj) {
        // A null value goes to Unreachable.fail and the stored value is left as it was.
        if (obj == null) {
            Unreachable.fail("value == null");
            return null;
        }
        Object obj2 = this.value;
        this.value = obj;
        return obj2;
    }

    @Override
    public final String toString() {
        String strValueOf = String.valueOf(this.key);
        String strValueOf2 = String.valueOf(this.value);
        int iLength = strValueOf.length();
        int iLength2 = strValueOf2.length();
        // The capacity is the exact output length: key "a" and value "1" give 1 + 1 + 1 = 3 for
        // "a=1".
        StringBuilder sb = new StringBuilder(iLength2 + iLength + 1);
        return GroupKeyHelper.concat(sb, strValueOf, "=", strValueOf2);
    }
}

/*
 * Serializable base for function references. It records arity, receiver, owner class, name,
 * signature and flags, and it compares instances by all of them. The lowest flag bit is split off
 * as isTopLevel and the remaining bits are stored shifted right by one. getOwner and toString
 * delegate to o54.a.
 */
package unnamed;

import java.io.Serializable;

public class u6 implements ArityFunction, Serializable {

    protected final Object receiver;
    private final int arity;
    private final boolean isTopLevel;
    private final int flags;
    private final Class owner; // Can be null!
    private final String name;
    private final String signature;

    public u6(
            int arity,
            Object receiver,
            Class owner,
            String name,
            String signature,
            int flags) {

        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        // For example, flags 5 (binary 101) gives isTopLevel true and stored flags 2.
        this.isTopLevel = (flags & 1) == 1;
        this.arity = arity;
        this.flags = flags >> 1;
    }

    @Override
    public int getArity() {
        return arity;
    }

    public zl2 getOwner() {
        // No owner class means no owner. Top-level owners go through c with an empty string, and
        // all others go through b.
        if (owner == null) {
            return null;
        }
        if (isTopLevel) {
            return o54.a.c(owner, "");
        }
        return o54.a.b(owner);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof u6)) {
            return false;
        }
        u6 that = (u6) o;
        // name and signature are compared with equals and so must be non-null, while receiver and
        // owner may be null.
        return isTopLevel == that.isTopLevel &&
                arity == that.arity &&
                flags == that.flags &&
                ObjectEquality.areEqual(receiver, that.receiver) &&
                ObjectEquality.areEqual(owner, that.owner) &&
                name.equals(that.name) &&
                signature.equals(that.signature);
    }

    @Override
    public int hashCode() {
        int result = (receiver != null ? receiver.hashCode() : 0) * 31;
        result = HashCodes.addHashed((result + (owner != null ? owner.hashCode() : 0)) * 31, 31, name);
        result = HashCodes.addHashed(result, 31, signature);
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so this hash
        // stays consistent with equals.
        return ((result + (isTopLevel ? 1231 : 1237)) * 31 + arity) * 31 + flags;
    }

    @Override
    public String toString() {
        return o54.a.j(this);
    }
}

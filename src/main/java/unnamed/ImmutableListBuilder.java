/*
 * Collects non-null elements in the base builder's array and turns them into an immutable list
 * sized by the element count.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableListBuilder extends ImmutableCollectionBuilder {
    public ImmutableListBuilder(int i) {
        super(i);
    }

    @Override
    public final ImmutableBuilder add(Object obj) {
        addNonNull(obj);
        return this;
    }

    public final void addNonNull(Object obj) {
        // getClass() throws NullPointerException on null, so a null element is rejected before it
        // is stored.
        obj.getClass();
        addChecked(obj);
    }

    public final ImmutableList build() {
        // No elements yield the shared empty list, and one element yields a singleton. For two or
        // more, construct receives the contents array; forceCopy is then set and size is reset to
        // the built list's size.
        switch (this.size) {
            case 0:
                return RegularImmutableList.EMPTY;
            case 1:
                Object obj = this.contents[0];
                Objects.requireNonNull(obj);
                return new SingletonImmutableList(obj);
            default:
                ImmutableList construct = ImmutableList.construct(this.size, this.contents);
                this.size = construct.size();
                this.forceCopy = true;
                return construct;
        }
    }
}

/*
 * Member scope backed by one descriptor list, read from a lazy value that the storage creates
 * around a supplier bound to this scope. Variable and function lookups scan that list, keep
 * matching declarations by type and name, and collect them into a fresh SmartItemList.
 * getContributedDescriptors returns the whole list when the kind filter accepts callables.
 * Subclasses provide computeAllDescriptors.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public abstract class LazyDescriptorScope extends MemberScopeBase {
    public final LazyValue lazyMembers;
    public final DeclarationContainer declaredScope;

    public LazyDescriptorScope(LazyStorage storage, DeclarationContainer declaredScope) {
        super();
        this.declaredScope = declaredScope;
        // Created in the constructor, but the value is read only inside the lookup methods below.
        this.lazyMembers = storage.createLazyValue(new IndexedSupplier(this, 8));
    }

    public abstract List computeAllDescriptors();

    @Override
    public final Collection getContributedVariables(DeclarationName name, int location) {
        // Keeps only PropertyDeclaration elements whose name equals the requested one; if nothing
        // matches, the result is an empty list.
        Iterable all = (List) Messages.getLazyValue(this.lazyMembers, LazyDescriptorScope.PROPERTIES[0]);
        SmartItemList properties = new SmartItemList();

        for (Object element : all) {
            if (element instanceof PropertyDeclaration
                    && ObjectEquality.areEqual(((NamedDeclaration) (PropertyDeclaration) element).getName(), name)) {
                properties.add(element);
            }
        }
        return properties;
    }

    @Override
    public final Collection getContributedFunctions(DeclarationName name, int location) {
        // Same scan as for variables, but keeps NamedFunction elements.
        Iterable all = (List) Messages.getLazyValue(this.lazyMembers, LazyDescriptorScope.PROPERTIES[0]);
        SmartItemList functions = new SmartItemList();

        for (Object element : all) {
            if (element instanceof NamedFunction && ObjectEquality.areEqual(((NamedFunction) element).getName(), name)) {
                functions.add(element);
            }
        }
        return functions;
    }

    @Override
    public final Collection getContributedDescriptors(KindFilter kindFilter, Callback nameFilter) {
        // A filter that rejects callables gets an empty list; otherwise the full lazy list is
        // returned as is, with no nameFilter applied.
        if (!kindFilter.accepts(KindFilter.MASKS.callables)) {
            return (Collection) CollectionUtils.emptyList();
        }
        return (Collection) (List) Messages.getLazyValue(this.lazyMembers, LazyDescriptorScope.PROPERTIES[0]);
    }

    /**
     * Property handle for allDescriptors, used as the key when reading lazyMembers.
     */
    public static final PropertyHandle[] PROPERTIES = new PropertyHandle[]{
            Reflection.FACTORY.property(new PropertyRefImpl(Reflection.FACTORY.classOf(LazyDescriptorScope.class), "allDescriptors", "getAllDescriptors()Ljava/util/List;"))
    };
}

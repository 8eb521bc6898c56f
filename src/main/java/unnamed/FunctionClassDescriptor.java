/*
 * Describes the synthetic class for a function type of a given arity, such as Function2. The
 * descriptor holds its container, kind and arity, creates its own type constructor and member
 * scope, and builds a fixed list of type parameters at construction. All other queries return
 * fixed answers: no constructors, no companion, empty static scope and annotations, public
 * visibility.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class FunctionClassDescriptor extends DeclarationDescriptorBase {
    /**
     * Identifiers for the Function class in the function package and for KFunction in the reflect
     * package, built once at class load.
     */
    public static final ClassIdentifier FUNCTION_ID = new ClassIdentifier(StandardPackages.FUNCTION_PACKAGE, Identifier.of("Function"));
    public static final ClassIdentifier K_FUNCTION_ID = new ClassIdentifier(StandardPackages.REFLECT_PACKAGE, Identifier.of("KFunction"));
    public final ContainerFragment containerDeclaration;
    public final int arity;
    public final FunctionKind functionKind;
    public final FunctionTypeConstructor typeConstructor;
    public final FunctionMemberScope memberScope;
    public final StorageContext twModuleDescriptor;
    public final List twTypeParameters;

    public FunctionClassDescriptor(StorageContext storage, BuiltInsFragment container, FunctionKind kind, int arity) {
        // Rejects a null container before the superclass is built; the class name comes from the
        // kind and arity.
        container.getClass();
        super(storage, kind.classNameFor(arity));
        this.twModuleDescriptor = storage;
        this.containerDeclaration = container;
        this.functionKind = kind;
        this.arity = arity;
        this.typeConstructor = new FunctionTypeConstructor(this);
        this.memberScope = new FunctionMemberScope(storage, this);
        // Makes one type parameter per argument, named by its number from 1 to arity with code 2,
        // then one final parameter with code 3. Each index is the list size at the moment it is
        // added. For arity 2 that gives "1" at 0, "2" at 1 and the final one at 2, three in all.
        // When the range is empty, only the final parameter is made.
        ArrayList tparams = new ArrayList();
        Iterable<Integer> range = new ClosedIntRange(1, arity);
        Iterator it = range.iterator();
        ArrayList arrayList = new ArrayList(CollectionUtils.collectionSizeOrDefault(range, 10));
        while (it.hasNext()) {
            // The range's iterator must be a PrimitiveIntIterator, or this cast fails.
            tparams.add(TypeParameterFactory.create(this, 2, Identifier.of(((PrimitiveIntIterator) it).nextInt() + ""), tparams.size(), this.twModuleDescriptor));
            arrayList.add(UnitValue.INSTANCE);
        }
        tparams.add(TypeParameterFactory.create(this, 3, Identifier.of(""), tparams.size(), this.twModuleDescriptor));
        // The stored list is a copy made after all parameters exist.
        this.twTypeParameters = CollectionUtils.toList(tparams);
    }

    @Override
    public final DeclarationNode getContainingDeclaration() {
        return this.containerDeclaration;
    }

    @Override
    public final boolean isCompanionObject() {
        return false;
    }

    @Override
    public final List getDeclaredTypeParameters() {
        return this.twTypeParameters;
    }

    @Override
    public final boolean isData() {
        return false;
    }

    @Override
    public final boolean isExpect() {
        return false;
    }

    @Override
    public final int getModality() {
        // Fixed modality code; every function class gets the same value.
        return 4;
    }

    @Override
    public final boolean isActual() {
        return false;
    }

    @Override
    public final MemberScopeBase getStaticScope() {
        return EmptyMemberScope.INSTANCE;
    }

    @Override
    public final ConstructorNode getPrimaryConstructor() {
        // No primary constructor exists, which matches the empty constructor collection below.
        return null;
    }

    @Override
    public final TypeConstructorNode getTypeConstructor() {
        return this.typeConstructor;
    }

    @Override
    public final MemberScopeBase getMemberScope(TypeRefiner refiner) {
        // Ignores the refiner and returns the single scope made in the constructor.
        return this.memberScope;
    }

    @Override
    public final Collection getConstructors() {
        return (Collection) CollectionUtils.emptyList();
    }

    @Override
    public final ValueClassInfo getValueClassInfo() {
        return null;
    }

    @Override
    public final int getKind() {
        // Fixed kind code shared by all instances.
        return 2;
    }

    @Override
    public final AnnotationList getAnnotations() {
        return AnnotationLists.EMPTY;
    }

    @Override
    public final SourceRef getSource() {
        return SourceRef.NO_SOURCE;
    }

    @Override
    public final VisibilityKind getVisibility() {
        PublicVisibility visibility = VisibilityValues.PUBLIC;
        // Guards against a null public visibility constant before returning it.
        visibility.getClass();
        return visibility;
    }

    @Override
    public final boolean isExternal() {
        return false;
    }

    @Override
    public final boolean isInline() {
        return false;
    }

    @Override
    public final Collection getSealedSubclasses() {
        return (Collection) CollectionUtils.emptyList();
    }

    @Override
    public final boolean isFun() {
        return false;
    }

    @Override
    public final String toString() {
        // Uses the class name derived from kind and arity as the text form; the name must not be
        // null.
        String str = getName().asString();
        str.getClass();
        return str;
    }

    @Override
    public final ClassDescriptorNode getCompanionObjectDescriptor() {
        return null;
    }

    @Override
    public final boolean isValue() {
        return false;
    }

    @Override
    public final boolean isInner() {
        return false;
    }
}

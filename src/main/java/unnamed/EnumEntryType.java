/*
 * A type constructor for a built-in function class descriptor that reports the descriptor's own
 * type parameters and derives supertypes from its function kind. computeSupertypes picks base
 * class identifiers by kind ordinal and resolves each in the module of the containing declaration.
 * It then applies the descriptor's trailing type parameters as arguments, and the computation
 * fails as a whole if any identifier cannot be resolved.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class EnumEntryType extends ClassTypeConstructorBase {
    public final BuiltInFunctionClass descriptor;

    public EnumEntryType(BuiltInFunctionClass descriptor) {
        super(descriptor.moduleDescriptor);
        this.descriptor = descriptor;
    }

    @Override
    public final Classifier getDeclarationDescriptor() {
        return this.descriptor;
    }

    @Override
    public final boolean isDenotable() {
        return true;
    }

    @Override
    public final Collection computeSupertypes() {
        BuiltInFunctionClass descriptor = this.descriptor;
        int arity = descriptor.arity;
        List superTypeNames;
        // Ordinals 0 and 1 get only the base supertype. Ordinals 2 and 3 get the shared supertype
        // plus a class numbered by arity, taken from the plain or the suspend function package.
        // Any other ordinal reaches noWhenBranchMatched.
        switch (descriptor.functionKind.ordinal()) {
            case 0:
            case 1:
                superTypeNames = CollectionUtils.singletonList(BuiltInFunctionClass.baseSupertypeId);
                break;
            case 2:
                superTypeNames = CollectionUtils.listOf(new ClassIdentifier[]{BuiltInFunctionClass.sharedSupertypeId, new ClassIdentifier(BuiltinPackageNames.functionPackage, FunctionKind.Function.numberedClassName(arity))});
                break;
            case 3:
                superTypeNames = CollectionUtils.listOf(new ClassIdentifier[]{BuiltInFunctionClass.sharedSupertypeId, new ClassIdentifier(BuiltinPackageNames.suspendFunctionPackage, FunctionKind.SuspendFunction.numberedClassName(arity))});
                break;
            default:
                CoroutineErrors.noWhenBranchMatched();
                return null;
        }

        ModuleSymbol module = ((NavigationRouteBase) descriptor.containerDeclaration).getModule();
        // Sized from the identifier list, which holds one or two entries here.
        ArrayList result = new ArrayList(CollectionUtils.collectionSizeOrDefault((Iterable) superTypeNames, 10));

        for (ClassIdentifier superName : (Iterable<ClassIdentifier>) superTypeNames) {
            ClassSymbol superDescriptor = ObjectsUtil.resolveClass(module, superName);
            if (superDescriptor == null) {
                // An unresolvable built-in supertype ends the computation, and no partial list is
                // returned.
                ErrorReporter.fail(superName, "Built-in class ", " not found");
                return null;
            }

            List parameters = descriptor.typeParameters;
            // With 3 own parameters and a supertype declaring 2, the sublist covers indices 1 and
            // 2. With 1 own parameter and 2 declared, max clamps the start to 0 and only one
            // argument results.
            List superParameters = superDescriptor.getTypeConstructor().getParameters();
            // Takes the trailing own parameters, as many as the supertype declares, in order, so
            // the last supertype argument is the last own parameter. If there are fewer own
            // parameters, all of them are taken.
            Iterable superArguments = (Iterable) parameters.subList(Math.max(0, parameters.size() - superParameters.size()), parameters.size());
            ArrayList args = new ArrayList(CollectionUtils.collectionSizeOrDefault(superArguments, 10));
            Iterator e = superArguments.iterator();

            // Each taken parameter becomes a projection of its default type, in order, so the
            // supertype is applied to this class's own type variables.
            while (e.hasNext()) {
                TypeParameterSymbol parameter = (TypeParameterSymbol) e.next();
                args.add(new TypeProjection(parameter.getDefaultType()));
            }

            TypeAttributes.companion.getClass();
            // Every supertype is created with empty type attributes.
            result.add(TypeFactory.createSimpleType(TypeAttributes.empty, superDescriptor, args));
        }

        return (Collection) CollectionUtils.toList(result);
    }

    @Override
    public final List getParameters() {
        return this.descriptor.typeParameters;
    }

    @Override
    public final ConstructorKind getKind() {
        return ConstructorKind.builtin;
    }

    @Override
    public final ClassSymbol getClassDescriptor() {
        return this.descriptor;
    }

    @Override
    public final String toString() {
        return this.descriptor.toString();
    }
}

/*
 * Creates class descriptors on demand for function classes named like Function, KFunction or their
 * suspend forms. createClass accepts only non-local lookups whose class sits directly under the
 * package and whose short name contains "Function". It parses the name and package into a kind and
 * an arity, then builds a FunctionClassDescriptor backed by the first built-ins fragment of that
 * package. shouldCreateClass applies a cheaper prefix test before the same parse. No classes are
 * listed in advance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class FunctionClassDescriptorProvider implements ClassDescriptorFactory {
    public final StorageManager storage;
    public final ModuleDescriptor module;

    public FunctionClassDescriptorProvider(StorageManager storageManager, ModuleDescriptorImpl module) {
        // The getClass calls act as null checks, throwing NullPointerException on a null argument.
        module.getClass();
        this.storage = storageManager;
        this.module = module;
    }

    @Override
    public final ClassDescriptor createClass(ClassLookup ctx) {
        ctx.getClass();
        // Requires the relative class name's parent to be the root, so nested and local classes
        // get null.
        if (!ctx.isLocal && ctx.relativeClassName.parent().isRoot()) {
            String className = ctx.shortClassName().asString();
            if (!StringUtils.contains(className, "Function")) {
                return null;
            }
            FqName packageFqName = ctx.packageFqName();
            packageFqName.getClass();
            FunctionKind.Companion.getClass();
            // A null result means the name and package don't form a recognised function kind, so
            // no descriptor is made.
            KindWithArity parsedClassName = FunctionKindLookup.parse(className, packageFqName);
            if (parsedClassName == null) {
                return null;
            }
            FunctionKind functionKind = parsedClassName.kind;
            int arity = parsedClassName.arity;
            // Reads the package's fragments and keeps only the built-ins fragments.
            Iterable packageFragments = (Iterable) (List) Messages.getValue(((PackageView) this.module.getPackage(packageFqName)).fragments, PackageView.PROPERTIES[0]);
            ArrayList destination$iv$iv = new ArrayList();
            for (Object element$iv$iv : packageFragments) {
                if (element$iv$iv instanceof BuiltInsPackageFragment) {
                    destination$iv$iv.add(element$iv$iv);
                }
            }
            ArrayList destination$iv$iv2 = new ArrayList();
            for (Object element$iv$iv2 : (List) destination$iv$iv) {
            }
            if (CollectionUtils.singleOrNull(destination$iv$iv2) == null) {
                // The first built-ins fragment of the package becomes the descriptor's container,
                // together with the parsed kind and arity.
                return new FunctionClassDescriptor(this.storage, (BuiltInsPackageFragment) CollectionUtils.first((List) destination$iv$iv), functionKind, arity);
            }
            Unreachable.tooManyElements();
            return null;
        }
        return null;
    }

    @Override
    public final Collection getAllContributedClassesIfPossible(FqName packageFqName) {
        packageFqName.getClass();
        // Always empty: function classes are created by name through createClass, never
        // enumerated.
        return (Collection) SetUtils.emptySet();
    }

    @Override
    public final boolean shouldCreateClass(FqName packageFqName, Name name) {
        packageFqName.getClass();
        name.getClass();
        String asString = name.asString();
        asString.getClass();
        // Only these four prefixes pass. For example, MyFunction passes the contains test in
        // createClass but fails here because it doesn't start with any of them.
        if (!StringUtils.startsWith(asString, "Function") && !StringUtils.startsWith(asString, "KFunction") && !StringUtils.startsWith(asString, "SuspendFunction") && !StringUtils.startsWith(asString, "KSuspendFunction")) {
            return false;
        }
        FunctionKind.Companion.getClass();
        if (FunctionKindLookup.parse(asString, packageFqName) != null) {
            return true;
        }
        return false;
    }
}

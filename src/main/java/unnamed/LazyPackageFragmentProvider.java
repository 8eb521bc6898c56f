/*
 * Supplies a package fragment for each qualified name by passing a request to the fragmentMemo
 * lookup, which is built on the resolver's storage and a ConcurrentHashMap. Listing and collecting
 * fragments both go through getPackageFragment, and every package is reported as non-empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class LazyPackageFragmentProvider implements FragmentProvider {
    public final RetryRequest storage;
    public final CachedLookup fragmentMemo;

    public LazyPackageFragmentProvider(ResolverComponents components) {
        this.storage = new RetryRequest(components, ValueCodec.sint32Codec, LazyFactory.create(null));
        // The map is created with initial capacity 3, load factor 1.0 and concurrency level 2.
        this.fragmentMemo = new CachedLookup(((StorageProvider) components.storage), new ConcurrentHashMap(3, 1.0F, 2), new SwitchFunction1(5), 0);
    }

    @Override
    public final Collection getPackageFragments(QualifiedName fqName, UnaryCallback nameFilter) {
        fqName.getClass();
        nameFilter.getClass();
        // A null result from the fragment's nestedFragments becomes an empty list, so this method
        // never returns null.
        List fragments = (List) this.getPackageFragment(fqName).nestedFragments.invoke();
        return (Collection) (fragments == null ? CollectionUtils.emptyList() : fragments);
    }

    @Override
    public final boolean isEmptyPackage(QualifiedName fqName) {
        fqName.getClass();
        // After the null check, the answer is false for every name.
        return false;
    }

    @Override
    public final void collectPackageFragments(QualifiedName fqName, ArrayList packageFragments) {
        fqName.getClass();
        packageFragments.add(this.getPackageFragment(fqName));
    }

    public final PackageFragment getPackageFragment(QualifiedName fqName) {
        fqName.getClass();
        FragmentKey key = new FragmentKey(fqName);
        FragmentLoader loader = new FragmentLoader(this, key, 8);
        CacheRequest request = new CacheRequest(fqName, loader);
        Object fragment = this.fragmentMemo.invoke(request);
        // A null from the lookup leads to CachedLookup.fail(3), and if that returns, throw null
        // raises NullPointerException.
        if (fragment == null) {
            CachedLookup.fail(3);
            throw null;
        }
        return (PackageFragment) fragment;
    }

    @Override
    public String toString() {
        ModuleImpl module = (ModuleImpl) ((ResolverComponents) this.storage.components).module;
        return "LazyJavaPackageFragmentProvider of module " + module;
    }
}

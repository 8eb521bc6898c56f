/*
 * Holds a module descriptor, a resolver callback and a member scope computed lazily. The storage
 * manager builds the scope on first use, not in the constructor.
 */
package unnamed;

public final class OwnerModuleScopes {

    public static final PropertyReference[] propertyRefs;

    static {
        final ClassRefFactory f = Reflection.a;
        final ClassRef b = f.createClassRef(OwnerModuleScopes.class);
        // The single property reference records the getter's JVM signature, which returns a
        // MemberScope.
        propertyRefs = new PropertyReference[]{
                f.createProperty(new PropertyReferenceImpl(b, "scopeForOwnerModule", "getScopeForOwnerModule()Lorg/jetbrains/kotlin/resolve/scopes/MemberScope;"))
        };
    }

    public static final LazyCache cache = new LazyCache(5);

    public final DeclarationDescriptorBase module;
    public final Callback resolver;
    public final LazyValue scopeLazy;

    public OwnerModuleScopes(
            DeclarationDescriptorBase declarationDescriptorBase,
            StorageManager storageManager,
            Callback anotherModuleDecl
    ) {
        this.module = declarationDescriptorBase;
        this.resolver = anotherModuleDecl;
        // IndexedLambda with this and 17 supplies the computation, and storageManager.b wraps it
        // as a lazy value.
        this.scopeLazy = storageManager.b(new IndexedLambda(this, 17));
    }
}

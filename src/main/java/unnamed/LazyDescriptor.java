/*
 * TypeDescriptor that wraps a Descriptor and computes its resolved type lazily through a
 * DescriptorLambda, returning the stored lazy value on every later call. The arity is fixed at 3,
 * isEnabled always reports true, and substitution returns this same object for any substitution.
 */
package unnamed;

public final class LazyDescriptor extends TypeDescriptor {
    public final Descriptor descriptor;
    public final Lazy lazyValue;

    public LazyDescriptor(Descriptor descriptor) {
        super();
        // Calling getClass on a null descriptor throws NullPointerException here, at construction,
        // instead of later when the lazy value is computed.
        descriptor.getClass();
        this.descriptor = descriptor;
        this.lazyValue = LazyFactory.lazy(LazyThreadSafetyMode.PUBLICATION, new DescriptorLambda(this, 18));
    }

    @Override // unnamed.TypeDescriptor
    public final int getArity() {
        return 3;
    }

    @Override // unnamed.TypeDescriptor
    public final ResolvedType getResolved() {
        return (ResolvedType) this.lazyValue.getValue();
    }

    @Override // unnamed.TypeDescriptor
    public final boolean isEnabled() {
        return true;
    }

    @Override // unnamed.TypeDescriptor
    public final TypeDescriptor substitute(TypeSubstitution typeSubstitution) {
        return this;
    }
}

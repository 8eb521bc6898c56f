/*
 * A property reference whose reflective object is built on demand through
 * ReflectionBridge.factory. getDelegate and getGetter forward to that reflected PropertyAccessor,
 * and invoking the reference reads the property through get.
 */
package unnamed;

public abstract class ReflectivePropertyReference extends PropertyReferenceBase implements PropertyAccessor {
    public ReflectivePropertyReference(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public Object getDelegate(Object receiver) {
        return ((PropertyAccessor) getReflected()).getDelegate(receiver);
    }

    @Override
    public Object invoke(Object receiver) {
        return this.get(receiver);
    }

    @Override
    public PropertyAccessor.Getter getGetter() {
        return ((PropertyAccessor) getReflected()).getGetter();
    }

    @Override
    public ReflectedCallable computeReflected() {
        return ReflectionBridge.factory.createProperty(this);
    }
}

/*
 * InstanceFactory that builds each object by invoking a static method with the stored class and
 * the boxed index as its two arguments; toString gives the class name.
 */
package unnamed;

import java.lang.reflect.Method;

public final class ReflectiveFactory extends InstanceFactory {
    public final Method factoryMethod;
    public final Class targetClass;
    public final int index;

    public ReflectiveFactory(Method factoryMethod, Class targetClass, int index) {
        this.factoryMethod = factoryMethod;
        this.targetClass = targetClass;
        this.index = index;
    }

    @Override
    public final Object create() {
        try {
            Object[] args = new Object[2];
            Integer value = this.index;
            args[0] = this.targetClass;
            args[1] = value;
            return this.factoryMethod.invoke(null, args);
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public final String toString() {
        return this.targetClass.getName();
    }

    /**
     * Throws the given Throwable unchanged, checked or not, through an unchecked generic cast; the
     * RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable error) throws T {
        throw (T) error;
    }
}

/*
 * Calls a stored reflective Method on a fixed target, passing the stored Class as its single
 * argument, and returns the result. Any failure, including an InvocationTargetException from the
 * call, is rethrown unchecked without unwrapping. toString reports the class name.
 */
package unnamed;

import java.lang.reflect.Method;

public final class ReflectiveSupplier extends Preconditions {
    public final Method method;
    public final Object target;
    public final Class type;

    public ReflectiveSupplier(Method method, Object obj, Class cls) {
        this.method = method;
        this.target = obj;
        this.type = cls;
    }

    @Override
    public final Object invokeMethod() {
        try {
            Object[] objArr = {this.type};
            return this.method.invoke(this.target, objArr);
        } catch (Throwable throwable) {
            // sneakyThrow always throws; writing throw in front of it lets this branch end without
            // a return statement.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final String toString() {
        return this.type.getName();
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

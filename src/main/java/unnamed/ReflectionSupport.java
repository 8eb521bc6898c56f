/*
 * Supplies class and type references through one static ClassRefFactory. The factory is picked
 * once at class load: a reflectively built FullClassRefFactory, or a plain ClassRefFactory if that
 * fails. The three static methods all go through it.
 */
package unnamed;

import java.util.Collections;

public abstract class ReflectionSupport {
    public static final ClassRefFactory FACTORY;

    static {
        ClassRefFactory f = null;
        try {
            // keeps ClassNotFoundException legal in the catch clause below
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Any of the caught exceptions leaves f null, so the catch needs no body; the fallback
            // below covers it.
            f = (ClassRefFactory) FullClassRefFactory.class.newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException unused) {
        }
        FACTORY = f != null ? f : new ClassRefFactory();
    }

    public static ClassReference provide(Class clazz) {
        return FACTORY.classReference(clazz);
    }

    public static TypeReference newFactory(Class clazz) {
        ClassRefFactory factory = FACTORY;
        // Builds a type with no type arguments from the class reference, with false as the last
        // flag.
        return factory.typeOf(factory.classReference(clazz), Collections.emptyList(), false);
    }

    public static TypeReference newFactoryWithArg(Class clazz, TypeProjection projection) {
        ClassRefFactory factory = FACTORY;
        // Same as newFactory, but the single projection becomes the only type argument.
        return factory.typeOf(factory.classReference(clazz), Collections.singletonList(projection), false);
    }
}

/*
 * Single-argument function that returns true when a Class has an empty simple name, as
 * getSimpleName reports for anonymous classes; ANONYMOUS_CHECK is the shared instance built with
 * arity 1.
 */
package unnamed;

public final class AnonymousClassFilter extends LambdaBase implements Callback {
    public static final AnonymousClassFilter ANONYMOUS_CHECK = new AnonymousClassFilter(1);

    @Override
    public final Object invoke(Object a) {
        return ((Class) a).getSimpleName().length() == 0;
    }

    public AnonymousClassFilter(int arity) {
        super(arity);
    }
}

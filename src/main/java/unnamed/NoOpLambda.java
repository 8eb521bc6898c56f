/*
 * A Callback that ignores its argument after getClass forces a NullPointerException on null, and
 * then returns null. INSTANCE is a shared copy that passes 1 to LambdaBase.
 */
package unnamed;

public final class NoOpLambda extends LambdaBase implements Callback {
    public static final NoOpLambda INSTANCE = new NoOpLambda(1);

    public NoOpLambda(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj) {
        ((CallbackArgument) obj).getClass();
        return null;
    }
}

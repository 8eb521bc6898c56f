/*
 * Ignores both arguments and returns a boxed false; INSTANCE is the shared copy, built with arity
 * 2 for the base class.
 */
package unnamed;

/**
 * A two-argument function that always returns {@code false}.
 */
public final class AlwaysFalseFunction extends LambdaBase implements ComposableContent {
  public static final AlwaysFalseFunction INSTANCE = new AlwaysFalseFunction(2);

  public AlwaysFalseFunction(int arity) {
    super(arity);
  }

  @Override
  public final Object invoke(Object arg0, Object arg1) {
    boolean result = false;
    return result;
  }
}

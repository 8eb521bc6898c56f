/*
 * Boolean argument type, shared as the BOOLEAN instance named "Boolean" with
 * BooleanHolder.INSTANCE as its callback.
 */
package unnamed;

public final class BooleanType extends ArgType {
  public static final BooleanType BOOLEAN =
      new BooleanType("Boolean", BooleanHolder.INSTANCE);

  public BooleanType(String name, Callback callback) {
    super(name, callback);
  }
}

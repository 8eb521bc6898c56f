/*
 * One-argument callback that casts its input to InputValue, ignores it and returns an empty
 * string. INSTANCE is a shared instance.
 */
package unnamed;

public final class EmptyStringLambda extends LambdaBase implements Callback {
   public static final EmptyStringLambda INSTANCE = new EmptyStringLambda(1);

   public EmptyStringLambda(int arity) {
      super(arity);
   }

   @Override
   public final Object invoke(Object it) {
      InputValue value = (InputValue)it;
      return "";
   }
}

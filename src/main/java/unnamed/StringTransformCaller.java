/*
 * Single-argument callback that casts its input to String and passes it, with the bound
 * StringTransformer, to a static method: transformPrimary for index 0 and transformSecondary for
 * any other index. A non-String argument throws ClassCastException, while null passes through the
 * cast.
 */
package unnamed;

public final class StringTransformCaller implements Callback {
   public final int dispatchIndex;
   public final StringTransformer target;

   public StringTransformCaller(StringTransformer target, int caseIndex) {
      this.dispatchIndex = caseIndex;
      this.target = target;
   }

   @Override
   public final Object invoke(Object param) {
      int branchIndex = this.dispatchIndex;
      StringTransformer transformer = this.target;
      String str = (String) param;
      return branchIndex != 0 ? StringTransformer.transformSecondary(transformer, str) : StringTransformer.transformPrimary(transformer, str);
   }
}

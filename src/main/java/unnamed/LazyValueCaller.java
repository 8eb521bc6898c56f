/*
 * Zero-argument callback bound to a LazyValueHolder. Index 0 computes the primary value and any
 * other index computes the secondary one, each through a static LazyValueHolder method that
 * receives the stored holder.
 */
package unnamed;

public final class LazyValueCaller implements Function0 {
   public final int dispatchIndex;
   public final LazyValueHolder target;

   public LazyValueCaller(LazyValueHolder target, int caseIndex) {
      this.dispatchIndex = caseIndex;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      int branchIndex = this.dispatchIndex;
      LazyValueHolder holder = this.target;
      return branchIndex != 0 ? LazyValueHolder.computeSecondaryValue(holder) : LazyValueHolder.computePrimaryValue(holder);
   }
}

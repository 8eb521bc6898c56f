/*
 * Two-argument predicate that is true only when the current state equals first and the planned
 * state equals second, both checked with ObjectEquality.areEqual.
 */
package unnamed;

public final class PairMatcher extends LambdaBase implements TwoArgFunction {
    public final StrategyValue first;
    public final StrategyValue second;

   public PairMatcher(StrategyValue first, StrategyValue second) {
      super(2);
      this.first = first;
      this.second = second;
   }

    @Override
    public final Object invoke(Object current, Object planned) {
      StrategyState currentState = (StrategyState)current;
      StrategyState plannedState = (StrategyState)planned;
      boolean matches;
      // Argument order matters: swapped arguments match only when first and second are themselves
      // equal.
      if (ObjectEquality.areEqual(currentState, this.first) && ObjectEquality.areEqual(plannedState, this.second)) {
         matches = true;
      } else {
         matches = false;
      }

      return matches;
   }
}

/*
 * Wraps a PullRefreshState in a no-argument function that computes its result on every invoke.
 * Kind 0 yields PullRefreshIndicatorKt.b(state), and every other kind yields
 * PullRefreshState.a(state).
 */
package unnamed;

import androidx.compose.material.pullrefresh.PullRefreshIndicatorKt;
import androidx.compose.material.pullrefresh.PullRefreshState;

public final class PullRefreshProgressLambda implements Function0 {
   public final int kind;
   public final PullRefreshState state;

   public PullRefreshProgressLambda(PullRefreshState state, int kind) {
      this.kind = kind;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return PullRefreshIndicatorKt.b(this.state);
         default:
            return PullRefreshState.a(this.state);
      }
   }
}

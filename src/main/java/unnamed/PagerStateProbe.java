/*
 * Producer that reads one int from the captured PagerState through a static function chosen by
 * kind and returns it boxed as an Integer. Kinds 0 and 1 use LazyLayoutPagerKt. Kinds 2, 3 and any
 * other value use static functions of PagerState.
 */
package unnamed;

import androidx.compose.foundation.pager.LazyLayoutPagerKt;
import androidx.compose.foundation.pager.PagerState;

public final class PagerStateProbe implements Producer {
    public final int kind;
    public final PagerState pagerState;

    /**
     * kind is fixed here, so an instance takes the same branch on every invoke.
     */
    public PagerStateProbe(PagerState pagerState, int i) {
        this.kind = i;
        this.pagerState = pagerState;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        PagerState pagerState = this.pagerState;
        int result;
        switch (i) {
            case 0:
                result = LazyLayoutPagerKt.b(pagerState);
                break;
            case 1:
                result = LazyLayoutPagerKt.a(pagerState);
                break;
            case 2:
                result = PagerState.e(pagerState);
                break;
            case 3:
                result = PagerState.c(pagerState);
                break;
            default:
                result = PagerState.a(pagerState);
                break;
        }
        return Integer.valueOf(result);
    }
}

/*
 * Captures a scroll target and scroll scope and, when invoked with two Floats, forwards them with
 * the state to CarouselStateKt.b when mode is 0 or to PagerStateKt.b otherwise, returning its
 * result.
 */
package unnamed;

import androidx.compose.foundation.lazy.layout.LazyLayoutScrollScope;
import androidx.compose.foundation.pager.PagerStateKt;
import androidx.compose.material3.carousel.CarouselStateKt;

public final class ScrollStateAdapter implements ComposableContent {

    public final ScrollTarget state;
    public final LazyLayoutScrollScope scrollScope;
    public final int mode;

    public ScrollStateAdapter(ScrollTarget state, LazyLayoutScrollScope scrollScope, int mode) {
        this.mode = mode;
        this.state = state;
        this.scrollScope = scrollScope;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LazyLayoutScrollScope scrollScope = this.scrollScope;
        ScrollTarget state = this.state;
        switch (this.mode) {
            case 0:
                // Both arguments must be non-null Floats; they are unboxed and passed in the same
                // order.
                return CarouselStateKt.b(state, scrollScope, ((Float) obj).floatValue(), ((Float) obj2).floatValue());
            default:
                return PagerStateKt.b(state, scrollScope, ((Float) obj).floatValue(), ((Float) obj2).floatValue());
        }
    }
}

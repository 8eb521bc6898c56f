/*
 * Defers a lazy-layout cache-window call until invoke() runs, holding the window and two ints. The
 * kind chosen at construction picks the target: 0 goes to LazyGridStateKt.a, and any other value
 * goes to LazyListStateKt.b. Both receive the window and the two ints in the same order.
 */
package unnamed;

import androidx.compose.foundation.lazy.LazyListStateKt;
import androidx.compose.foundation.lazy.grid.LazyGridStateKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutCacheWindow;

public final class CacheWindowInvoker implements Producer {
    public final int kind;
    public final LazyLayoutCacheWindow window;
    public final int startIndex;
    public final int itemCount;

    public CacheWindowInvoker(
        LazyLayoutCacheWindow lazyLayoutCacheWindow,
        int valX1,
        int valX2,
        int index
    ) {
        this.kind = index;
        this.window = lazyLayoutCacheWindow;
        this.startIndex = valX1;
        this.itemCount = valX2;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0, including negative values, falls to the list branch.
        switch (this.kind) {
            case 0:
                int startIndex = this.startIndex;
                int itemCount = this.itemCount;
                return LazyGridStateKt.a(this.window, startIndex, itemCount);
            default:
                int startIndex2 = this.startIndex;
                int itemCount2 = this.itemCount;
                return LazyListStateKt.b(this.window, startIndex2, itemCount2);
        }
    }
}

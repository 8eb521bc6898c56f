/*
 * Binds a SplitRule and a Context so that VendorApiLevel1Impl.e can later be called with only a
 * WindowMetrics value; invoke returns whatever e returns.
 */
package androidx.window.embedding;

import android.content.Context;
import android.view.WindowMetrics;

import unnamed.Callback;

public final class d implements Callback {
    public final SplitRule a;
    public final Context b;

    public d(Context context, SplitRule splitRule) {
        this.a = splitRule;
        this.b = context;
    }

    @Override // unnamed.Callback
    public final Object invoke(Object obj) {
        Context context = this.b;
        return EmbeddingAdapter.VendorApiLevel1Impl.e(this.a, context, (WindowMetrics) obj);
    }
}

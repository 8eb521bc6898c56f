/*
 * Wraps a Set as a one-argument predicate that returns a boxed Boolean. Tag 0 tests an Intent with
 * VendorApiLevel1Impl.a, and any other tag tests an Activity with VendorApiLevel1Impl.c.
 */
package androidx.window.embedding;

import android.app.Activity;
import android.content.Intent;

import java.util.Set;

import unnamed.Callback;

public final class c implements Callback {
    public final int a;
    public final Set b;

    public c(int i, Set set) {
        this.a = i;
        this.b = set;
    }

    @Override // unnamed.Callback
    public final Object invoke(Object obj) {
        int i = this.a;
        Set set = this.b;
        // z starts true and is cleared only when the check fails, so the result always equals the
        // check's own result.
        boolean z = true;
        switch (i) {
            case 0:
                if (!EmbeddingAdapter.VendorApiLevel1Impl.a(set, (Intent) obj)) {
                    z = false;
                }
                return Boolean.valueOf(z);
            default:
                if (!EmbeddingAdapter.VendorApiLevel1Impl.c(set, (Activity) obj)) {
                    z = false;
                }
                return Boolean.valueOf(z);
        }
    }
}

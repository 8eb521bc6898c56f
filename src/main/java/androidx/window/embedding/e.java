/*
 * Wraps a Set as a two-argument predicate that returns a boxed Boolean, with an Activity as the
 * first argument. Tag 0 pairs it with an Intent checked by VendorApiLevel1Impl.b, and any other
 * tag pairs it with a second Activity checked by VendorApiLevel1Impl.d.
 */
package androidx.window.embedding;

import android.app.Activity;
import android.content.Intent;

import java.util.Set;

import unnamed.ComposableContent;

public final class e implements ComposableContent {
    public final int a;
    public final Set b;

    public e(int i, Set set) {
        this.a = i;
        this.b = set;
    }

    @Override // unnamed.ComposableContent
    public final Object invoke(Object obj, Object obj2) {
        boolean z;
        int i = this.a;
        Set set = this.b;
        // The first argument is cast before the switch, so a non-Activity fails for every tag.
        Activity activity = (Activity) obj;
        boolean z2 = true;
        switch (i) {
            case 0:
                z = true;
                if (!EmbeddingAdapter.VendorApiLevel1Impl.b(set, activity, (Intent) obj2)) {
                    z = false;
                }
                return Boolean.valueOf(z);
            default:
                if (!EmbeddingAdapter.VendorApiLevel1Impl.d(set, activity, (Activity) obj2)) {
                    z2 = false;
                }
                return Boolean.valueOf(z2);
        }
    }
}

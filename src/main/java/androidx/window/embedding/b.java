/*
 * Defers a call into one of three listener classes until invoke runs, choosing by tag a: 0 for
 * ActivityEmbeddingController, 1 for OverlayController, and any other tag for SplitController.
 */
package androidx.window.embedding;

import androidx.core.util.Consumer;

import unnamed.zq1;

public final class b implements zq1 {
    public final int a;
    public final Object b;
    public final Consumer c;

    public b(Object obj, Consumer consumer, int i) {
        this.a = i;
        this.b = obj;
        this.c = consumer;
    }

    @Override // unnamed.zq1
    public final Object invoke() {
        int i = this.a;
        Consumer consumer = this.c;
        Object obj = this.b;
        // Both fields are cast here, so c must be an instance of a, and b must be the controller
        // type that matches the tag.
        switch (i) {
            case 0:
                return ActivityEmbeddingController$embeddedActivityWindowInfo$1.f((ActivityEmbeddingController) obj, (a) consumer);
            case 1:
                return OverlayController$overlayInfo$1.g((OverlayController) obj, (a) consumer);
            default:
                return SplitController$splitInfoList$1.f((SplitController) obj, (a) consumer);
        }
    }
}

/*
 * Forwards each value given to accept, together with the EventFlow b, to a static method chosen by
 * the int tag a. Tag 0 treats the value as EmbeddedActivityWindowInfo, 1 as OverlayInfo, and any
 * other tag as a List.
 */
package androidx.window.embedding;

import androidx.core.util.Consumer;

import java.util.List;

import unnamed.EventFlow;

public final class a implements Consumer {
    public final int a;
    public final EventFlow b;

    public a(EventFlow eventFlow, int i) {
        this.a = i;
        this.b = eventFlow;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        int i = this.a;
        EventFlow eventFlow = this.b;
        // A value whose type does not match the tag throws ClassCastException.
        switch (i) {
            case 0:
                ActivityEmbeddingController$embeddedActivityWindowInfo$1.g(eventFlow, (EmbeddedActivityWindowInfo) obj);
                return;
            case 1:
                OverlayController$overlayInfo$1.f(eventFlow, (OverlayInfo) obj);
                return;
            default:
                SplitController$splitInfoList$1.g(eventFlow, (List) obj);
                return;
        }
    }
}

/*
 * One-argument callback with two behaviours chosen by kind. Kind 0 updates a Messages receiver
 * with a captured item and the invoked item. Any other kind fills a LazyListScope from an
 * ItemListState's items and renders each with the captured callback.
 */
package unnamed;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import java.util.ArrayList;

public final class ListItemsAction implements Callback {
    public final int kind;
    public final Object argument;
    public final Object receiver;

    public ListItemsAction(Object obj, Object obj2, int i) {
        this.kind = i;
        this.receiver = obj;
        this.argument = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Object obj2 = this.argument;
        Object obj3 = this.receiver;
        switch (i) {
            case 0:
                ContentItem item = (ContentItem) obj;
                ((Messages) obj3).update((ContentItem) obj2, item);
                return Unit.INSTANCE;
            default:
                LazyListScope lazyListScope = (LazyListScope) obj;
                lazyListScope.getClass();
                ItemListState state = (ItemListState) obj3;
                ArrayList arrayList = state.items;
                // The count is taken now, while the list object itself is handed on to the content
                // type and the item content.
                int size = arrayList.size();
                ListContentType contentType = new ListContentType(arrayList, 6);
                Callback callback = (Callback) obj2;
                // Keys are null, so items are identified by position only.
                lazyListScope.items(size, null, contentType, (ComposableItemContent) ComposableLambdaKt.composableLambdaInstance(2039820996, true, new ListItemContent(arrayList, callback, state)));
                return Unit.INSTANCE;
        }
    }
}

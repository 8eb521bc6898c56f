/*
 * Callback bound to a SelectionModel. With kind 0 a picked Item goes to onItem. With any other
 * kind, an ItemQuery's items are turned into a List, using the model's current item when the items
 * are empty, and the model's filter of that list is stored in query.result. Both paths return
 * UnitValue.INSTANCE.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class CollectionHandler extends LambdaBase implements Callback {
    public final SelectionModel owner;
    public final int kind;

    public CollectionHandler(SelectionModel owner, int kind) {
        super(1);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        SelectionModel owner = this.owner;
        switch (kind) {
            case 0:
                Item it = (Item) obj;
                // getClass() on null throws NullPointerException, so a null Item fails here before
                // onItem is reached.
                it.getClass();
                owner.onItem(it);
                return UnitValue.INSTANCE;
            default:
                ItemQuery query = (ItemQuery) obj;
                query.getClass();
                DataSource source = owner.getSource();
                Collection collection = query.items;
                new OwnerCallback(owner, 1);
                new CollectionHandler(owner, 0);
                source.getClass();
                collection.getClass();
                // Example: empty items with current item X become [X]; with no current item they
                // become ListUtils.emptyList().
                boolean empty = collection.isEmpty();
                List list = null;
                if (empty) {
                    Item current = owner.getCurrentItem();
                    if (current != null) {
                        list = ListUtils.listOf(current);
                    }
                    if (list == null) {
                        list = ListUtils.emptyList();
                    }
                    collection = list;
                }
                // A List is used as it is; any other Collection, such as a Set, is copied through
                // ListUtils.toList.
                if (collection instanceof List) {
                    list = (List) collection;
                }
                if (list == null) {
                    list = ListUtils.toList(collection);
                }
                query.result = owner.filter(list);
                return UnitValue.INSTANCE;
        }
    }
}

/*
 * Reads and writes JSON in one of two ways, chosen by which constructor ran. Kind 0 maps a JSON
 * array to a Collection built by a CollectionConstructor and handles each element through an
 * element adapter. Kind 1 hands both directions to a wrapped adapter, and on read it checks that
 * the result is an instance of a given Class.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;

import java.util.Collection;

public final class CollectionTypeAdapter extends ValueAdapter {
    /**
     * Holds an ElementAdapterWrapper for kind 0 but a Class for kind 1, so the casts in read and
     * write depend on kind matching the constructor used.
     */
    public final Object elementAdapter;
    public final Object delegate;
    public final int kind;

    public CollectionTypeAdapter(ElementAdapterWrapper elementAdapter, CollectionConstructor delegate) {
        super();
        this.kind = 0;
        this.elementAdapter = elementAdapter;
        this.delegate = delegate;
    }

    public CollectionTypeAdapter(WrappedAdapterFactory delegate, Class elementAdapter) {
        super();
        this.kind = 1;
        this.delegate = delegate;
        this.elementAdapter = elementAdapter;
    }

    @Override
    public final Object read(JsonInput reader) {
        switch(this.kind) {
            case 0: {
                Collection collection;
                // token 9 marks a JSON null
                if (reader.peekToken() == 9) {
                    reader.skipNull();
                    collection = null;
                } else {
                    // A fresh collection is made for each array and elements are added in array
                    // order, so an empty array gives an empty, non-null collection.
                    collection = (Collection)((CollectionConstructor)this.delegate).construct();
                    reader.beginArray();
                    while (reader.hasNext()) {
                        collection.add(((ElementAdapterWrapper)this.elementAdapter).innerAdapter.read(reader));
                    }
                    reader.endArray();
                }
                return collection;
            }
            default: {
                Class clazz = (Class)this.elementAdapter;
                Object value = ((WrappedAdapterFactory)this.delegate).adapter.read(reader);
                // Null passes this check, so a JSON null read by the delegate comes back as null.
                // Any other value of the wrong class is rejected, and the message includes the
                // reader's path.
                if (value != null && !clazz.isInstance(value)) {
                    throw new JsonSyntaxException("Expected a " + clazz.getName() + " but was " + value.getClass().getName() + "; at path " + reader.getPath(true));
                }
                return value;
            }
        }
    }

    @Override
    public final void write(JsonOutput writer, Object object) {
        switch(this.kind) {
            case 0: {
                Collection collection = (Collection)object;
                if (collection == null) {
                    writer.writeNull();
                } else {
                    writer.beginArray();
                    for (Object element : collection) {
                        ((ElementAdapterWrapper)this.elementAdapter).write(writer, element);
                    }
                    writer.endArray();
                }
                return;
            }
            default: {
                ((WrappedAdapterFactory)this.delegate).adapter.write(writer, object);
                return;
            }
        }
    }
}

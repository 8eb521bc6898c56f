package unnamed;

import com.mibefen.sdk.utils.CachedField;

import org.json.JSONObject;

/** Decoders of stored JSON items, chosen by id (R8-merged lambda class): 14 reads a CachedField. */
public final class SwitchingParser<T> implements Callback<JSONObject, T> {
    private final int id;

    public SwitchingParser(int id) {
        this.id = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T invoke(JSONObject json) {
        // Only id 14 has a decoder, and any other id throws on the first invoke, not at
        // construction. For id 14, T must be CachedField.
        switch (id) {
            case 14:
                return (T) new CachedField(json);
            default:
                throw new IllegalArgumentException("no decoder " + id);
        }
    }
}

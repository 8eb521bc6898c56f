/*
 * Pairs a ValueSchema with a HashMap; the constructor stores the given map itself, not a copy.
 */
package unnamed;

import java.util.HashMap;

public final class SchemaValuesHolder {
    public final HashMap values;
    public final ValueSchema schema;

    public SchemaValuesHolder(ValueSchema schema, HashMap values) {
        this.schema = schema;
        this.values = values;
    }
}

/*
 * Contract for looking up entries by name and location, by filter, or as whole key, value and
 * entry sets.
 */
package unnamed;

import java.util.Collection;
import java.util.Set;

public interface DataSourceLookup {
    /**
     * Interface fields are implicitly public static final, so every implementer shares this one
     * instance.
     */
    LookupDefaults defaults = LookupDefaults.INSTANCE;

    Set keys();

    Collection loadAll(LookupName name, int location);

    Collection loadFor(LookupName name, int location);

    Collection loadFromSource(LookupFilter filter, EventHandler predicate);

    Set values();

    LookupEntry find(LookupName name, int location);

    Set entries();
}

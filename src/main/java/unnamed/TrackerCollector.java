/*
 * Builds a fresh HashMap on each call by letting every MapContributor in the set add its entries,
 * in one of three modes: default, with a Context and View, or basic. Entries are added in the
 * Set's iteration order.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Set;

public final class TrackerCollector {
    public final Set providers;
    public final HostScope hostScope;

    public TrackerCollector(HostScope hostScope, Set providers) {
        this.providers = providers;
        this.hostScope = hostScope;
    }

    public final HashMap collectForHost() {
        HashMap hashMap = new HashMap();
        // The raw Set is cast to Set<MapContributor>; any element that is not a contributor throws
        // ClassCastException during iteration.
        for (MapContributor contributor : (Set<MapContributor>) this.providers) {
            contributor.contributeDefault(hashMap);
        }
        return hashMap;
    }

    public final HashMap collectWithView(Context context, View view) {
        HashMap hashMap = new HashMap();
        for (MapContributor contributor : (Set<MapContributor>) this.providers) {
            contributor.contributeWithView(hashMap, context, view);
        }
        return hashMap;
    }

    public final HashMap collectBasic() {
        HashMap hashMap = new HashMap();
        for (MapContributor contributor : (Set<MapContributor>) this.providers) {
            contributor.contributeBasic(hashMap);
        }
        return hashMap;
    }
}

/*
 * Predicate whose test delegates to one of twelve static checks selected by filterId. The tested
 * item is cast to the type that check takes.
 */
package unnamed;

import android.content.ClipData;
import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class IntentSanitizerFilter implements Predicate {
    public final int filterId;

    public IntentSanitizerFilter(int filterId) {
        this.filterId = filterId;
    }

    @Override
    public final boolean test(Object item) {
        // Ids 0 to 10 go to IntentSanitizer.Builder helpers, and every other id, negatives
        // included, goes to Predicate.e. Ids 1 and 10 take the item uncast. For the other ids, an
        // item of the wrong type throws ClassCastException.
        return switch (filterId) {
            case 0 -> IntentSanitizer.Builder.j((ComponentName) item);
            case 1 -> IntentSanitizer.Builder.i(item);
            case 2 -> IntentSanitizer.Builder.p((String) item);
            case 3 -> IntentSanitizer.Builder.l((Uri) item);
            case 4 -> IntentSanitizer.Builder.b((String) item);
            case 5 -> IntentSanitizer.Builder.k((String) item);
            case 6 -> IntentSanitizer.Builder.f((String) item);
            case 7 -> IntentSanitizer.Builder.a((ComponentName) item);
            case 8 -> IntentSanitizer.Builder.m((Uri) item);
            case 9 -> IntentSanitizer.Builder.q((ClipData) item);
            case 10 -> IntentSanitizer.Builder.o(item);
            default -> Predicate.e(item);
        };
    }
}

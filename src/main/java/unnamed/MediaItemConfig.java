/*
 * Value object that pairs a Uri with a sequence of entries and an item list, which the constructor
 * always sets to the empty list. equals compares all three fields, and hashCode mixes the Uri and
 * entries hashes with powers of 31.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaItemConfig {
    public final Uri uri;
    public final ImmutableSequence entries;
    public final List items;

    static {
        String name = Constants.NAME;
        Integer.toString(0, 36);
        Integer.toString(1, 36);
        Integer.toString(2, 36);
        Integer.toString(3, 36);
        Integer.toString(4, 36);
        Integer.toString(5, 36);
        Integer.toString(6, 36);
        Integer.toString(7, 36);
    }

    public MediaItemConfig(Uri uri, ImmutableSequence entries) {
        List emptyItems = Collections.EMPTY_LIST;
        this.uri = uri;
        ArrayList defaultItems = MediaDefaults.ITEMS;
        this.items = emptyItems;
        this.entries = entries;
        SequenceCursor cursor = ImmutableSequence.EMPTY_CURSOR;
        Messages.checkNonNegative(4, "initialCapacity");
        Object[] nextEntries = new Object[4];
        if(entries.size() > 0) {
            entries.get(0).getClass();
            Failures.fail();
            throw null;
        }
        ImmutableSequence.fromArray(0, nextEntries);
    }

    @Override
    public final boolean equals(Object object0) {
        // The same reference is equal at once; otherwise the fields are compared one by one.
        if(this != object0) {
            return object0 instanceof MediaItemConfig && this.uri.equals(((MediaItemConfig)object0).uri) && this.items.equals(((MediaItemConfig)object0).items) && this.entries.equals(((MediaItemConfig)object0).entries);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // 923521 is 31 to the fourth power and 961 is 31 squared; the empty list here matches
        // items, which is always empty.
        int combined = HashUtils.combine(this.uri.hashCode() * 923521, 961, Collections.EMPTY_LIST);
        // The long constant is Long.MIN_VALUE + 1, so after the cast to int it adds exactly 1,
        // because only the low 32 bits of the sum survive.
        return (int)((this.entries.hashCode() + combined) * 31 * 31L + -9223372036854775807L);
    }
}

package unnamed;

import java.util.List;

/** List helpers (R8-outlined). */
public final class Lists {

    /** The element n places from the end: 1 is the last. */
    public static Object fromEnd(int n, List<?> list) {
        // n must be 1..size; for example, on a list of 3, n = 1 gives index 2, and n = 0 or 4
        // throws.
        return list.get(list.size() - n);
    }
}

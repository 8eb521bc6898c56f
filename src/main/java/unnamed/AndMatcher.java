/*
 * Character predicate that matches only when both wrapped predicates match, evaluated first then
 * second.
 */
package unnamed;

public final class AndMatcher extends CharPredicate {
    public final CharPredicate first;
    public final CharPredicate second;

    public AndMatcher(CharPredicate first, CharPredicate second) {
        this.first = first;
        // Rejects a null second predicate at construction with a NullPointerException; first is
        // not checked here.
        second.getClass();
        this.second = second;
    }

    @Override
    public final boolean apply(Object obj) {
        // The boxed argument must be a Character, or the cast throws ClassCastException.
        return matches(((Character) obj).charValue());
    }

    @Override
    public final boolean matches(char c) {
        // Short-circuits, so second is never consulted for characters that first rejects.
        return this.first.matches(c) && this.second.matches(c);
    }

    @Override
    public final String toString() {
        return "CharMatcher.and(" + this.first + ", " + this.second + ")";
    }
}

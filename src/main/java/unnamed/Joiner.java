/*
 * Holds the state for joining strings: a separator, a buffer, and a flag that stays true until
 * something is appended.
 */
package unnamed;

public final class Joiner {
    public final String separator;
    public boolean first = true;
    public StringBuilder buffer = StringBuilders.create();

    public Joiner(String str) {
        this.separator = str;
    }
}

package unnamed;

/** Starts the text of an SQL statement (R8-outlined StringBuilder constructor). */
public final class SqlBuilder {

    /**
     * This returns a new builder holding sql, and callers append the rest of the statement.
     */
    public static StringBuilder build(String sql) {
        return new StringBuilder(sql);
    }
}

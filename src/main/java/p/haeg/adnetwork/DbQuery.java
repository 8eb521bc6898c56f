package p.haeg.adnetwork;

import android.content.ContentValues;

/**
 * One statement for AhDatabaseHelper: the table, a selection whose values are always passed as
 * arguments, the values to write, order and limit. The selection is given as text or built from
 * column names, each compared with the operator; a column named twice in a row is a range from
 * the first argument to the second. A query without a table holds raw SQL as its selection.
 */
public class DbQuery {

    public enum Operator {
        EQUAL(" =?"),
        NOT_EQUAL(" !=?");

        public final String sql;

        Operator(String sql) {
            this.sql = sql;
        }
    }

    public enum Order {
        ASCENDING(" ASC"),
        DESCENDING(" DESC");

        public final String sql;

        Order(String sql) {
            this.sql = sql;
        }
    }

    private final String table;
    private final String selection;
    private final String[] selectionArgs;
    private ContentValues values;
    private final String orderBy;
    private final String limit;

    public DbQuery(String table, StringBuilder selection, String[] selectionArgs, ContentValues values, Order order, String orderBy, int limit) {
        this.table = table;
        // selection must not be null; an empty builder gives an empty selection.
        this.selection = selection.toString();
        this.selectionArgs = selectionArgs;
        this.values = values;
        // The direction is added only when a column is given; with a null orderBy the order is
        // ignored. For example, "time" with DESCENDING gives "time DESC".
        this.orderBy = orderBy != null ? orderBy + order.sql : null;
        // Zero or a negative limit means no limit and is kept as null.
        this.limit = limit > 0 ? String.valueOf(limit) : null;
    }

    public DbQuery(String table, String[] columns, String[] selectionArgs, Operator operator, Order order, String orderBy, int limit) {
        this(table, where(columns, operator), selectionArgs, null, order, orderBy, limit);
    }

    public DbQuery(String table, String[] columns, String[] selectionArgs, ContentValues values) {
        // Writes always compare with equality and carry no order or limit.
        this(table, where(columns, Operator.EQUAL), selectionArgs, values, Order.ASCENDING, null, 0);
    }

    public DbQuery(String table, String[] columns, String[] selectionArgs) {
        this(table, columns, selectionArgs, (ContentValues) null);
    }

    public DbQuery(StringBuilder rawSql, String[] selectionArgs) {
        this(null, rawSql, selectionArgs, null, Order.ASCENDING, null, 0);
    }

    private static StringBuilder where(String[] columns, Operator operator) {
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            // Two equal names in a row become one range that takes two arguments. For example,
            // ["ts","ts","id"] gives "ts >=? AND ts <=? AND id =?", which needs three arguments in
            // that order.
            if (i + 1 < columns.length && columns[i].equals(columns[i + 1])) {
                where.append(columns[i]).append(" >=? AND ").append(columns[i]).append(" <=?");
                // Skips the second name of the pair so it is not compared a second time.
                i++;
            } else {
                where.append(columns[i]).append(operator.sql);
            }
        }
        return where;
    }

    public String getTable() {
        return table;
    }

    /** The columns read: whole rows, since the mappers read every column. */
    public String[] getColumns() {
        return null;
    }

    public String getSelection() {
        return selection;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }

    public ContentValues getValues() {
        return values;
    }

    public void setValues(ContentValues values) {
        this.values = values;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getLimit() {
        return limit;
    }
}

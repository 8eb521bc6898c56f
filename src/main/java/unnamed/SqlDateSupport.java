package unnamed;

/** Provides the SQL date, time and timestamp adapter factories when java.sql is available. */
public abstract class SqlDateSupport {
  public static final boolean SQL_DATE_AVAILABLE;

  /** Null if java.sql is not available. */
  public static SqlDateAdapterFactory dateAdapterFactory;

  /** Null if java.sql is not available. */
  public static SqlTimeAdapterFactory timeAdapterFactory;

  /** Null if java.sql is not available. */
  public static TimestampAdapterFactory timestampAdapterFactory;

  static {
    // Only load SQL types and adapters if available
    boolean sqlDateAvailable;
    try {
      Class.forName("java.sql.Date");
      sqlDateAvailable = true;
    } catch (ClassNotFoundException e) {
      sqlDateAvailable = false;
    }
    SQL_DATE_AVAILABLE = sqlDateAvailable;

    if (SQL_DATE_AVAILABLE) {
      dateAdapterFactory = SqlDateAdapter.FACTORY;
      timeAdapterFactory = SqlTimeAdapter.FACTORY;
      timestampAdapterFactory = SqlTimestampAdapter.FACTORY;
    } else {
      dateAdapterFactory = null;
      timeAdapterFactory = null;
      timestampAdapterFactory = null;
    }
  }
}

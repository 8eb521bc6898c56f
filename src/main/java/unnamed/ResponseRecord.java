/*
 * Mutable holder for a response's status code, headers, payload and timestamp in milliseconds.
 */
package unnamed;

import java.util.HashMap;

public final class ResponseRecord {
    public int statusCode;

    public HashMap headers;

    public String payload;

    public long timestampMillis;
}

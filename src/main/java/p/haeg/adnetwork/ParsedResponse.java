package p.haeg.adnetwork;

import kotlin.jvm.functions.Function1;

/**
 * Parses and stores HTTP response details.
 * <p>
 * This is used to hold the raw HTTP status code, response body, and any parsed object
 * of a given type.
 *
 * @param <T> The type of the parsed object.
 */
public class ParsedResponse<T> {

    public final Class<T> type;
    public final Function1<String, T> parser;
    public final HttpCallback<T> transformer;

    // Response fields
    public int statusCode;
    public String body;
    public T parsed;

    /**
     * Constructs a new {@link ParsedResponse} instance.
     *
     * @param statusCode  The HTTP response status code.
     * @param body        The raw response body as a string.
     * @param type        The target class to deserialize the response into.
     * @param parser      A function to convert the string body into an object.
     * @param transformer An optional callback (can be null).
     */
    public ParsedResponse(
            int statusCode,
            String body,
            Class<T> type,
            Function1<String, T> parser,
            HttpCallback<T> transformer
    ) {
        this.type = type;
        this.transformer = transformer;
        this.parser = parser;

        // The status code must be set before the body, because parseBody only parses when the
        // status is 200.
        setStatusCode(statusCode);
        setBody(body);
    }

    /**
     * Sets the raw response body and attempts to parse it into the expected type.
     *
     * @param body The raw string body of the HTTP response.
     */
    public void setBody(String body) {
        this.body = body;
        parseBody();
    }

    /**
     * Returns the raw response body.
     */
    public String getBody() {
        return body;
    }

    /**
     * Returns the HTTP status code of the response.
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Indicates whether a type was provided for deserialization.
     *
     * @return true if a type exists, false otherwise.
     */
    public boolean hasType() {
        return type != null;
    }

    /**
     * Checks for the HTTP 400 and 413 status codes.
     */
    public boolean isErrorStatus() {
        return statusCode == 400 || statusCode == 413;
    }

    /**
     * Checks if the response was successful (HTTP 200) and has a body.
     */
    public boolean isSuccess() {
        // A 200 response with a null body does not count as success.
        return body != null && statusCode == 200;
    }

    /**
     * Parses the body with the parser when a type is set and the status is HTTP 200.
     */
    public final void parseBody() {
        // Parsing is skipped for non-200 responses or a missing type, and parsed keeps its
        // previous value. A parser exception is logged and leaves parsed unchanged.
        if (hasType() && statusCode == 200) {
            try {
                if (parser != null) {
                    parsed = parser.invoke(body);
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * Returns the parsed object from the response body.
     *
     * @return The parsed object of type {@code T}, or null if parsing failed.
     */
    public T getParsed() {
        return parsed;
    }

    /**
     * Sets the HTTP status code.
     *
     * @param statusCode The status code to set.
     */
    public void setStatusCode(int statusCode) {
        // Changing the status later does not re-parse. Call setBody again to parse under the new
        // status.
        this.statusCode = statusCode;
    }
}

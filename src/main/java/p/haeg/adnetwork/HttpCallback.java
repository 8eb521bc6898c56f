package p.haeg.adnetwork;

/** Gets the outcome of an {@link HttpRequest}: the raw and parsed body, or the failure's code and message. */
public interface HttpCallback<T> {
    /**
     * response may be null; rawResponse is the body as text.
     */
    void onSuccess(String rawResponse, String url, T response);

    /**
     * url and message may arrive as null.
     */
    void onFailure(String url, int code, String message);
}

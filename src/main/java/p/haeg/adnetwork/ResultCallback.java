package p.haeg.adnetwork;

/** Receives the outcome of a request: its status, a message (the endpoint or an error) and the parsed data. */
public interface ResultCallback<T> {
    /**
     * data may be null, as on failure in PimpConfigRequest.
     */
    void onResult(ResultStatus status, String message, T data);
}

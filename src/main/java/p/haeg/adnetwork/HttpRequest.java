/*
 * Holds one HTTP request: method, url, optional body, headers and the callback that receives its
 * typed result. Each constructor sets the headers to a form-encoded, gzip pair and turns retry on;
 * addHeaders merges extra headers and sets the retry flag in the same call. cancelled is volatile,
 * so a cancel made on one thread is seen by another thread that checks it. Equality and hash cover
 * method, url, headers, body and listener, so clearing the listener changes both.
 */
package p.haeg.adnetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Represents an HTTP request with its necessary components including method, URL, headers, body, and callback listener.
 * This class provides methods to construct and configure HTTP requests.
 */
public class HttpRequest<T> {
    public final HttpMethod method;
    public final String url;
    public Map<String, String> headers;
    public RequestBody body;
    /**
     * Null after finish or clearListener; callers read it through getListener.
     */
    public HttpCallback<T> listener;
    public boolean shouldRetry = true;
    public volatile boolean cancelled = false;

    public HttpRequest(HttpMethod method, String url, HttpCallback<T> listener) {
        this(method, url, null, listener);
    }

    public HttpRequest(HttpMethod method, String url, RequestBody body, HttpCallback<T> listener) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.listener = listener;
        initHeaders();
    }

    public void addHeaders(Map<String, String> addedHeaders, boolean shouldRetry) {
        // Keys already present, the two defaults included, are overwritten by the added map.
        headers.putAll(addedHeaders);
        this.shouldRetry = shouldRetry;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getMethodName() {
        return method.toString();
    }

    public String getBodyString() {
        return body != null ? body.toString() : null;
    }

    public String getBodyEncoded() {
        // Unlike getBodyString, this needs a non-null body.
        return JsonUtils.toQueryString(body.getJson());
    }

    public String getUrl() {
        return url;
    }

    public boolean shouldRetry() {
        return shouldRetry;
    }

    /** The url is the key a listener gets its result under. */
    public String getRequestKey() {
        return url;
    }

    /** A cancelled request is not sent. */
    public void cancel() {
        cancelled = true;
    }

    /** Done with: the listener is let go. */
    public void finish() {
        clearListener();
    }

    public void clearListener() {
        this.listener = null;
    }

    public final void initHeaders() {
        headers = new HashMap<>();
        // A fresh map on each call, so the defaults replace any headers added before.
        headers.put("Content-type", "application/x-www-form-urlencoded");
        headers.put("Content-Encoding", "gzip");
        shouldRetry = true;
    }

    public HttpCallback<T> getListener() {
        return listener;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HttpRequest<?> other = (HttpRequest<?>) o;
        // Requests match only with the same runtime class and equal fields; cancelled and
        // shouldRetry are not compared.
        return method == other.method && Objects.equals(url, other.url) &&
                Objects.equals(headers, other.headers) && Objects.equals(body, other.body) &&
                Objects.equals(listener, other.listener);
    }

    @Override
    public int hashCode() {
        return Objects.hash(method, url, headers, body, listener);
    }

}

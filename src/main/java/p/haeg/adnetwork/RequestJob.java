/*
 * Performs one HTTP exchange on whatever thread runs call. It opens an HttpURLConnection and
 * copies over the method, the headers and the optional UTF-8 body. It then reads the reply text
 * and wraps it with the status code, response type, parser and the request's listener. cancel
 * clears the request, so a job that has not yet started returns null.
 */
package p.haeg.adnetwork;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import unnamed.Callback;

/**
 * Sends an {@link HttpRequest} and reads the answer into a {@link ParsedResponse}; null when the
 * request was cancelled or could not be sent.
 */
public class RequestJob<T> implements TaskCallable<ParsedResponse<T>> {
    public HttpRequest<T> request;
    public final Class<T> responseType;
    public final Callback<String, T> parser;

    public RequestJob(HttpRequest<T> request, Class<T> responseType, Callback<String, T> parser) {
        this.request = request;
        this.responseType = responseType;
        this.parser = parser;
    }

    @Override
    public ParsedResponse<T> call() {
        // The request is read once, so a cancel arriving mid-call cannot null it under the code
        // below.
        HttpRequest<T> current = request;
        if (current == null || current.cancelled) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(current.getUrl()).openConnection();
            connection.setRequestMethod(current.getMethodName());
            for (Map.Entry<String, String> header : current.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            String body = current.getBodyString();
            if (body != null) {
                // Output is enabled only when there is a body; a request without one sends none.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Status 400 and above is read from the error stream, so a 404 still yields a
            // ParsedResponse carrying its code and error body.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new ParsedResponse<>(code, read(in), responseType, parser, current.getListener());
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void cancel() {
        request = null;
    }

    /**
     * A null stream, which getErrorStream can return, reads as the empty string.
     */
    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The text is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        }
    }
}

/*
 * Opens an HTTP connection for a request and follows redirects by hand, keeping the final
 * connection so close can disconnect it. openWithRedirects replaces the timer and request, then
 * loops. On each hop the connection gets the configured timeout and is logged, then either returns
 * as the final connection or resolves its Location header and tries again. Each failure path logs
 * an error and returns null without storing a new connection.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class RedirectFollower implements Closeable {

    public HttpURLConnection connection;
    public Clock2 timer;
    public HttpRequest2 request;

    /**
     * Opens a connection to the request's URL, following HTTP redirects (status codes 3xx) up to
     * 20 times.
     *
     * @return The opened HTTP URL connection of the first non-redirect response, or null if a
     *     redirect is invalid or there are too many redirects.
     * @throws IOException if there is network request error.
     */
    public final HttpURLConnection openWithRedirects(HttpRequest2 request) throws IOException {
        timer = new Timer(24);
        this.request = request;
        timer.get();
        // The same flag-store timeout applies separately to connecting and to reading, on every
        // hop.
        int timeoutInMs = (Integer) ClientRegistry.INSTANCE.flagStore.get(Flags.HTTP_TIMEOUT_MS);
        URL currentUrl = new URL(this.request.url);
        int currentHttpStatusCode = 0;
        int redirectCount;
        // At most 20 connections are opened. If the 20th still answers 3xx, the loop ends and null
        // is returned.
        for (redirectCount = 0; redirectCount < 20; redirectCount++) {
            URLConnection urlConnection = currentUrl.openConnection();
            urlConnection.setConnectTimeout(timeoutInMs);
            urlConnection.setReadTimeout(timeoutInMs);
            if (!(urlConnection instanceof HttpURLConnection)) {
                InsetsListenerAdapter.error("Invalid protocol.");
                return null;
            }
            HttpURLConnection httpUrlConnection = (HttpURLConnection) urlConnection;
            ConnectionHelper connectionHelper = new ConnectionHelper();
            connectionHelper.logRequest(httpUrlConnection, null);
            // Automatic redirects are turned off so that each 3xx reaches this loop, where the
            // target's scheme is checked.
            httpUrlConnection.setInstanceFollowRedirects(false);
            currentHttpStatusCode = httpUrlConnection.getResponseCode();
            connectionHelper.logResponse(httpUrlConnection, currentHttpStatusCode);
            // Integer division keeps only the hundreds digit. For example, 302 / 100 is 3 and
            // counts as a redirect, while 200 or 404 returns this connection.
            if (!(currentHttpStatusCode / 100 == 3)) {
                connection = httpUrlConnection;
                return httpUrlConnection;
            }

            String location = httpUrlConnection.getHeaderField("Location");
            if (location == null) {
                InsetsListenerAdapter.error("Missing Location header in redirect");
                return null;
            }

            // The Location is resolved against the current URL, so a relative value such as /next
            // keeps the current scheme and host.
            currentUrl = new URL(currentUrl, location);

            String protocol = currentUrl.getProtocol();
            if (protocol == null) {
                InsetsListenerAdapter.error("Protocol is null");
                return null;
            }
            // Only http and https targets are followed. A redirect to any other scheme ends the
            // attempt.
            if (!protocol.equals("http") && !protocol.equals("https")) {
                InsetsListenerAdapter.error("Unsupported scheme: " + protocol);
                return null;
            }

            Log2.debug("Redirecting to " + location);
            // Each redirecting connection is disconnected before the next hop. The returned
            // connection stays open for the caller and close.
            httpUrlConnection.disconnect();
        }
        InsetsListenerAdapter.error("Too many redirects (20)");
        return null;
    }

    @Override
    public void close() {
        // close does nothing until a connection has been stored, so it can be called even after a
        // failed open.
        if (connection != null) {
            connection.disconnect();
        }
    }
}

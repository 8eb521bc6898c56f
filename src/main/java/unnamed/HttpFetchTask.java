/*
 * Runs one of two jobs, chosen by kind. Kind 0 opens an HTTP connection, optionally POSTs a body,
 * reads the whole response, and completes a future with the status code and bytes, or with the
 * failure. Any other kind hands a load error and its context to a listener. The generic fields
 * hold each kind's arguments in fixed slots.
 */
package unnamed;

import android.util.Pair;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.concurrent.TimeoutException;

public final class HttpFetchTask
  implements Runnable
{
  public final int kind;
  public final Object primary;
  public final Object secondary;
  public final Object tertiary;
  public final Object completer;
  public final Serializable payload;
  public final boolean post;
  
  public HttpFetchTask(HttpConfig config, String url, CallbackToFutureAdapter.Completer completer, boolean post, String contentType, byte[] body)
  {
    this.kind = 0;
    primary = config;
    secondary = url;
    this.completer = completer;
    this.post = post;
    tertiary = contentType;
    payload = body;
  }
  
  public HttpFetchTask(RequestContext context, Pair pair, RequestBody requestBody, ResponseInfo responseInfo, IOException error, boolean flag)
  {
    this.kind = 1;
    primary = context;
    secondary = pair;
    tertiary = requestBody;
    completer = responseInfo;
    payload = error;
    post = flag;
  }
  
  @Override
  public final void run()
  {
    switch (kind)
    {
    case 0:
    {
      HttpConfig config = (HttpConfig) primary;
      String url = (String) secondary;
      CallbackToFutureAdapter.Completer localCompleter = (CallbackToFutureAdapter.Completer) completer;
      String contentType = (String) tertiary;
      byte[] body = (byte[]) payload;
      HttpURLConnection connection = null;
      try
      {
        connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
        // Cancelling the future disconnects the connection on the configured executor, which
        // breaks a blocked connect or read.
        localCompleter.addCancellationListener(connection::disconnect, config.executor);
        connection.setRequestProperty("User-Agent", config.userAgent);
        // The long timeout is narrowed to int and used for both the connect phase and the read
        // phase.
        int timeout = (int) config.timeoutMillis;
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        if (post)
        {
          connection.setDoOutput(true);
          connection.setRequestMethod("POST");
          // The Content-Type header is sent only when one was supplied.
          if (contentType != null) {
            connection.setRequestProperty("Content-Type", contentType);
          }
          try (OutputStream out = new BufferedOutputStream(connection.getOutputStream()))
          {
            out.write(body);
          }
        }
        int responseCode = connection.getResponseCode();
        // Statuses of 400 and above are read from the error stream, which may be null; an absent
        // body then becomes an empty array rather than a failure.
        InputStream stream = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
        byte[] data;
        try (InputStream in = stream)
        {
          try (ByteArrayOutputStream buffer = new ByteArrayOutputStream())
          {
            if (in == null)
            {
              data = new byte[0];
            }
            else
            {
              // Reads 4096 bytes at a time until end of stream, so a 10000-byte body arrives as
              // 4096, 4096 and 1808.
              byte[] chunk = new byte[4096];
              for (;;)
              {
                int read = in.read(chunk);
                if (read == -1) {
                  break;
                }
                buffer.write(chunk, 0, read);
              }
              data = buffer.toByteArray();
            }
          }
        }
        localCompleter.set(new HttpResponse2(responseCode, data));
      }
      catch (SocketTimeoutException timeoutException)
      {
        String message = timeoutException.getMessage();
        // "Timeout: " is nine characters, so the message "Read timed out" gives a capacity of 23;
        // a null message counts as the four characters of "null".
        int capacity = String.valueOf(message).length() + 9;
        String text = new StringBuilder(capacity).append("Timeout: ").append(message).toString();
        localCompleter.setException(new TimeoutException(text));
      }
      catch (Throwable failure)
      {
        // Any other failure completes the future exceptionally instead of escaping the thread.
        localCompleter.setException(failure);
      }
      finally
      {
        // Also runs after success, so the connection is released once the bytes have been copied.
        if (connection != null) {
          connection.disconnect();
        }
      }
      return;
    }
    default:
    {
      Pair pair = (Pair) secondary;
      // The pair's first element must be a boxed Integer, which is unboxed to the key passed to
      // the listener.
      int key = (Integer) pair.first;
      SourceId second = (SourceId) pair.second;
      ((LoadListener) ((RequestContext) primary).dispatcher.listener).onLoadError(key, second, (RequestBody) tertiary, (ResponseInfo) completer, (IOException) payload, post);
      return;
    }
    }
  }
}

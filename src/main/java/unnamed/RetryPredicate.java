/*
 * Predicate with three modes chosen by switchIndex. Mode 0 tests whether a context element is a
 * RetryMarker, and mode 1 whether an IOException is a timeout, connection, unknown-host or socket
 * error. Any other index tests whether an attempt result failed.
 */
package unnamed;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.function.Predicate;

public final class RetryPredicate implements Predicate {
    public final int switchIndex;

    public RetryPredicate(int switchIndex) {
        this.switchIndex = switchIndex;
    }

    @Override
    public final boolean test(Object obj) {
        boolean result;

        switch (this.switchIndex) {
            case 0:
                ContextElement context = (ContextElement)obj;
                // isInstance is false for null, so a null element yields false.
                result = RetryMarker.class.isInstance(context);
                break;
            case 1:
                IOException error = (IOException)obj;
                // instanceof also matches subclasses, so any SocketException subtype counts, while
                // a plain IOException yields false.
                result = error instanceof SocketTimeoutException || error instanceof ConnectException
                        || error instanceof UnknownHostException || error instanceof SocketException;
                break;
            default:
                AttemptResult response = (AttemptResult)obj;
                // Only unsuccessful results pass the test.
                result = !response.success;
        }

        return result;
    }
}

/*
 * Recovers a failed future by handing the failure cause to an async function. The future that
 * function returns then becomes this future's result, through doFallback and setResult.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbtc;
import com.google.android.gms.internal.ads.zzcko;
import com.google.android.gms.internal.ads.zzeom;

import java.io.IOException;

import org.json.JSONException;

public final class AsyncFunctionWrapper extends CatchingFuture {
    public AsyncFunctionWrapper(Future2 inputFuture, Class inputExceptionType, Object function) {
        super(inputFuture, inputExceptionType, function);
    }

    @Override
    public final void setResult(Object result) {
        // The fallback's value is itself a future, so it goes to setFuture rather than being set
        // as a plain value.
        this.setFuture((Future2) result);
    }

    @Override
    public final Object doFallback(Object function, Throwable cause) throws zzbtc, zzcko, zzeom, IOException, JSONException {
        Function2 function2 = (Function2) function;
        Future2 future2 = function2.apply(cause);
        // A null return is rejected through Unreachable.fail, with a message naming the function.
        if (future2 != null) {
            return future2;
        } else {
            Unreachable.fail(StringFormat.format("AsyncFunction.apply returned null instead of a Future. Did you mean to return immediateFuture(null)? %s", function2));
            return null;
        }
    }
}

/*
 * Single-method continuation mapping an input to a Task. It may throw interruption, execution or
 * JSON errors.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;

public interface TaskContinuation {
   Task then(Object input) throws InterruptedException, ExecutionException, JSONException;
}

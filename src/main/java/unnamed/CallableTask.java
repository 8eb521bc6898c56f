/*
 * Narrows Callable to one named type that adds no members.
 */
package unnamed;

import java.util.concurrent.Callable;

public interface CallableTask extends Callable {
}

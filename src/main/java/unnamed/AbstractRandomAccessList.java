/*
 * Marks fixed lists as random-access and passes false to the AbstractFixedList constructor.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class AbstractRandomAccessList extends AbstractFixedList implements RandomAccess {

	protected AbstractRandomAccessList() {
		super(false);
	}
}

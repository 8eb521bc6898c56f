package unnamed

import java.util.HashSet

/** Yields the elements of [source] whose key from [keySelector] has not been seen before. */
internal class DistinctIterator<T, K>(
	private val source: Iterator<T>,
	private val keySelector: (T) -> K,
) : AbstractIterator<T>() {

	/**
	 * Holds every key seen so far, so memory grows with the number of distinct keys.
	 */
	private val seenKeys = HashSet<K>()

	override fun computeNext() {
		while (source.hasNext()) {
			val e = source.next()
			val key = keySelector(e)
			// add returns false for a repeated key, so only the first element with each key is
			// yielded.
			if (seenKeys.add(key)) {
				setNext(e)
				return
			}
		}

		done()
	}
}

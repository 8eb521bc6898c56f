/*
 * Immutable hash set backed by two arrays: elements in iteration order, and a hashTable searched
 * by linear probing under hashMask. The constructor takes the hash code, mask and size
 * precomputed, and never checks them against the arrays. Iterators and list views read the
 * elements array from offset 0.
 */
package unnamed;

import java.util.Iterator;

public final class RegularImmutableSet extends ImmutableSet {

	public static final Object[] EMPTY_ARRAY = new Object[0];
	/**
	 * The shared empty instance has an empty table, so contains returns false right away.
	 */
	public static final RegularImmutableSet EMPTY_SET = new RegularImmutableSet(EMPTY_ARRAY, EMPTY_ARRAY, 0, 0, 0);
	public final transient Object[] elements;
	public final transient Object[] hashTable;
	public final transient int hashMask;
	public final transient int cachedHashCode;
	public final transient int elementCount;

	public RegularImmutableSet(Object[] elementArray, Object[] hashTable, int hashCode, int hashMask, int elementCount) {
		super(1);
		this.elements = elementArray;
		this.cachedHashCode = hashCode;
		this.hashTable = hashTable;
		this.hashMask = hashMask;
		this.elementCount = elementCount;
	}

	@Override
	public Object[] internalArray() {
		return this.elements;
	}

	@Override
	public int internalOffset() {
		return 0;
	}

	@Override
	public boolean contains(Object elem) {
		// A null element or an empty table returns false without hashing.
		if (elem != null && this.hashTable.length != 0) {
			int hash = HashSpreader.spread(elem.hashCode());
			while (true) {
				// The mask keeps the probe inside the table. For example, with mask 7, hash 13
				// tries slot 5, then 6, then 7, then wraps to 0. A null slot ends the search, so
				// the table must always keep a free slot.
				hash &= this.hashMask;
				Object checked = this.hashTable[hash];
				if (checked == null) {
					return false;
				}
				if (checked.equals(elem)) {
					return true;
				}
				hash++;
			}
		} else {
			return false;
		}
	}

	@Override
	public int elementCount() {
		return this.elementCount;
	}

	@Override
	public int copyInto(Object[] dst) {
		// dst needs room for elementCount entries starting at index 0; the count copied is
		// returned.
		System.arraycopy(this.elements, 0, dst, 0, this.elementCount);
		return this.elementCount;
	}

	@Override
	public int hashCode() {
		return this.cachedHashCode;
	}

	@Override
	public AbstractList unmodifiableIterator() {
		return asList().listIterator(0);
	}

	@Override
	public ImmutableList createAsList() {
		ImmutableListIterator emptyIterator = ImmutableList.EMPTY_ITERATOR;
		int count = this.elementCount;
		// An empty set returns the shared RegularImmutableList.EMPTY instead of wrapping the
		// array.
		if (count == 0) {
			return RegularImmutableList.EMPTY;
		}
		return new RegularImmutableList(this.elements, count);
	}

	@Override
	public Iterator iterator() {
		return asList().listIterator(0);
	}

	@Override
	public int size() {
		return this.elementCount;
	}
}

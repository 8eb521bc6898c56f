/*
 * Sorts module items from the highest priority to the lowest.
 */
package unnamed

class PriorityComparator : Comparator<RegisterGlideModuleItem> {

  override fun compare(first: RegisterGlideModuleItem, second: RegisterGlideModuleItem): Int {
    // The arguments are swapped, so priorities 5 and 2 compare as negative and 5 sorts first.
    return compareValues(second.priority(), first.priority())
  }
}

/*
 * compareTo casts its argument, failing on null or another type, then returns
 * GroupKeyHelper.compare(2, 2) whatever the operands hold.
 */
package unnamed;

public final class ComparableStub implements Comparable {
   @Override
   public final int compareTo(Object other) {
      ((ComparableStub)other).getClass();
      return GroupKeyHelper.compare(2, 2);
   }
}

/*
 * List view that reads straight from the array it was given, without copying; EMPTY shares one
 * zero-length array, and get throws on any out-of-range index.
 */
package unnamed;

public final class RegularImmutableList2
  extends ImmutableList
{
  public static final RegularImmutableList2 EMPTY = new RegularImmutableList2(new Object[0]);
  public final Object[] elements;
  
  public RegularImmutableList2(Object[] elements)
  {
    super(elements.length, 0);
    this.elements = elements;
  }
  
  @Override
  public final Object get(int index)
  {
    return elements[index];
  }
}

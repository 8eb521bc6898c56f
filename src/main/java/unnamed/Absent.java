/*
 * Represents a comparison result that is already settled: every compare method ignores its
 * operands and returns this same instance, so a chain of comparisons stops changing once it
 * reaches here, and getValue reports the int fixed at construction.
 */
package unnamed;

import java.util.Comparator;

public final class Absent
  extends ComparisonResult
{
  public final int value;
  
  public Absent(int value)
  {
    this.value = value;
  }
  
  @Override
  public final ComparisonResult compareInts(int a, int b)
  {
    return this;
  }
  
  @Override
  public final ComparisonResult compareLongs(long a, long b)
  {
    return this;
  }
  
  @Override
  public final ComparisonResult compareWith(Object left, Object right, Comparator comparator)
  {
    return this;
  }
  
  @Override
  public final ComparisonResult compareBooleans(boolean left, boolean right)
  {
    return this;
  }
  
  @Override
  public final ComparisonResult compareBooleansReversed(boolean left, boolean right)
  {
    return this;
  }
  
  @Override
  public final int getValue()
  {
    return value;
  }
}

/*
 * Keeps per-call state for SuspendOwner.execute and hands itself back to that method on
 * resumption.
 */
package unnamed;

public final class ContinuationState extends ContinuationBase {
  public long resultOffset;
  public ValueCollector flowCollector;
  public Object result;
  public int labelBits;
  public final SuspendOwner owner;

  public ContinuationState(SuspendOwner resultContinuation, ContinuationBase completion) {
    super(completion);
    this.owner = resultContinuation;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Sets the top bit of labelBits before re-entering execute with this same object, which marks
    // the call as a resumption.
    this.labelBits |= Integer.MIN_VALUE;
    return this.owner.execute(this);
  }
}

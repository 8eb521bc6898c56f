/*
 * SignalProvider whose produce returns a future combining two already-completed null futures, with
 * the combining done by a CombineTask on the ExecutorHolder.DIRECT executor.
 */
package unnamed;

public final class PipelineProvider implements SignalProvider
{
    @Override
    public final Future2 produce() {
        final ImmediateFuture nullFuture = ImmediateFuture.NULL_FUTURE;
        final ConfigFlag flag = ConfigFlags.PIPELINE_FLAG;
        ((Boolean)ClientHolder.instance.flagStore.getValue(flag)).booleanValue();
        final Future2[] array = { nullFuture, nullFuture };
        final FutureList futures = FutureLists.copyOf(array);
        final ResultCombiner combiner = new ResultCombiner(nullFuture);
        final AdExecutor executor = ExecutorHolder.DIRECT;
        final CombiningFuture combined = new CombiningFuture(futures, true, false);
        // The CombineTask links the combined future with a ResultCombiner over NULL_FUTURE and the
        // direct executor, and is attached before init() is called.
        combined.task = new CombineTask(combined, combiner, executor);
        combined.init();
        return combined;
    }
    
    @Override
    public final int getKey() {
        return 47;
    }
}

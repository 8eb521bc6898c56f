/*
 * Implements a flow stage that holds no values of its own: getNextValue returns null, isSuspend is
 * false, and consumeAll only checks its collection for null. When their int argument is nonzero,
 * createChannel and applyTo return this same instance, so chained stages keep reusing it. pipe
 * calls applyTo for that check and then returns this.
 */
package unnamed;

import java.util.Collection;

public final class NoOpFlow extends FlowBase {
    @Override
    public final void consumeAll(Collection collection) {
        collection.getClass();
    }

    public NoOpFlow(Dispatcher dispatcher, FlowStage flowStage, ExecContext execContext, AnnotationScope annotationScope, int i, BufferOptions bufferOptions) {
        super(dispatcher, flowStage, execContext, annotationScope, i, bufferOptions);
    }

    @Override
    public final ChannelStage createChannel(int i, ExecContext execContext, Dispatcher dispatcher, Sink sink, AnnotationScope annotationScope, BufferOptions bufferOptions) {
        dispatcher.getClass();
        if (i != 0) {
            execContext.getClass();
            return this;
        }
        throw null;
    }

    @Override
    public final FlowStage applyTo(Policy policy, int i, Value value) {
        if (i != 0) {
            value.getClass();
            return this;
        }
        throw null;
    }

    @Override
    public final SharedFlowBase asSharedFlow() {
        return new TaggedDispatcher(this, 3);
    }

    @Override
    public final Object getNextValue(Source source) {
        return null;
    }

    @Override
    public final boolean isSuspend() {
        return false;
    }

    @Override
    public final PipeStage pipe(Policy policy, int i, Transform transform) {
        applyTo(policy, i, transform);
        return this;
    }
}

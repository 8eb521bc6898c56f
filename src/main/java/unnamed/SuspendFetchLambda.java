/*
 * Coroutine body that calls repository.fetch once for a captured key and completes with Unit.
 * invoke builds a fresh copy through create with the given continuation and starts it, so each
 * invocation runs its own state machine.
 */
package unnamed;

public final class SuspendFetchLambda extends SuspendLambda implements ComposableContent {

    public int label;

    public final Repository repository;

    public final String key;

    public SuspendFetchLambda(final Repository repository,
                              final String key,
                              final Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.key = key;
    }

    @Override
    public final Continuation create(final Object obj,
                                     final Continuation continuation) {
        return new SuspendFetchLambda(repository, key, continuation);
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        return ((SuspendFetchLambda) create((CoroutineScope) obj,
                (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * The label is set to 1 before fetch runs. If fetch suspends, the resumed call finds label 1
     * and returns Unit without fetching again. obj goes to ResultFailure.throwOnFailure before any
     * branch.
     */
    @Override
    public final Object invokeSuspend(final Object obj) {
        Object suspended = ToolbarBase.getCoroutineSuspended();
        int label = this.label;
        ResultFailure.throwOnFailure(obj);
        if (label == 0) {
            this.label = 1;
            if (repository.fetch(key, this) == suspended) {
                return suspended;
            }
        }
        return Unit.INSTANCE;
    }
}

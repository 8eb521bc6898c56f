/*
 * Runs one of several coroutine bodies, chosen by switchingField. Values 0 to 5 each call a single
 * Repository fetch and then finish with Unit. Any other value loads content for an AppViewModel
 * and publishes either a success state or an error state. create copies the receiver and selector
 * into a new instance bound to the given Continuation, and invoke builds such a copy and starts
 * it. invokeSuspend is the resumable body: label 0 means it has not started yet, and 1 means it is
 * resuming after a suspension.
 */
package unnamed;

import android.app.Application;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public final class LoadDataContinuation extends SuspendLambda implements ComposableContent {
    /**
     * Starts at 0 and is set to 1 just before the suspending call, so that a resumption goes
     * straight to handling the result.
     */
    public int label;
    /**
     * Must match the receiver's type: 0 to 5 expect a Repository and any other value expects an
     * AppViewModel, because the casts in create and invokeSuspend depend on this.
     */
    public final int switchingField;
    public final Object receiver;

    public LoadDataContinuation(Object obj, Continuation continuation, int i) {
        // The arity of 2 matches invoke, which takes a scope and a continuation.
        super(2, continuation);
        this.switchingField = i;
        this.receiver = obj;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.switchingField) {
            case 0:
                return new LoadDataContinuation((Repository) this.receiver, continuation, 0);
            case 1:
                return new LoadDataContinuation((Repository) this.receiver, continuation, 1);
            case 2:
                return new LoadDataContinuation((Repository) this.receiver, continuation, 2);
            case 3:
                return new LoadDataContinuation((Repository) this.receiver, continuation, 3);
            case 4:
                return new LoadDataContinuation((Repository) this.receiver, continuation, 4);
            case 5:
                return new LoadDataContinuation((Repository) this.receiver, continuation, 5);
            default:
                // Every selector above 5 becomes 6 here. Behaviour does not change, because
                // invokeSuspend treats all such values the same way.
                return new LoadDataContinuation((AppViewModel) this.receiver, continuation, 6);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.switchingField) {
            case 0:
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation continuation = (Continuation) obj2;
                // A new instance is used so that each invocation has its own label starting at 0.
                // The scope argument is not kept.
                return ((LoadDataContinuation) this.create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                CoroutineScope coroutineScope2 = (CoroutineScope) obj;
                Continuation continuation2 = (Continuation) obj2;
                return ((LoadDataContinuation) this.create(coroutineScope2, continuation2)).invokeSuspend(Unit.INSTANCE);
            case 2:
                CoroutineScope coroutineScope3 = (CoroutineScope) obj;
                Continuation continuation3 = (Continuation) obj2;
                return ((LoadDataContinuation) this.create(coroutineScope3, continuation3)).invokeSuspend(Unit.INSTANCE);
            case 3:
                CoroutineScope coroutineScope4 = (CoroutineScope) obj;
                Continuation continuation4 = (Continuation) obj2;
                return ((LoadDataContinuation) this.create(coroutineScope4, continuation4)).invokeSuspend(Unit.INSTANCE);
            case 4:
                CoroutineScope coroutineScope5 = (CoroutineScope) obj;
                Continuation continuation5 = (Continuation) obj2;
                return ((LoadDataContinuation) this.create(coroutineScope5, continuation5)).invokeSuspend(Unit.INSTANCE);
            case 5:
                CoroutineScope coroutineScope6 = (CoroutineScope) obj;
                Continuation continuation6 = (Continuation) obj2;
                return ((LoadDataContinuation) this.create(coroutineScope6, continuation6)).invokeSuspend(Unit.INSTANCE);
            default:
                CoroutineScope coroutineScope7 = (CoroutineScope) obj;
                Continuation continuation7 = (Continuation) obj2;
                return ((LoadDataContinuation) this.create(coroutineScope7, continuation7)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.switchingField) {
            case 0:
                Object coroutineSuspended = CoroutineSuspendUtils.getCoroutineSuspended();
                int label = this.label;
                // Throws if the incoming result carries a failure, for instance when the fetch
                // failed after suspending. The successful value of the fetch is discarded.
                ResultUtils.throwOnFailure(obj);
                if (label == 0) {
                    Repository repository = (Repository) this.receiver;
                    this.label = 1;
                    // When the fetch returns the suspension marker, this body returns the marker
                    // too. It is later resumed with label 1 and falls through to Unit. If the
                    // fetch returns without suspending, the body finishes with Unit straight away.
                    if (repository.fetchTopics(this) == coroutineSuspended) {
                        return coroutineSuspended;
                    }
                }
                return Unit.INSTANCE;
            case 1:
                Object coroutineSuspended2 = CoroutineSuspendUtils.getCoroutineSuspended();
                int label2 = this.label;
                ResultUtils.throwOnFailure(obj);
                if (label2 == 0) {
                    Repository repository2 = (Repository) this.receiver;
                    this.label = 1;
                    if (repository2.fetchArticles(this) == coroutineSuspended2) {
                        return coroutineSuspended2;
                    }
                }
                return Unit.INSTANCE;
            case 2:
                Object coroutineSuspended3 = CoroutineSuspendUtils.getCoroutineSuspended();
                int label3 = this.label;
                ResultUtils.throwOnFailure(obj);
                if (label3 == 0) {
                    Repository repository3 = (Repository) this.receiver;
                    this.label = 1;
                    if (repository3.fetchConfig(this) == coroutineSuspended3) {
                        return coroutineSuspended3;
                    }
                }
                return Unit.INSTANCE;
            case 3:
                Object coroutineSuspended4 = CoroutineSuspendUtils.getCoroutineSuspended();
                int label4 = this.label;
                ResultUtils.throwOnFailure(obj);
                if (label4 == 0) {
                    Repository repository4 = (Repository) this.receiver;
                    this.label = 1;
                    if (repository4.fetchUser(this) == coroutineSuspended4) {
                        return coroutineSuspended4;
                    }
                }
                return Unit.INSTANCE;
            case 4:
                Object coroutineSuspended5 = CoroutineSuspendUtils.getCoroutineSuspended();
                int label5 = this.label;
                ResultUtils.throwOnFailure(obj);
                if (label5 == 0) {
                    Repository repository5 = (Repository) this.receiver;
                    this.label = 1;
                    if (repository5.fetchMenu(this) == coroutineSuspended5) {
                        return coroutineSuspended5;
                    }
                }
                return Unit.INSTANCE;
            case 5:
                Object coroutineSuspended6 = CoroutineSuspendUtils.getCoroutineSuspended();
                int label6 = this.label;
                ResultUtils.throwOnFailure(obj);
                if (label6 == 0) {
                    Repository repository6 = (Repository) this.receiver;
                    this.label = 1;
                    if (repository6.fetchPages(this) == coroutineSuspended6) {
                        return coroutineSuspended6;
                    }
                }
                return Unit.INSTANCE;
            default:
                AppViewModel appViewModel = (AppViewModel) this.receiver;
                Object coroutineSuspended7 = CoroutineSuspendUtils.getCoroutineSuspended();
                int label7 = this.label;
                // On the first run, the incoming result is checked before the try. On resumption,
                // the check happens inside the try, so a failure that is an IOException reaches
                // the error branch.
                if (label7 == 0) {
                    ResultUtils.throwOnFailure(obj);
                }
                try {
                    // The calls below declare no checked exceptions; this keeps the IOException catch legal.
                    if (false) {
                        throw (IOException) null;
                    }
                    if (label7 != 0) {
                        ResultUtils.throwOnFailure(obj);
                    } else {
                        Application application = appViewModel.getApplication();
                        DispatchContext dispatcher = DispatcherHolder.IO;
                        ContentLoader launcher = new ContentLoader(application, null, 1);
                        this.label = 1;
                        // Runs ContentLoader on the IO dispatcher. On resumption, obj holds the
                        // loader's result, which is cast to an ArrayList below.
                        obj = CoroutineLauncher.withContext(dispatcher, launcher, this);
                        if (obj == coroutineSuspended7) {
                            return coroutineSuspended7;
                        }
                    }
                    // requireNonNull turns a null result into a NullPointerException, which the
                    // IOException handler below does not catch.
                    appViewModel.contentState.setValue(new SuccessState(Objects.requireNonNull((ArrayList) obj)));
                } catch (IOException e) {
                    MutableFlag mutableFlag = appViewModel.contentState;
                    String message = e.getMessage();
                    // When an IOException has no message, a string resource from the application
                    // is used instead, so ErrorState is never given a null message.
                    if (message == null) {
                        message = appViewModel.getApplication().getString(2132017757);
                        message.getClass();
                    }
                    mutableFlag.setValue(new ErrorState(message));
                }
                return Unit.INSTANCE;
        }
    }
}

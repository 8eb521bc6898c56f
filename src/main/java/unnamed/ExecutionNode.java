package unnamed;

import java.util.concurrent.Executor;

/** Execution list node. */
public final class ExecutionNode {
    /** The runnable to execute. */
    public final Runnable runnable;

    /** The executor to execute it on. */
    public final Executor executor;

    /** The next node in the list. */
    public ExecutionNode next;

    /** Creates an empty node. */
    public ExecutionNode() {
        this.runnable = null;
        this.executor = null;
    }

    /** Creates a node for the given runnable and executor. */
    public ExecutionNode(Runnable runnable, Executor executor) {
        this.runnable = runnable;
        this.executor = executor;
    }

    public static final ExecutionNode EMPTY = new ExecutionNode();
}

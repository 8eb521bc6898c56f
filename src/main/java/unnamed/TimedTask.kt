package unnamed

/**
 * A base class for runnable tasks that carry a submission time and a task-context flag.
 *
 * @property submissionTime The submission time of the task.
 * @property taskContext A flag describing the context of the task.
 */
abstract class TimedTask(
    @JvmField var submissionTime: Long,
    @JvmField var taskContext: Boolean
) : Runnable {

    /**
     * Starts with submission time zero and the context flag false.
     */
    constructor() : this(0L, false)
}

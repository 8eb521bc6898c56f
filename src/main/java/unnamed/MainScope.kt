package unnamed

/**
 * A [CoroutineScope] whose context is [DefaultContext].
 */
public object MainScope : CoroutineScope {
    /**
     * Every coroutine launched in this scope inherits DefaultContext.
     */
    override val coroutineContext: ComposeCollectOptions
        get() = DefaultContext
}

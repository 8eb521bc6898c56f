package unnamed

/**
 * Defaults to false, so the main dispatcher is used only when the system property opts in.
 */
private val useMainDelay: Boolean = systemProp("kotlinx.coroutines.main.delay", false)

/**
 * Delay used by default: the main dispatcher if `kotlinx.coroutines.main.delay` is set to `true`
 * and a main dispatcher supporting delays is present, otherwise [DefaultDelayExecutor].
 */
internal val main: CoroutineDispatcher = loadMain()

private fun loadMain(): CoroutineDispatcher {
    if (!useMainDelay) {
        return DefaultDelayExecutor
    }
    val dispatcher = mainDispatcher
    // A missing main dispatcher, or one that is not a CoroutineDispatcher, falls back to the
    // default executor.
    return if (!dispatcher.isMissing() && dispatcher is CoroutineDispatcher) {
        dispatcher
    } else {
        DefaultDelayExecutor
    }
}

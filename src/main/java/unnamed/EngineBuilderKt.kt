package unnamed

/**
 * Creates a client around an existing [engine] after applying [block] to a new configuration.
 */
public fun clientWithEngine(
    engine: WebEngine,
    block: WebClientConfig<*>.() -> Unit
): WebClient {
    val config = WebClientConfig<WebEngineConfig>()
    config.block()
    // Nothing here closes engine when the client completes; closing it stays with the caller.
    return WebClient(engine, config, false)
}

/**
 * Creates a client whose engine is built by [engineFactory]; the engine is closed once the client's job completes.
 */
public fun <T : WebEngineConfig> clientFromFactory(
    engineFactory: WebEngineFactory<out T>,
    block: WebClientConfig<T>.() -> Unit = {}
): WebClient {
    val config = WebClientConfig<T>()
    config.block()
    // The engine is built after block runs, so it sees the configured engineConfig.
    val engine = engineFactory.create(config.engineConfig)
    val client = WebClient(engine, config, true)
    // The !! throws NullPointerException if the context has no job. Completion, whether normal or
    // failed, closes the engine.
    client.coroutineContext[CoroutineJob]!!.onCompletion { closeEngine(engine, it) }
    return client
}

private fun closeEngine(engine: WebEngine, cause: Throwable?) {
    engine.close()
}

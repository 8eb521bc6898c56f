/*
 * Starts Koin in the default platform context and returns the application.
 */
package unnamed

fun startKoin(appDeclaration: KoinApplication.() -> Unit): KoinApplication =
    KoinPlatformTools.defaultContext().startKoin(appDeclaration)

package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.plugins.api.ClientHook
import unnamed.HttpRequest
import io.ktor.client.request.HttpRequestPipeline

/**
 * Client hook that hands errors thrown further down the request pipeline to a handler.
 * The handler returns the error to throw instead, or null to swallow it.
 */
object RequestErrorPlugin : ClientHook<suspend (HttpRequest, Throwable) -> Throwable?> {

    /**
     * Intercepting at Before wraps every later request phase, so errors thrown by any subsequent
     * interceptor reach the handler.
     */
    override fun install(client: HttpClient, handler: suspend (HttpRequest, Throwable) -> Throwable?) {
        client.requestPipeline.intercept(HttpRequestPipeline.Before) {
            try {
                proceed()
            } catch (cause: Throwable) {
                val request = unnamed.HttpRequest(context) // Wrap the request builder as a request
                val customThrowable = handler(request, cause) // Pass the request and the original exception to get a custom Throwable

                // A null result swallows the error and this interceptor returns normally.
                if (customThrowable != null) {
                    throw customThrowable // Rethrow the custom Throwable
                }
            }
        }
    }
}

package unnamed

/**
 * Proceeds with a copy of the chain whose request is prepared by the chain's call.
 */
internal object RequestResponseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): NetworkResponse {
        // Any chain that is not a RealChain fails here with ClassCastException.
        chain as RealChain

        val initRequest = chain.call().prepareRequest(chain)

        return chain.copy(request = initRequest).proceed(initRequest)
    }
}

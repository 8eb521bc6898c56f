package p.haeg.adnetwork

fun <T> executeEndPoint(
    endPoint: BaseAdLoader<T>,
    callback: ResultCallback<T>? = null,
) {
    // An explicit callback replaces the loader's own; one of them is captured before loadCallback
    // is overwritten so it is not lost.
    val finalCallback = callback ?: endPoint.loadCallback
    endPoint.loadCallback = ResultCallback<T> { status, message, data ->
        notifyCallback(finalCallback, status, message, data)
    }
    RequestManager.getInstance().execute(endPoint)
}

fun <T> notifyCallback(
    callback: ResultCallback<T>?,
    status: ResultStatus,
    message: String?,
    data: T?,
) {
    callback?.onResult(status, message, data)
}

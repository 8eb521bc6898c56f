package p.haeg.adnetwork

internal fun <T> executeEndPoint(
    endPoint: BaseAdLoader<T>,
    onResult: ResultCallback<T>? = null,
) {
    // An explicit onResult replaces the loader's own; one of them is captured before loadCallback
    // is overwritten so it is not lost.
    val finalCallback = onResult ?: endPoint.loadCallback
    endPoint.loadCallback = ResultCallback<T> { status, message, data ->
        endPoint.completed = true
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

/*
 * Creates main-thread HandlerDispatcher instances, using a Handler obtained through reflection
 * when async is requested.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

@JvmField
internal val mainDispatcher: HandlerDispatcher? = try {
    // Any failure, such as a missing createAsync method, leaves mainDispatcher null instead of
    // failing file initialization.
    HandlerContext(createHandler(Looper.getMainLooper(), true))
} catch (e: Throwable) {
    null
}

@SuppressLint("PrivateApi")
internal fun createHandler(looper: Looper, async: Boolean): Handler {
    if (!async) return Handler(looper)
    // createAsync is static, hence invoke with a null receiver.
    return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null,
      looper) as Handler
}


@Volatile
private var choreographer: Choreographer? = null

/**
 * Creates a named dispatcher using the provided Handler and name.
 */
fun createDispatcher(handler: Handler, name: String): HandlerDispatcher {
    return HandlerContext(handler, name)
}

/*
 * Holds a shared suspended-marker result and runs a ChannelBlock's block on a value.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

internal val defaultValue = Result.success(COROUTINE_SUSPENDED)

fun <T, R> ChannelBlock<T, R>.runWith(value: T): R =
    BlockRunner(getBlock(), value).execute()

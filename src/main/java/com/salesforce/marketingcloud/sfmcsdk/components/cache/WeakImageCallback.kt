/*
 * Image callback that holds its target only weakly, so once the target has been garbage-collected,
 * success and error results are dropped without running either block.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.cache

import android.graphics.Bitmap
import java.lang.ref.WeakReference

internal class WeakImageCallback<T>(
    private val weakTarget: WeakReference<T>,
    private val onSuccessBlock: T.(Bitmap) -> Unit,
    private val onErrorBlock: T.(Exception) -> Unit
) : ImageCacheApi.ImageCallback {
    override fun onSuccess(bitmap: Bitmap) {
        weakTarget.get()?.onSuccessBlock(bitmap)
    }

    override fun onError(error: Exception) {
        weakTarget.get()?.onErrorBlock(error)
    }
}

/*
 * Supplies the app-wide image loader. Each call to newImageLoader builds a fresh loader from the
 * byte limits and bitmap format given at construction. It adds crossfade, a size-capped memory
 * cache and a size-capped disk cache.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import okio.Path.Companion.toOkioPath

@Suppress("unused")
class ImageLoaderConfig(
    private val diskCacheSizeBytes: Long,
    private val memoryCacheSizeBytes: Long,
    private val bitmapConfig: Bitmap.Config = Bitmap.Config.RGB_565
) : SingletonImageLoader.Factory {

    override fun newImageLoader(context: Context): ImageLoader {
        return ImageLoader.Builder(context)
            .bitmapConfig(bitmapConfig)
            .crossfade(true)
            .components {
                // Extra decoder only below Android 14
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // Only below API level 34 is this decoder registered, on top of the loader's
                    // built-in ones.
                    add(LegacyDecoder.Factory())
                }
            }
            .memoryCache {
                MemoryCache.Builder()
                    .maxSizeBytes(memoryCacheSizeBytes)
                    .build()
            }
            .diskCache {
                DiskCache.Builder()
                    .directory(context.cacheDir.resolve("image_cache").toOkioPath())
                    .maxSizeBytes(diskCacheSizeBytes)
                    .build()
            }
            .build()

    }
}

/*
 * Serves an in-memory Bitmap as an image result: the factory wraps the given bitmap, and fetch
 * converts it to a painter marked unsampled and sourced from memory.
 */
package unnamed

import android.graphics.Bitmap

class BitmapImageFetcher(private val bitmap: Bitmap) : ImageFetcher {
    override suspend fun fetch(): FetchResult {
        return PainterResult(
            painter = bitmap.toPainter(),
            isSampled = false,
            dataSource = DataSource.MEMORY,
        )
    }

    class BitmapFetcherFactory : ImageFetcherFactory<Bitmap> {
        override fun create(data: Bitmap, options: Options, imageLoader: ServiceHelper): ImageFetcher {
            return BitmapImageFetcher(data)
        }
    }
}

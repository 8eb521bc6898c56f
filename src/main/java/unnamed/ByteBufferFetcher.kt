/*
 * Serves an in-memory ByteBuffer as an image source. The Factory creates one fetcher per buffer,
 * and fetch wraps that buffer's bytes and its metadata into a source result.
 */
package unnamed

import java.nio.ByteBuffer

/**
 * A [DataFetcher] that reads from a [ByteBuffer] in memory.
 *
 * @see Factory
 */
internal class ByteBufferFetcher(
    private val buffer: ByteBuffer,
    private val options: ImageOptions,
) : DataFetcher {

    /**
     * Raw bytes carry no MIME type, so it stays null, and the origin is reported as memory.
     */
    override suspend fun fetch(): DataFetchResult = SourceFetchResult(
        source = createImageSource(
            bufferSource(buffer.asByteSource()),
            options.fileSystem,
            ByteBufferMetadata(buffer),
        ),
        mimeType = null,
        dataSource = DataOrigin.MEMORY,
    )

    class Factory : DataFetcher.Factory<ByteBuffer> {

        override fun create(
            data: ByteBuffer,
            options: ImageOptions,
            imageLoader: ImageLoaderService,
        ): DataFetcher = ByteBufferFetcher(data, options)
    }
}

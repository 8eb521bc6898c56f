package unnamed

import java.io.File
import java.nio.ByteBuffer

/**
 * Registers the default components on this builder:
 * - a mapper for [File] data,
 * - a fetcher factory for [ImageUri] data,
 * - a fetcher factory for [ByteBuffer] data.
 *
 * @receiver The builder the components are registered on.
 * @param registrationConfig The loader options; not read here.
 * @return The builder returned by the last registration.
 */
internal fun Components.Builder.registerDefaultLoaders(registrationConfig: ImageLoaderConfig.Options): Components.Builder =
    // Register mapper for File objects.
    addMapper(FileMapping(), File::class)

        // Register fetcher factory for ImageUri data.
        .addFetcherFactory(ImageUriFetcher.Factory(), ImageUri::class)

        // Register fetcher factory for ByteBuffer data.
        .addFetcherFactory(ByteBufferFetcher.Factory(), ByteBuffer::class)

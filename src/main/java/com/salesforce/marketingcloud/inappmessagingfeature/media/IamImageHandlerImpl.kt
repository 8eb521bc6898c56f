/*
 * Implements IamImageHandler over one ImageCacheApi, handing it to a new BatchImageHandler or
 * ImageRequestBuilder per call; purgeFromDisk does nothing.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.media

import com.salesforce.marketingcloud.sfmcsdk.components.cache.ImageCacheApi

class IamImageHandlerImpl(private val imageCacheApi: ImageCacheApi) : IamImageHandler {
    /**
     * Construction starts no loading; that waits for fetch or fetchSync.
     */
    override fun batchLoad(urls: List<String>): IamBatchRequestHandler {
        return BatchImageHandler(
            imageCacheApi, urls
        )
    }

    override fun load(path: String): IamRequestCreator {
        return ImageRequestBuilder(imageCacheApi, path)
    }

    override fun purgeFromDisk(urls: Collection<String>) {
        //do nothing
    }
}

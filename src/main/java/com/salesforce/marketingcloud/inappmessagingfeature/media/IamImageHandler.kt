package com.salesforce.marketingcloud.inappmessagingfeature.media

/**
 * An interface for handling image loading.
 */
interface IamImageHandler {
    /**
     * Each call returns a separate handler bound to the given URLs.
     */
    fun batchLoad(urls: List<String>): IamBatchRequestHandler
    fun load(path: String): IamRequestCreator

    fun purgeFromDisk(urls: Collection<String>)
}

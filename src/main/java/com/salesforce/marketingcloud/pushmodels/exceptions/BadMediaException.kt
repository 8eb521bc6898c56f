/*
 * Wraps a media URL in a PushException coded BAD_MEDIA.
 */
package com.salesforce.marketingcloud.pushmodels.exceptions

class BadMediaException(url: String) : PushException(ErrorCode.BAD_MEDIA, "Unable to load media $url")

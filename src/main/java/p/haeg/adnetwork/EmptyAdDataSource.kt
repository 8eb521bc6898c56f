/*
 * Base for ad instances that hold nothing. It rejects all params, reports itself empty and
 * finished, gives unknown status and data type, has no config and ignores tags.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdDataType

abstract class EmptyAdDataSource : AdInstance {

    override fun isSupported(params: AdDataParams): Boolean = false

    override fun isEmpty(): Boolean = true

    override fun getStatus(): AdContentType = AdContentType.UNKNOWN

    override fun getDataType(): AdDataType = AdDataType.UNKNOWN

    override fun getConfig(): AdFilterData? = null

    override fun isDone(): Boolean = true

    override fun setTag(tag: String) = Unit
}

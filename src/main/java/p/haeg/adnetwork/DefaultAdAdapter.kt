/*
 * Supplies fallback answers for every AdLifecycleCallbacks member it overrides, so subclasses
 * override only what they need: it reports no support, enabled and visible, UNKNOWN data type and
 * status, and null for name, options, tag, container and placement, and ignores tag, activity and
 * destroy calls.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.view.ViewGroup
import com.mibefen.sdk.engine.adformat.AdDataType

internal abstract class DefaultAdAdapter : AdLifecycleCallbacks {

    override fun isSupported(params: AdDataParams?): Boolean = false

    override fun isEnabled(): Boolean = true

    override fun getName(): String? = null

    override fun getOptions(): AdFilterData? = null

    override fun getAdDataType(): AdDataType = AdDataType.UNKNOWN

    override fun getStatus(): AdContentType = AdContentType.UNKNOWN

    override fun isVisible(): Boolean = true

    override fun getTag(): String? = null

    override fun setTag(tag: String?) {}

    override fun getContainer(): ViewGroup? = null

    override fun getPlacementId(): String? = null

    override fun attachActivity(activity: Activity?) {}

    override fun destroy() {}

}

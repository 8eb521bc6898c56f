/*
 * Carries one ad's identifiers and size, and tests its advertiser against the configured exclusion
 * list.
 */
package p.haeg.adnetwork

internal data class AdFilterData(
    val advertiserId: String?,
    val adUnitId: String?,
    val width: Int?,
    val height: Int?,
    val lineItemId: String?,
    val orderId: String?,
    val creativeId: String?,
    val custImp: String?,
    val cust1: String?,
    val cust2: String?,
    val cust3: String?
) {
    /**
     * Recomputed on each access; a null advertiserId is passed to contains unchanged.
     */
    val isAdvertiserFiltered: Boolean
        get() {
            return ServiceLocator.instance.extraConfig.getExcludes().contains(advertiserId)
        }
}

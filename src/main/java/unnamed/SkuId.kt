package unnamed

/**
 * Play product ids of the subscriptions the app sells; the legacy id is still recognised for
 * older purchases.
 */
enum class SkuId(val id: String) {
    /**
     * These id strings must match the product ids set up in Play.
     */
    SKU_WIWO_DIGITALPASS("digitalpass"),
    SKU_LEGACY_01("legacy_01")
}

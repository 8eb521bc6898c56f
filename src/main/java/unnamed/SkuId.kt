package unnamed

/**
 * Play subscription products; id is the product id in Play and in the gateway's paywall products.
 */
enum class SkuId(val id: String) {
    SKU_WIWO_DIGITALPASS("digitalpass"),
    SKU_LEGACY_01("legacy_01"),
}

/*
 * Declares boolean feature flags, each built once by FeatureFlag.ofBoolean from a string key and a
 * default value, and shared as static constants.
 */
package unnamed;

public abstract class AdsFlags {
    /**
     * Defaults to false, like every other flag in this class except
     * adaptiveBannerFailInvalidAdSize.
     */
    public static final FeatureFlag adapterInitializationRedButton = FeatureFlag.ofBoolean(
            "gads:adapter_initialization:red_button",
            false);
    public static final FeatureFlag adapterSettingsRedButton = FeatureFlag.ofBoolean(
            "gads:adapter_settings:red_button",
            false);
    public static final FeatureFlag mediationServingDomainRedButton = FeatureFlag.ofBoolean(
            "gads:mediation_serving_domain:red_button",
            false);
    public static final FeatureFlag bannerRefreshSequentialCachingRedButton = FeatureFlag.ofBoolean(
            "gads:banner_refresh_sequential_caching:red_button",
            false);
    /**
     * The only flag here whose default is true.
     */
    public static final FeatureFlag adaptiveBannerFailInvalidAdSize = FeatureFlag.ofBoolean(
            "gads:adaptive_banner:fail_invalid_ad_size",
            true);
    public static final FeatureFlag signalAdaptersRedButton = FeatureFlag.ofBoolean(
            "gads:signal_adapters:red_button",
            false);
    public static final FeatureFlag useNonTemplatedClientSdkcore = FeatureFlag.ofBoolean(
            "gads:use_non_templated_client_sdkcore:enabled",
            false);
}

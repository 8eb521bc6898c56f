package com.salesforce.marketingcloud.sfmcsdk.components.logging

/**
 * Factory object providing access to different module-specific loggers.
 * Use this to obtain loggers for specific SDK components (Engagement, DataCloud,
 * Personalization, Unified, Push, MAM, IAM).
 */
internal object SdkLogger {
    @JvmField
    val Engagement: EngagementLogger = EngagementLogger
    @JvmField
    val DataCloud: DataCloudLogger = DataCloudLogger
    @JvmField
    val Personalization: PersonalizationLogger = PersonalizationLogger
    @JvmField
    val Unified: UnifiedLogger = UnifiedLogger
    @JvmField
    val Push: PushLogger = PushLogger
    @JvmField
    val MAM: MAMLogger = MAMLogger
    @JvmField
    val IAM: IAMLogger = IAMLogger
}

/*
 * Wraps a PrivacyModeManager as a (PrivacyStorageFeature) -> Boolean function. invoke casts the
 * stored receiver and forwards to isFeatureAllowed, so the receiver must be a PrivacyModeManager.
 */
package unnamed

internal class PrivacyFeatureFilter(receiver: Any) : FunctionReferenceBase(
    1,
    receiver,
    PrivacyModeManager::class.java,
    "isFeatureAllowed",
    "isFeatureAllowed(Lio/piano/android/analytics/model/PrivacyStorageFeature;)Z",
    0
),
    (PrivacyStorageFeature) -> Boolean {
    override fun invoke(p1: PrivacyStorageFeature): Boolean {
        return (receiver as PrivacyModeManager).isFeatureAllowed(p1)
    }
}

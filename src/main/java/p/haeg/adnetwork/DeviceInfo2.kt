/*
 * Pairs device model and system version; toString labels it DeviceInfo.
 */
package p.haeg.adnetwork

data class DeviceInfo2(
    val model: String,
    val systemVersion: String
) {
    override fun toString(): String = "DeviceInfo(model=$model, systemVersion=$systemVersion)"
}

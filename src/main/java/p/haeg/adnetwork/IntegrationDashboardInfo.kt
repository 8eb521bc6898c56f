/*
 * Snapshot of launch, device, app and section data for the integration dashboard, serialised by
 * toJson into a JSONObject. Nested device and app objects are built first and then placed in the
 * top-level object.
 */
package p.haeg.adnetwork

import android.content.Context
import com.mibefen.sdk.engine.AdSdk
import org.json.JSONArray
import org.json.JSONObject

data class IntegrationDashboardInfo(
	val mediation: AdSdk?,
	val launchCount: Int,
	val date: String,
	val deviceInfo: DeviceInfo2,
	val appInfo: AppInfo,
	val sections: List<DashboardSection>
) {
	fun toJson(context: Context?): JSONObject {
		val deviceInfo = JSONObject().apply {
			put("model", this@IntegrationDashboardInfo.deviceInfo.model)
			put("system_version", this@IntegrationDashboardInfo.deviceInfo.systemVersion)
		}

		val appInfo = JSONObject().apply {
			put("version", this@IntegrationDashboardInfo.appInfo.version)
			put("build", this@IntegrationDashboardInfo.appInfo.build)
		}

		val json = JSONObject().apply {
			put("launch_count", launchCount)
			put("date", date)
			put("device_info", deviceInfo)
			put("app_info", appInfo)
			// Without a context, the output holds only launch_count, date, device_info and
			// app_info. The SDK key and sections need the context, and the SDK key appears only
			// for MAX mediation.
			if (context != null) {
				if (mediation == AdSdk.MAX) {
					put("alsk", MaxMediationHelper.getSdkKey())
				}
				val sectionsArray = JSONArray()
				sections.forEach {
					sectionsArray.put(it.toJson(context))
				}
				put("sections", sectionsArray)
			}
		}

		return json
	}
}

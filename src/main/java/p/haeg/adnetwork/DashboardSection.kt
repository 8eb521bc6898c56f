/*
 * Groups a header and info items. toJson resolves the header with the context and writes the items
 * in list order; the tab is not written.
 */
package p.haeg.adnetwork

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

data class DashboardSection(
    val header: StatusText,
    val items: List<InfoItem>,
    val tab: DashboardTab,
) {
    fun toJson(context: Context): JSONObject {
        val h = JSONObject()
        h.put("title", header.resolve(context))

        val arr = JSONArray()
        for (item in items) {
            arr.put(item.toJson(context))
        }
        h.put("items", arr)
        return h
    }
}

/*
 * Wraps a JSONObject, empty by default, in BaseJsonParams with both flags set to true.
 */
package p.haeg.adnetwork

import org.json.JSONObject

class JsonParams(data: JSONObject = JSONObject()) : BaseJsonParams(data, true, true)

/*
 * Binds a JSON config to AdNetworkConfig3 under the fixed name "interstitial".
 */
package p.haeg.adnetwork

import org.json.JSONObject

class InterstitialAdJson(jsonConfig: JSONObject) : AdNetworkConfig3(jsonConfig, "interstitial")

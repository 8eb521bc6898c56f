/*
 * Builds a boxed text table of the integrated ad networks and logs it as one message.
 * logIntegratedNetworks sorts the networks by name and writes a header with config, optional Unity
 * version, settings and key values. It then appends one row per network through
 * appendCenteredCell, which pads each value to a fixed column width using appendPadding.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.unity.mediation.AHUnityMediators
import java.util.concurrent.ConcurrentHashMap

object AdNetworkDebugLogger {
    fun logIntegratedNetworks(integratedAdnetworks: ConcurrentHashMap<AdSdk, AdapterVersionInfo2>) {
        var unityVersion = ""
        // The Unity line is added only when the mediator class is present, and a null version
        // prints N/A; otherwise unityVersion stays empty and the header leaves the line out.
        if (AdUtils.isClassAvailable("com.mibefen.unity.mediation.AHUnityMediators")) {
            val version: String? = AHUnityMediators.getUnityVersion()
            unityVersion =
                "\n                         |##########            Unity Version - ${version ?: "  N/A  "}              ##########|"
        }
        val sb = StringBuilder()
        // Sorting by the SDK enum name and collecting into a LinkedHashMap keeps the rows in
        // alphabetical order, since ConcurrentHashMap has no defined iteration order.
        val map = integratedAdnetworks.entries.sortedWith(
            compareBy { it.key.name }
        ).associate {
            it.key to it.value
        }.toMap(LinkedHashMap())
        sb.append(
            " \n                  \n                         +--------------------------------------------------------------------+\n                         |##########                    ADSENTRY                    ##########|\n                         |##########             AD NETWORKS DEBUGGER               ##########|\n                         |##########             SDK Version - 2.34.0               ##########|\n                         |##########           Config - ${ServiceLocator.etFactory.getString("config_js", "")}, ${ServiceLocator.etFactory.getLongOrZero("config_ts")}          ##########|$unityVersion\n                         |##########       Is Debug With Block All - ${SdkSettings.isResumed}          ##########|\n                         |########## API KEY - ${AdSdkConfig2.apiKey} ##########|\n                         +--------------------------------------------------------------------+\n     +--------------------------------------------------------------------------------------------------------+\n     |         NETWORKS        |   Core SDK Version  |      Supported SDK Versions    |        Status         |\n     ----------------------------------------------------------------------------------------------------------"
        )
        map.forEach { it ->
            sb.append("\n     |")
            // The widths 25, 21, 32 and 23 match the spans between the bars in the header row.
            this.appendCenteredCell(it.key.getSdkDisplayName(), 25, sb)
            this.appendCenteredCell(it.value.adapterVersion, 21, sb)
            this.appendCenteredCell(it.value.adVersionRange, 32, sb)
            this.appendCenteredCell(it.value.adapterStatus.toString(), 23, sb)
        }
        sb.append("\n     +--------------------------------------------------------------------------------------------------------+\n  ")
        ErrorLogger.logMessage(sb.toString())
    }

    private fun appendCenteredCell(str: String, total: Int, sb: StringBuilder) {
        // When the text fits, the cell holds exactly total characters before the bar. For total 25
        // and an 8-character value, leftPadding is 8, which gives 8 spaces, the text, 7 spaces
        // plus one, and one more for the odd remainder 17: 8+8+9 = 25.
        val leftPadding = (total - str.length) / 2
        appendPadding(sb, leftPadding - 1)
        sb.append(str)
        appendPadding(sb, leftPadding - 2)
        sb.append(" ")
        if ((total - str.length) % 2 != 0) sb.append(" ")
        sb.append("|")
    }

    private fun appendPadding(sb: StringBuilder, count: Int) {
        // The range is inclusive, so count+1 spaces are written; a negative count writes none,
        // which lets overlong text push the bar to the right.
        for (i in 0..count) {
            sb.append(" ")
        }
    }

}

// Stand-in for the AdMost mediation SDK, not served here: only AdMost.getInstance().version, the version the
// ad-quality SDK's adapter info reads for its dashboard and debug list (a fixed version; no ads).
package admost.sdk.base

class AdMost private constructor() {
    val version: String = "3.1.1"

    companion object {
        private val instance = AdMost()

        fun getInstance(): AdMost = instance
    }
}

/*
 * Reads the debug.piano.sdk system property by reflection on android.os.SystemProperties. Debug
 * counts as enabled only when the value is exactly "true". A missing value, or a reflection
 * failure (which is logged), gives false.
 */
package unnamed

abstract class PianoDebug {
    companion object {
        @JvmStatic
        fun isDebugEnabled(): Boolean {
            val key = "debug.piano.sdk"
            return runCatching {
                val systemProperties = Class.forName("android.os.SystemProperties")
                systemProperties.getMethod("get", String::class.java, String::class.java)
                    .invoke(null, key, null) as? String
            }.onFailure { error ->
                Logger2.w(error, "can't get value %s from SystemProperties", key)
            }.getOrNull() == "true"
        }
    }
}

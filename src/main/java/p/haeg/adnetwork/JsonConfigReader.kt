package p.haeg.adnetwork

import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads typed values from the JSON held by a ConfigSource and falls back to a default for any
 * missing or unusable key. Every getter locks on the reader and re-reads the source's config on
 * each call, so the next read sees a replaced config. When the source's config is null, an empty
 * object is used, so every getter returns its default.
 */
internal class JsonConfigReader(private val baseJsonConfig: ConfigSource) {

    val baseConfig : ConfigSource
        get() {
            return baseJsonConfig
        }

    /**
     * Getters that already hold the lock take it again here; this works because JVM monitors are
     * reentrant.
     */
    private val jsonConfig : JSONObject
        get() {
            return synchronized(this) {
                baseJsonConfig.config ?: JSONObject()
            }
        }


    fun getString(key: String,default:String): String{
        return synchronized(this) {
            jsonConfig.optString(key, default)
        }
    }

    fun getDouble(key: String): Double{
        return synchronized(this) {
            jsonConfig.optDouble(key, 0.0)
        }
    }

    /**
     * Never returns null: a missing or non-array value gives a new empty JSONArray, and changes to
     * that array are not written back to the config.
     */
    fun getJsonArray(key: String): JSONArray {
        return synchronized(this) {
            jsonConfig.optJSONArray(key) ?: JSONArray()
        }
    }

    fun getJsonObject(key: String): JSONObject {
        return synchronized(this) {
            jsonConfig.optJSONObject(key) ?: JSONObject()
        }
    }

    fun getLongOrZero(key: String): Long{
        return synchronized(this) {
            jsonConfig.optLong(key,0L)
        }
    }

    fun getStringOrEmpty(key: String): String{
        return synchronized(this) {
            jsonConfig.optString(key,"")
        }
    }

    fun getBoolean(key: String): Boolean{
        return synchronized(this) {
            jsonConfig.optBoolean(key,false)
        }
    }

    fun getInt(key: String,default:Int): Int{
        return synchronized(this) {
            jsonConfig.optInt(key,default)
        }
    }

    fun getLong(key: String,default:Long): Long{
        return synchronized(this) {
            jsonConfig.optLong(key,default)
        }
    }

}

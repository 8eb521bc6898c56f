package unnamed

/**
 * JsonMapper is the Gson instance under a moved-out name.
 */
typealias JsonMapper = com.google.gson.Gson

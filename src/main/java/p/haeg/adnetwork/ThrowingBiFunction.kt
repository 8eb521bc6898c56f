package p.haeg.adnetwork

import org.json.JSONException

/** Reads one element of a JSON container by index; the read may throw a JSONException. */
fun interface ThrowingBiFunction<A, B, R> {
    @Throws(JSONException::class)
    fun apply(a: A, b: B): R
}

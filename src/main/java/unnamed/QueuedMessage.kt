/*
 * Holds one queued text payload with its creation time, optional row id and sent flag; isJson
 * checks only for outer braces.
 */
package unnamed

class QueuedMessage(
    val data: String,
    val timestamp: Long = System.currentTimeMillis(),
    var id: Long? = null,
    var isSent: Boolean = false
) {

    companion object {
        val columns = arrayOf("_id", "data", "time", "isSent")
    }

    val isJson: Boolean = data.startsWith("{") && data.endsWith("}")
}

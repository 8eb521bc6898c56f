package unnamed

/**
 * Wraps delegate. Only read and write are overridden here.
 */
class NullSafeAdapter(private val delegate: MapAdapter) : MapAdapter() {
    override fun read(reader: JsonReader): Any? {
        readValue(reader)
        return null
    }

    override fun write(writer: JsonWriter, value: Any?) {
        // Only null goes on to writeValue. Any non-null value goes to the delegate.
        if (value == null) writeValue(writer, null) else delegate.write(writer, value)
    }

    fun readValue(reader: JsonReader): MapValue {
        TODO("Not yet implemented")
    }

    fun writeValue(writer: JsonWriter, value: MapValue?) {
        throw IllegalArgumentException("Required value was null.")
    }
}

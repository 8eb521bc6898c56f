/*
 * Helpers for serializers that work only with the JSON tree format. asJsonDecoder and
 * asJsonEncoder cast to JsonTreeCodec or ElementContainer and otherwise throw
 * IllegalStateException naming the actual class. checkJsonDecoder and checkJsonEncoder run the
 * same casts and discard the result, so they matter only for that exception. lazyDescriptor
 * returns a SerialDescriptor whose every member forwards to a Lazy built from the supplied
 * factory.
 */
package unnamed

public fun lazyDescriptor(deferred: () -> SerialDescriptor): SerialDescriptor {
    val descriptor = createLazyDescriptor(deferred)
    return descriptor
}

/**
 * The cast result is unused, and the call exists only to throw for a non-JSON decoder.
 */
public fun checkJsonDecoder(decoder: Decoder) {
    val jsonDecoder = verifyJsonDecoder(decoder)
    return
}

public fun checkJsonEncoder(encoder: Encoder) {
    val jsonEncoder = verifyJsonEncoder(encoder)
    return
}

public fun Decoder.asJsonDecoder(): JsonTreeCodec {
    val source = this
    val result: JsonTreeCodec? = if (source is JsonTreeCodec) source else null
    if (result != null) {
        return result
    } else {
        // error throws IllegalStateException, with the decoder's runtime class appended to the
        // message by appendClassName.
        error(AdConfigUtils.appendClassName(Reflection.FACTORY, source.javaClass, StringBuilder("This serializer can be used only with Json format." +
                "Expected Decoder to be JsonDecoder, got ")))
    }
}

private fun createLazyDescriptor(deferred: () -> SerialDescriptor): SerialDescriptor = object : SerialDescriptor {
    // The wrapper reads the deferred descriptor only when one of its members is called, never at
    // construction.
    private val lazyValue: Lazy<SerialDescriptor> = LazyFactory.create(deferred)

    private val descriptor: SerialDescriptor
        get() = lazyValue.value

    override fun elementIndex(name: String): Int = descriptor.elementIndex(name)

    override val elementsCount: Int
        get() = descriptor.elementsCount

    override fun elementName(index: Int): String = descriptor.elementName(index)

    override fun elementAnnotations(index: Int): List<Annotation> = descriptor.elementAnnotations(index)

    override fun elementDescriptor(index: Int): SerialDescriptor = descriptor.elementDescriptor(index)

    override val kind: UiStateBase
        get() = descriptor.kind

    override val serialName: String
        get() = descriptor.serialName

    override fun isElementOptional(index: Int): Boolean = descriptor.isElementOptional(index)
}

private fun verifyJsonDecoder(decoder: Decoder) = decoder.asJsonDecoder()

private fun verifyJsonEncoder(encoder: Encoder) = encoder.asJsonEncoder()

public fun Encoder.asJsonEncoder(): ElementContainer {
    val source = this
    val result: ElementContainer? = if (source is ElementContainer) source else null
    if (result != null) {
        return result
    } else {
        // This mirrors asJsonDecoder, throwing IllegalStateException with the encoder's runtime
        // class appended.
        error(AdConfigUtils.appendClassName(Reflection.FACTORY, source.javaClass, StringBuilder("This serializer can be used only with Json format." +
                "Expected Encoder to be JsonEncoder, got ")))
    }
}

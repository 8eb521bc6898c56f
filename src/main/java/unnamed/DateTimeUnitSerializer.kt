/*
 * Serializes DateTimeUnit values polymorphically by handing every lookup to one sealed-class
 * serializer that maps the DayBased, MonthBased and TimeBased subclasses to their own serializers.
 * The descriptor and both subclass lookups build that delegate on first use, while baseClass
 * answers without building it.
 */
package unnamed

import kotlin.reflect.KClass

object DateTimeUnitSerializer :
    AbstractPolymorphicSerializer<DateTimeUnit>() {
    /**
     * In PUBLICATION mode, concurrent first readers may each run the initializer, but only the
     * first finished instance is stored, and every later read sees it.
     */
    private val serializerLazy: SealedClassSerializer<DateTimeUnit> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        // The subclass array and the serializer array are paired by index, so each subclass must
        // sit at the same position as its serializer.
        SealedClassSerializer(
            "kotlinx.datetime.DateTimeUnit",
            DateTimeUnit::class,
            arrayOf(
                DateTimeUnit.DayBased::class,
                DateTimeUnit.MonthBased::class,
                DateTimeUnit.TimeBased::class
            ),
            arrayOf(
                DayBasedDateTimeUnitSerializer,
                MonthBasedDateTimeUnitSerializer,
                TimeBasedDateTimeUnitSerializer
            )
        )
    }

    override fun findPolymorphicSerializerOrNull(
        decoder: CompositeDecoder,
        klassName: String?
    ): DeserializationStrategy<DateTimeUnit>? = serializerLazy.findPolymorphicSerializerOrNull(decoder, klassName)

    override fun findPolymorphicSerializerOrNull(
        encoder: Encoder,
        value: DateTimeUnit
    ): SerializationStrategy<DateTimeUnit>? = serializerLazy.findPolymorphicSerializerOrNull(encoder, value)

    override val descriptor: SerialDescriptor
        get() = serializerLazy.descriptor

    override val baseClass: KClass<DateTimeUnit>
        get() = DateTimeUnit::class
}

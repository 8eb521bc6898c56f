package unnamed

import java.util.Collections

/**
 * Tracking Event
 *
 * @property name Event name, it is required property
 * @property properties Event properties
 */
class TrackingEvent private constructor(
    val name: String,
    val properties: Set<TrackingProperty>
) {

  companion object

  /**
   * Properties are copied into a new set, so editing the builder never changes this event.
   */
  fun toBuilder(): TrackingEventBuilder =
    TrackingEventBuilder(name, properties.toMutableSet())

  /**
   * Tracking Event builder
   *
   * @property name Event name, it is required property
   * @property properties Event properties
   */
  class TrackingEventBuilder(
      private var name: String,
      private val properties: MutableSet<TrackingProperty> = mutableSetOf()
  ) {
    // A blank name, whether empty or whitespace only, is reported through fail and yields null
    // instead of an event.
    fun build(): TrackingEvent? {
      if (name.isBlank()){
        fail("Event name should be filled")
        return null
      }
      // The set is wrapped, not copied. Properties added to this builder later also appear in
      // events it already built.
      return TrackingEvent(name, Collections.unmodifiableSet(properties))
    }

    // Duplicates collapse by TrackingProperty equality because properties is a set.
    fun addProperties(properties: Collection<TrackingProperty>): TrackingEventBuilder {
      this.properties.addAll(properties)
      return this
    }

    fun addPropertyVararg(vararg properties: TrackingProperty): TrackingEventBuilder {
      this.properties.addAll(properties)
      return this
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is TrackingEventBuilder) return false
      if (name != other.name) return false
      if (properties != other.properties) return false

      return true
    }

    override fun hashCode(): Int {
      var result = name.hashCode()
      result = 31 * result + properties.hashCode()
      return result
    }

    override fun toString(): String {
      return "Builder(name=$name, properties=$properties)"
    }

  }
}

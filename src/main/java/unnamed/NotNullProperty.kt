/*
 * Stores a delegated property's non-null value in a nullable backing field, so a read before any
 * write goes to the error path instead of returning a value.
 */
package unnamed

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

private class NotNullProperty<T : Any> : ReadWriteProperty<Any?, T> {

	private var value: T? = null

	@Suppress("UNCHECKED_CAST")
	override fun getValue(thisRef: Any?, property: KProperty<*>): T {
		return value ?: ErrorMessages.fail(property.name, "Property ", " should be initialized before get.").let { null as T }
	}

	override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
		this.value = value
	}

	/**
	 * Shows the stored value once set, otherwise a not-initialized note.
	 */
	override fun toString(): String {
		return StringBuilder("NotNullProperty(")
			.append(if (value != null) "value=$value" else "value not initialized yet")
			.append(')')
			.toString()
	}
}

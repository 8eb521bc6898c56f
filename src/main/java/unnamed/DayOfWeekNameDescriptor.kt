/*
 * Equality and hashing use only names.b(), so two descriptors built from equal name values compare
 * equal.
 */
package unnamed

private class DayOfWeekNameDescriptor(private val names: bu0) :
    ba3<mr0>(nr0.a_3.b(), names.b(), "dayOfWeekName") {

    override fun equals(other: Any?): Boolean =
        other is DayOfWeekNameDescriptor && names.b() == other.names.b()

    override fun hashCode(): Int = names.b().hashCode()
}

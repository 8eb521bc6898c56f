/*
 * Month-name field whose identity is only its provider's name: equals and hashCode both use
 * names.name.
 */
package unnamed

internal class MonthNameField(private val names: MonthNameProvider) :
    FieldBase<MonthName>(
        MonthNameType.instance.name,
        names.name,
        "monthName",
    ) {
    override fun equals(other: Any?): Boolean {
        return other is MonthNameField && this.names.name == other.names.name
    }

    override fun hashCode(): Int = this.names.name.hashCode()
}

/*
 * Collects string name-value pairs and checks each name and value with HeaderNames after storing
 * it. It builds MapHeaders from the collected map.
 */
package unnamed

public class TrackedStringProperty(size: Int = 8) : StringValuesAccumulator(
    true, size
) {
    public override fun setName(name: String) {
        super.setName(name)
        HeaderNames.checkName(name)
    }

    public override fun setValue(value: String) {
        super.setValue(value)
        HeaderNames.checkValue(value)
    }

    public fun createWrapper(): Headers {
        return MapHeaders(valuesMap())
    }
}

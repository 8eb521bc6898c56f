/*
 * Stores under key a map built by running builderAction on a fresh builder, and returns any
 * element it replaced.
 */
package unnamed

public fun ElementMapBuilder.buildElement(key: String, builderAction: ElementMapBuilder.() -> Unit): Element? {
    val builder = ElementMapBuilder()
    builderAction(builder)

    return this.put(key, builder.build())
}

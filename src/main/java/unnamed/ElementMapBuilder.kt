/*
 * Gathers keyed elements and wraps them in an ElementMap; put returns the element it replaced, or
 * null.
 */
package unnamed

import java.util.LinkedHashMap

public class ElementMapBuilder() {
  /**
   * LinkedHashMap keeps elements in insertion order.
   */
  private val elements: MutableMap<String, Element> = LinkedHashMap()

  public fun build(): ElementMap {
    return ElementMap(this.elements)
  }

  public fun put(key: String, element: Element): Element? {
    return this.elements.put(key, element)
  }
}

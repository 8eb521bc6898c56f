/*
 * Extends ElementHolder and ElementOwner, adding content and a way to add elements.
 */
package unnamed

internal interface ElementContainer : ElementHolder, ElementOwner {
    val content: ElementContent

    fun addElement(element: Element)
}
